package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.ui.dialog.ZDialog;

/**
 * Dialog button handler that resumes detection through resumeDetection, not the retry
 * entry points.
 */
public class ConfirmDialogCallback implements ZDialog.Callback {
    public final RegulatoryFaceIdentityActivity activity;

    public ConfirmDialogCallback(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        RegulatoryFaceIdentityActivity.resumeDetection(activity);
    }
}
