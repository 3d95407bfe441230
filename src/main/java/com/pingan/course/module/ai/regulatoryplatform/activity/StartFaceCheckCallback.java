/*
 * Dialog button handler that starts the face check again: it hides the wave animation, cancels the
 * pending timeout and halts detection, in that order, before redoDetection begins a new run.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.ui.dialog.ZDialog;

public class StartFaceCheckCallback implements ZDialog.Callback {
    public final RegulatoryFaceIdentityActivity activity;

    public StartFaceCheckCallback(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.hideWaveAnimation();
        RegulatoryFaceIdentityActivity.cancelTimeout(activity);
        RegulatoryFaceIdentityActivity.haltDetection(activity);
        RegulatoryFaceIdentityActivity.redoDetection(activity);
    }
}
