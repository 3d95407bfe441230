package com.dravivex.train

import androidx.core.app.ActivityCompat
import com.dravivex.train.browser.mvvm.ui.AttachmentReaderActivity

val storagePermissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
)

fun AttachmentReaderActivity.requestExternalStorage() {
    when {
        PermissionUtils.hasSelfPermissions(this, *storagePermissions) -> {
            openAttachment()
        }
        PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions) -> {
            onStorageRationale(AttachmentStorageRationale(this))
        }
        else -> {
            // Request code 0 must match the branch in onRequestPermissionsResult below.
            ActivityCompat.requestPermissions(this, storagePermissions, 0)
        }
    }
}

fun AttachmentReaderActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        0 -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> openAttachment()
                // If a rationale may still be shown, the refusal counts as a plain denial;
                // otherwise it counts as never-ask-again.
                PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions) -> onStorageDenied()
                else -> onStorageNeverAskAgain()
            }
        }
    }
}
