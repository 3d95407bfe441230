package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.ui.dialog.ZDialog;

/**
 * Dialog button handler that holds the activity only to forward the click to its retry path.
 */
public class RetryDialogCallback implements ZDialog.Callback {
    public final RegulatoryFaceIdentityActivity activity;

    public RetryDialogCallback(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // Uses retryDetection, which is a different entry from the ones
        // RetryDialogCallbackB and ConfirmDialogCallback call.
        RegulatoryFaceIdentityActivity.retryDetection(activity);
    }
}
