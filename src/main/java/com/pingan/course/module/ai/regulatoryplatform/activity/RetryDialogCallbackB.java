package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.ui.dialog.ZDialog;

/**
 * Retry handler that calls restartDetection, not retryDetection. The two are separate
 * entry points.
 */
public class RetryDialogCallbackB implements ZDialog.Callback {
    public final RegulatoryFaceIdentityActivity activity;

    public RetryDialogCallbackB(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        RegulatoryFaceIdentityActivity.restartDetection(activity);
    }
}
