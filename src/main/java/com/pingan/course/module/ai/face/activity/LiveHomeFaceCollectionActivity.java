/*
 * Face capture screen for the live plaza, built on FaceCaptureCheckActivity with its own
 * capture-failed, capture-success and exit dialogs. Success and some exits call
 * LifeFaceInterceptor.verifySuccess with the verify source read from the intent. The exit dialog
 * limits how often a user may give up, using a counter stored in PrefUtils under a key tied to the
 * user's umid. While the counter is below 3, "cancel" counts as giving up and still calls
 * verifySuccess. From 3 on, the exit dialog becomes a plain confirm that finishes the screen,
 * counts one more give-up and clears the interceptor.
 */
package com.pingan.course.module.ai.face.activity;

import android.os.Bundle;

import com.pingan.common.core.R;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.component.data.account.LoginBusiness;
import com.pingan.course.module.ai.face.interceptor.LifeFaceInterceptor;
import com.pingan.course.module.ai.mobile.AIMobileVerifyActivity;
import com.pingan.jar.utils.PrefUtils;

/**
 * 直播广场-人脸采集界面
 */
@SuppressWarnings("Duplicates")
public class LiveHomeFaceCollectionActivity extends FaceCaptureCheckActivity {
    private ZDialog mCaptureSuccessDialog;
    /**
     * 放弃次数的key
     */
    public static final String KEY_GIVE_UP_NUM = "key_give_up_num" + LoginBusiness.getInstance().getUmid();

    public static String giveUpNumKey() {
        return "key_give_up_num" + LoginBusiness.getInstance().getUmid();
    }

    private ZDialog mCaptureFailedDialog;
    private int mVerifyFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the intent has no extra; it is passed unchanged to every
        // verifySuccess call.
        mVerifyFrom = getIntent().getIntExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM, 0);

    }

    @Override
    public void showCaptureFailedDialog() {
        if (mCaptureFailedDialog == null) {
            mCaptureFailedDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_capture_failed_dialog_title)
                    .content(R.string.zn_sdk_face_capture_failed_dialog_content)
                    .negativeText(R.string.zn_sdk_face_capture_failed_dialog_exit)
                    .positiveText(R.string.zn_sdk_face_capture_failed_dialog_retry)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            // Exit closes the screen and clears interceptor state; retry resumes
                            // detection after the one-second delay.
                            finish();
                            LifeFaceInterceptor.clean();
                        }
                    })
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            restartDetector();
                        }
                    }).build();
        }
        if (!mCaptureFailedDialog.isShowing()) {
            mCaptureFailedDialog.show();
        }
        mCaptureFailedDialog.show();
    }

    @Override
    public void showCaptureSuccessDialog() {
        if (mCaptureSuccessDialog == null) {
            mCaptureSuccessDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_capture_success_dialog_title)
                    .content(R.string.zn_sdk_face_capture_success_dialog_content)
                    .positiveText(R.string.zn_sdk_face_capture_success_dialog_i_know)
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            LifeFaceInterceptor.verifySuccess(LiveHomeFaceCollectionActivity.this, mVerifyFrom);
                        }
                    }).build();
        }

        if (!mCaptureSuccessDialog.isShowing()) {
            mCaptureSuccessDialog.show();
        }
    }

    @Override
    public void showExitDialog() {
        // Give-ups so far for this user, 0 when nothing is stored.
        int giveUpNum = PrefUtils.getInt2(giveUpNumKey(), 0);
        // With 0 or 1 earlier give-ups the normal tip shows, with 2 the last-chance tip shows, and
        // with 3 or more the generic exit dialog shows. The dialog and the giveUpNum its callbacks
        // capture are set the first time it is built and reused for the rest of this activity
        // instance.
        if (giveUpNum < 3) {
            if (mExitDialog == null) {
                mExitDialog = ZDialog.newOrangeStandardBuilder(this)
                        .content(giveUpNum >= 2 ? R.string.zn_sdk_ai_face_live_last_exit_tip : R.string.zn_sdk_ai_face_live_exit_tip)
                        .negativeText(R.string.zn_sdk_ai_face_verify_cancel)
                        .positiveText(R.string.zn_sdk_ai_face_verify_resume)
                        .onNegative(new ZDialog.Callback() {
                            @Override
                            public void onClick() {
                                // Cancelling verification counts as a give-up: verifySuccess runs
                                // and the stored counter becomes the captured value plus one.
                                LifeFaceInterceptor.verifySuccess(LiveHomeFaceCollectionActivity.this, mVerifyFrom);
                                PrefUtils.putInt(giveUpNumKey(), giveUpNum + 1);
                            }
                        })
                        .onPositive(
                                new ZDialog.Callback() {
                                    @Override
                                    public void onClick() {
                                        // Resuming restarts detection after the one-second delay.
                                        restartDetector();
                                    }
                                }).build();
            }
        } else {
            if (mExitDialog == null) {
                mExitDialog = ZDialog.newOrangeStandardBuilder(this)
                        .content(R.string.zn_sdk_ai_exit_tip)
                        .negativeText(R.string.zn_sdk_cancel)
                        .positiveText(R.string.zn_sdk_confirm)
                        .onNegative(new ZDialog.Callback() {
                            @Override
                            public void onClick() {
                                // Once the limit is reached, cancel only resumes detection.
                                restartDetector();
                            }
                        })
                        .onPositive(new ZDialog.Callback() {
                            @Override
                            public void onClick() {
                                // Confirm still records a give-up, so the counter keeps rising
                                // past 3.
                                finish();
                                PrefUtils.putInt(giveUpNumKey(), giveUpNum + 1);
                                LifeFaceInterceptor.clean();
                            }
                        }).build();
            }
        }
        // Detection pauses only when the dialog actually opens.
        if (!mExitDialog.isShowing()) {
            stopDetector();
            mExitDialog.show();
        }
    }
}
