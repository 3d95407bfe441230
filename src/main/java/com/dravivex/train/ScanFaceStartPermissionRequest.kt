/*
 * Permission request for the face-scan screen: proceed asks for the face-capture permissions with
 * request code 3, and cancel reports a camera denial to the activity.
 */
package com.dravivex.train

import androidx.core.app.ActivityCompat
import com.dravivex.train.mpublic.mvvm.ui.face.PERMISSION_STARTFACECAPTURE
import com.dravivex.train.mpublic.mvvm.ui.face.ScanFaceStartActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

class ScanFaceStartPermissionRequest(target: ScanFaceStartActivity) : PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a finished activity alive; both methods do
     * nothing once it is collected.
     */
    private val activityRef: WeakReference<ScanFaceStartActivity> = WeakReference(target)
    override fun proceed() {
        val scanFaceStartActivity = activityRef.get()
        if (scanFaceStartActivity != null) {
            ActivityCompat.requestPermissions(scanFaceStartActivity, PERMISSION_STARTFACECAPTURE, 3)
        }
    }

    override fun cancel() {
        activityRef.get()?.onCameraPermissionDenied()
    }
}
