package com.dravivex.train

import android.Manifest
import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragment
import com.dravivex.train.PermissionUtils

private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

/**
 * Request code 0 must match the one passed in showCameraWithPermissionCheck.
 */
fun HomeFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // request code used for the camera permission
        0 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCamera()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)
            ) {
                onCameraPermissionNeverAsk()
            } else {
                onCameraPermissionDenied()
            }
        }
    }
}

fun HomeFragment.showCameraWithPermissionCheck() {
    val requireContext = requireActivity()
    if (PermissionUtils.hasSelfPermissions(requireContext, *CAMERA_PERMISSIONS)) {
        showCamera()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
        showRationaleForCamera(CameraPermissionRequest(this))
    } else {
        requestPermissions(CAMERA_PERMISSIONS, 0)
    }
}
