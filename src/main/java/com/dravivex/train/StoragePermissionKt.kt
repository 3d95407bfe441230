/*
 * Guards the album in QrCodeScanActivity behind the storage read and write permissions. The check
 * opens the album when both permissions are held. It shows a rationale dialog when the system
 * advises one, and otherwise requests the permissions with code 2. The result handler only reacts
 * to that same code.
 */
package com.dravivex.train

import android.Manifest
import androidx.core.app.ActivityCompat
import com.dravivex.train.mpublic.mvvm.ui.zxing.QrCodeScanActivity
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STORAGE_PERMISSION = 2

val storagePermissions = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun QrCodeScanActivity.showAlbumWithPermissionWithPermissionCheck() {
    when {
        PermissionUtils.hasSelfPermissions(this, *storagePermissions) -> showAlbumWithPermission()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions) -> showRationaleDialog(
            QrCodePermissionCallback(this)
        )
        else -> ActivityCompat.requestPermissions(
            this, storagePermissions,
            REQUEST_STORAGE_PERMISSION
        )
    }
}

fun QrCodeScanActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STORAGE_PERMISSION -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> showAlbumWithPermission()
                // A denial with no rationale advised means further prompts are blocked, so the
                // never-ask-again dialog appears.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions) -> showNeverAskAgainDialog()
                else -> onStoragePermissionDenied()
            }
        }
    }
}
