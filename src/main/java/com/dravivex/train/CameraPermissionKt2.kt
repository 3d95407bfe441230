/*
 * Gates the QR scanner in HomeFragmentTwo behind the CAMERA permission. It follows the same check,
 * rationale and request flow, using request code 1.
 */
package com.dravivex.train

import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragmentTwo
import permissions.dispatcher.PermissionUtils

val cameraPermissions = arrayOf("android.permission.CAMERA")

fun HomeFragmentTwo.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        1 -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> openQrScanner()
                PermissionUtils.shouldShowRequestPermissionRationale(this, *cameraPermissions) -> onCameraPermissionDenied()
                else -> onCameraNeverAskAgain()
            }
        }
    }
}

fun HomeFragmentTwo.openQrScannerWithPermissionCheck() {
    when {
        // requireActivity throws if the fragment is not attached, so this check only works while
        // it is attached.
        PermissionUtils.hasSelfPermissions(requireActivity(), *cameraPermissions) -> {
            openQrScanner()
        }
        PermissionUtils.shouldShowRequestPermissionRationale(this, *cameraPermissions) -> {
            onCameraRationale(PermissionCallback(this))
        }
        else -> {
            // The fragment's own requestPermissions is used, so results arrive with code 1, the
            // only code the handler above acts on.
            requestPermissions(cameraPermissions, 1)
        }
    }
}
