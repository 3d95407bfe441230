/*
 * Runs the camera permission flow for HomeFragment before opening the QR scanner.
 * openQrScannerWithPermissionCheck opens the scanner at once if the permission is already held.
 * Otherwise it either hands a CameraPermissionRequest to onCameraRationale or asks the system
 * directly with request code 0. The fragment's permission callback has to forward its results to
 * onRequestPermissionsResult. That function then opens the scanner, or sends the denial to the
 * never-ask-again handler or the plain denial handler.
 */
package com.dravivex.train

import android.Manifest
import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragment
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

/**
 * Request code 0 must match the one passed in openQrScannerWithPermissionCheck.
 */
fun HomeFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // request code used for the camera permission
        0 -> {
            // If the request was denied and no rationale is to be shown, the user has chosen not
            // to be asked again; otherwise it is an ordinary denial.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openQrScanner()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)
            ) {
                onCameraNeverAskAgain()
            } else {
                onCameraPermissionDenied()
            }
        }
    }
}

fun HomeFragment.openQrScannerWithPermissionCheck() {
    val requireContext = requireActivity()
    if (PermissionUtils.hasSelfPermissions(requireContext, *CAMERA_PERMISSIONS)) {
        openQrScanner()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
        onCameraRationale(CameraPermissionRequest(this))
    } else {
        requestPermissions(CAMERA_PERMISSIONS, 0)
    }
}

private class CameraPermissionRequest(target: HomeFragment) : PermissionRequest {
    /**
     * The weak reference keeps a pending rationale dialog from holding the fragment alive; proceed
     * does nothing once the fragment is collected.
     */
    private val weakTarget = WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.requestPermissions(CAMERA_PERMISSIONS, 0)
    }

    override fun cancel() {
    }
}
