/*
 * Dialog button handler that passes the click to the activity's verify support object as onGiveUp,
 * the same call GiveUpHintCallback and GiveUpTipCallback make.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.ui.dialog.ZDialog;

public class GiveUpDialogCallback implements ZDialog.Callback {
    public final RegulatoryFaceIdentityActivity activity;

    public GiveUpDialogCallback(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        RegulatoryFaceIdentityActivity.getVerifySupport(activity).onGiveUp();
    }
}
