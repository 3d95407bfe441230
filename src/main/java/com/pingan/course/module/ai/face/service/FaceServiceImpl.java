package com.pingan.course.module.ai.face.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.base.service.ServiceManager;
import com.pingan.course.module.ai.face.activity.FaceCaptureLoginActivity;
import com.pingan.course.module.ai.mobile.AIMobileVerifyActivity;

/**
 * The face module's service to the SDK's other modules: the face check of a user whose face is on
 * file (FaceCaptureLoginActivity, with the verify type and its data), and the collection of a new
 * face, which first verifies the user's bound mobile and then opens the collection screen named
 * (AIMobileVerifyActivity).
 */
public class FaceServiceImpl implements ServiceManager.FaceService {

    @Override
    public void startFaceVerify(Context context, int requestCode, int verifyFrom, Object extra) {
        Intent intent = new Intent(context, FaceCaptureLoginActivity.class);
        intent.putExtra(FaceCaptureLoginActivity.VERIFY_TYPE, verifyFrom);
        intent.putExtra(FaceCaptureLoginActivity.VERIFY_DATA, (Bundle) extra);
        start(context, intent, true, requestCode);
    }

    @Override
    public void startFaceCollection(Object fragment, Context context, String naviClass, boolean needResult, String exitDialogContent,
                                    String tips, boolean needShowExitDialog, String verifyCodeType, int verifyFrom) {
        Intent intent = new Intent(context, AIMobileVerifyActivity.class);
        intent.putExtra(AIMobileVerifyActivity.KEY_NAVI_CLASS, naviClass);
        intent.putExtra(AIMobileVerifyActivity.KEY_EXIT_DIALOG_CONTENT, exitDialogContent);
        intent.putExtra(AIMobileVerifyActivity.KEY_TIPS, tips);
        intent.putExtra(AIMobileVerifyActivity.KEY_NEED_SHOW_EXIT_DIALOG, needShowExitDialog);
        intent.putExtra(AIMobileVerifyActivity.KEY_VERIFY_CODE_TYPE, verifyCodeType);
        intent.putExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM, verifyFrom);
        start(context, intent, needResult, verifyFrom);
    }

    /** From an activity, for its result when asked; from any other context, in a new task. */
    private static void start(Context context, Intent intent, boolean forResult, int requestCode) {
        if (context instanceof Activity) {
            if (forResult) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
