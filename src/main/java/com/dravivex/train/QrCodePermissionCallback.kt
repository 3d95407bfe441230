/*
 * Resumes the storage permission request for the QR scan activity, holding the activity only
 * weakly so the callback doesn't keep it alive.
 */
package com.dravivex.train

import androidx.core.app.ActivityCompat
import com.dravivex.train.mpublic.mvvm.ui.zxing.QrCodeScanActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

class QrCodePermissionCallback(activity: QrCodeScanActivity) :
        PermissionRequest {
    private val activityRef: WeakReference<QrCodeScanActivity?> = WeakReference<QrCodeScanActivity?>(activity)
    override fun proceed() {
        // Does nothing once the activity has been collected.
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(activity, storagePermissions, 2)
    }

    override fun cancel() {
    }
}
