package com.dravivex.train

import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragmentTwo

import java.lang.ref.WeakReference

internal class PermissionCallback(target: HomeFragmentTwo) : PermissionProceedRequest {
    /**
     * Held weakly so a pending callback does not keep the fragment alive. proceed does nothing
     * once the fragment is collected.
     */
    private val weakTarget: WeakReference<HomeFragmentTwo> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get()
        target?.requestPermissions(
            getCameraPermissions(), 1
        )
    }
}
