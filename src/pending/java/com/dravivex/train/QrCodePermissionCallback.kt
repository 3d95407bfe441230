package com.dravivex.train

import androidx.core.app.ActivityCompat
import com.dravivex.train.mpublic.mvvm.ui.zxing.QrCodeScanActivity
import java.lang.ref.WeakReference

class QrCodePermissionCallback(activity: QrCodeScanActivity) :
        PermissionRequest {
    private val activityRef: WeakReference<QrCodeScanActivity?> = WeakReference<QrCodeScanActivity?>(activity)
    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(activity, getStoragePermissions(), 2)
    }

}
