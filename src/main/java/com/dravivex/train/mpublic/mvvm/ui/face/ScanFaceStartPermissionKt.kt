/*
 * Gates startFaceCapture on the camera permission for ScanFaceStartActivity. If the permission is
 * already granted, capture starts at once; if a rationale is advised, onCameraShowRationale is
 * called; otherwise the system is asked. The activity's permission results must be passed to
 * onRequestPermissionsResult here, which starts capture when access is granted and reports a
 * denial or a never-ask-again choice.
 */
package com.dravivex.train.mpublic.mvvm.ui.face

import android.Manifest
import androidx.core.app.ActivityCompat
import com.dravivex.train.ScanFaceStartPermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * Request code 3 must match the one ScanFaceStartPermissionRequest asks with.
 */
private const val REQUEST_STARTFACECAPTURE = 3

val PERMISSION_STARTFACECAPTURE = arrayOf(Manifest.permission.CAMERA)

fun ScanFaceStartActivity.startFaceCaptureWithPermissionCheck() {
    when {
        PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTFACECAPTURE) -> startFaceCapture()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTFACECAPTURE) ->
            onCameraShowRationale(ScanFaceStartPermissionRequest(this))
        else -> ActivityCompat.requestPermissions(this, PERMISSION_STARTFACECAPTURE, REQUEST_STARTFACECAPTURE)
    }
}

fun ScanFaceStartActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTFACECAPTURE -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> startFaceCapture()
                // After a denial, a rationale that is still advised means the user only denied,
                // and no rationale means never ask again was chosen.
                PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTFACECAPTURE) -> onCameraPermissionDenied()
                else -> onCameraNeverAskAgain()
            }
        }
    }
}
