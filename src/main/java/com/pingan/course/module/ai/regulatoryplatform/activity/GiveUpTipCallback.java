/*
 * Dialog button handler that forwards the click to the activity's verify support via onGiveUp,
 * exactly as GiveUpDialogCallback and GiveUpHintCallback do.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.ui.dialog.ZDialog;

public class GiveUpTipCallback implements ZDialog.Callback {
    public final RegulatoryFaceIdentityActivity activity;

    public GiveUpTipCallback(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        RegulatoryFaceIdentityActivity.getVerifySupport(activity).onGiveUp();
    }
}
