/*
 * Opens an attachment in AttachmentReaderActivity only after storage permissions are granted. If
 * they are already held, it opens at once. If the platform advises a rationale, it shows one.
 * Otherwise it requests the permissions with code 0. The result handler opens the attachment on a
 * grant and reports a plain denial or never-ask-again.
 */
package com.dravivex.train

import androidx.core.app.ActivityCompat
import com.dravivex.train.browser.mvvm.ui.AttachmentReaderActivity
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

fun AttachmentReaderActivity.openAttachmentWithPermissionCheck() {
    when {
        PermissionUtils.hasSelfPermissions(this, *storagePermissions) -> {
            openAttachment()
        }
        PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions) -> {
            onStorageRationale(AttachmentStorageRationale(this))
        }
        else -> {
            // Request code 0 must match the only case handled in onRequestPermissionsResult;
            // results with any other code are ignored.
            ActivityCompat.requestPermissions(this, storagePermissions, 0)
        }
    }
}

fun AttachmentReaderActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        0 -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> openAttachment()
                // After a refusal, a rationale that may still be shown means a plain denial;
                // otherwise the user chose never ask again.
                PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions) -> onStorageDenied()
                else -> onStorageNeverAskAgain()
            }
        }
    }
}

/** The rationale's answer: proceed asks for the permissions again, cancel counts as a denial. */
private class AttachmentStorageRationale(target: AttachmentReaderActivity) : PermissionRequest {
    /**
     * A weak reference keeps a pending rationale from holding a destroyed activity; once it is
     * collected, proceed and cancel do nothing.
     */
    private val activityRef = java.lang.ref.WeakReference(target)

    override fun proceed() {
        activityRef.get()?.let { ActivityCompat.requestPermissions(it, storagePermissions, 0) }
    }

    override fun cancel() {
        activityRef.get()?.onStorageDenied()
    }
}
