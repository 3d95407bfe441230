/*
 * Dialog button handler that leaves the face-identity screen: it clears LifeFaceInterceptor state,
 * sets a cancelled result only when the activity's verify type is 5 or 7, and then finishes the
 * activity.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.app.Activity;

import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.course.module.ai.face.interceptor.LifeFaceInterceptor;

public class ExitDialogCallback implements ZDialog.Callback {
    public final RegulatoryFaceIdentityActivity activity;

    public ExitDialogCallback(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        LifeFaceInterceptor.clean();
        // setResult must run before finish so the caller receives RESULT_CANCELED; other verify
        // types finish with no result set here.
        if (RegulatoryFaceIdentityActivity.getVerifyType(activity) == 5
                || RegulatoryFaceIdentityActivity.getVerifyType(activity) == 7) {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }
}
