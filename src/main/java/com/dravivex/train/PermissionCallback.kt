/*
 * Permission request callback that holds the fragment weakly; proceed asks the fragment, if still
 * alive, for cameraPermissions with request code 1, and cancel does nothing.
 */
package com.dravivex.train

import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragmentTwo

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class PermissionCallback(target: HomeFragmentTwo) : PermissionRequest {
    private val weakTarget: WeakReference<HomeFragmentTwo> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get()
        target?.requestPermissions(
            cameraPermissions, 1
        )
    }

    override fun cancel() {
    }
}
