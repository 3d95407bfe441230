/*
 * Runs a face detection session with a 10-second timeout. On detection, the frame is encoded to
 * base64 off the main thread and passed to a FaceVerifyContract.Support. VerifySupportFactory
 * builds that support from the intent's verify type and data bundle, and it reports back through
 * onVerifySuccess, onVerifyFail or onVerifyError. Each startDetector call arms the timeout.
 * Detection success, retry, pause, the exit dialog and destroy cancel it. The verify type also
 * sets the title, tip and button texts and chooses among normal, test and training-class failure
 * dialogs. All of those dialogs share one cached field.
 */
package com.pingan.course.module.ai.face.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.base.activity.BaseActivity;
import com.pingan.common.core.R;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.course.module.ai.face.interceptor.LifeFaceInterceptor;
import com.pingan.course.module.ai.face.support.FaceVerifyContract;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;
import com.pingan.course.module.ai.face.wrap.FaceDetectFunction;
import com.pingan.course.module.ai.regulatoryplatform.support.VerifySupportFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FaceCaptureLoginActivity extends FaceDetectActivity implements FaceVerifyContract.View {
    /**
     * Intent key for the int verify type, read once in initViews with default 0.
     */
    public static final String VERIFY_TYPE = "verify_type";
    /**
     * Intent key for the Bundle passed to VerifySupportFactory together with the type.
     */
    public static final String VERIFY_DATA = "verify_data";
    private FrameLayout mWaveLayout;
    private ImageView mWaveImageTop;
    private ImageView mWaveImageBottom;
    private CompositeDisposable mDisposable;
    /**
     * Shared by the normal and test failure dialogs, which reuse whichever was built first; the
     * training-class variants dismiss and rebuild it each time.
     */
    private ZDialog mCaptureFailedDialog;
    private int mVerifyType;
    /**
     * Null when the factory returns nothing for the type; initViews then toasts and finishes.
     */
    private FaceVerifyContract.Support mSupport;
    private Timer mTimer = null; //10s超时定时器
    /**
     * Delay in milliseconds for Timer.schedule, so 10000 means 10 seconds.
     */
    private static final int VERIFY_TIMEOUT = 10000;//10秒算超时时间

    /**
     * 执行定时器
     */
    private void bgTimer() {
        // Reuses a live Timer, so two calls with no killTimer in between leave two pending timeout
        // tasks.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The task runs on the Timer's own thread, which calls stopDetector there; the dialog,
        // cancelling of the pending restart and log collection are posted to the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopDetector();
                runOnUiThread(new Runnable() {
                    public void run() {
                        showTimeOutDialog();
                        if (mRestartDetectTask != null) {
                            mRestartDetectTask.dispose();
                        }
                        collectLog();
                    }
                });
            }
        }, VERIFY_TIMEOUT);
    }

    private int getNegativeStrRes() {
        // Types 2 and 3 label the exit button "verify by code"; both labels call
        // mSupport.onGiveUp.
        if (mVerifyType == 2 || mVerifyType == 3) {
            return R.string.zn_sdk_ai_verify_by_code;
        }
        return R.string.zn_sdk_face_capture_failed_dialog_exit_login;
    }

    /**
     * 登录相关
     */
    private void handleLogin(PaFaceDetectFrame frame) {
        // The wave animation runs until onVerifySuccess, onVerifyFail, onVerifyError or a retry
        // stops it.
        showWaveAnim();
        // Unlike the upload flow elsewhere, this chain has no lifecycle binding, so only
        // mDisposable.dispose in onDestroy stops a pending encoding.
        Disposable disposable = Observable.just(frame)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<PaFaceDetectFrame, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(PaFaceDetectFrame paFaceDetectFrame) throws Exception {
                        return Observable.just(FaceBitmapUtil.frameToBase64(paFaceDetectFrame, 30720L));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        uploadImage(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Encoding errors take the same path as verification errors.
                        showError(throwable);
                    }
                });
        mDisposable.add(disposable);
    }

    private void killTimer() {
        // Cancels and clears the Timer, because a cancelled java.util.Timer cannot schedule again;
        // the next bgTimer then creates a fresh one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    private void showError(Throwable e) {
        onVerifyError(e);
    }

    private void showNormalFailDialog() {
        // The negative text comes from getNegativeStrRes at the first build; mVerifyType is set
        // once, so it stays correct.
        if (mCaptureFailedDialog == null) {
            mCaptureFailedDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_capture_failed_dialog_title)
                    .content(R.string.zn_sdk_face_capture_failed_dialog_content)
                    .negativeText(getNegativeStrRes())
                    .positiveText(R.string.zn_sdk_face_capture_failed_dialog_retry)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mSupport.onGiveUp();
                        }
                    })
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            // Retry clears the animation and the timeout, then stops and restarts
                            // detection.
                            stopWaveAnim();
                            killTimer();
                            stopDetector();
                            restartDetector();
                        }
                    })
                    .build();
        }
        if (!mCaptureFailedDialog.isShowing()) {
            mCaptureFailedDialog.show();
        }
        mCaptureFailedDialog.show();
    }

    /**
     * 超时弹窗
     */
    private void showTimeOutDialog() {
        // Timeout routing: 5 gives the training-class timeout dialog, 4 and 6 give the test
        // dialog, and 1, 2, 3 and every other value give the normal dialog.
        switch (mVerifyType) {
            case 1:
                showNormalFailDialog();
                break;
            case 2:
                showNormalFailDialog();
                break;
            case 3:
                showNormalFailDialog();
                break;
            case 5:
                showTrainingClassTimeOutDialog();
                break;
            case 4:
                showTestVerifyFailDialog();
                break;
            case 6:
                showTestVerifyFailDialog();
                break;
            default:
                showNormalFailDialog();
                break;
        }
    }

    /**
     * 失败弹窗
     */
    private void showVerifyErrorDialog() {
        // Failure routing matches the timeout routing except that type 5 gets the training-class
        // failure dialog.
        switch (mVerifyType) {
            case 5:
                showTrainingClassVerifyFailDialog();
                break;
            case 4:
                showTestVerifyFailDialog();
                break;
            case 6:
                showTestVerifyFailDialog();
                break;
            default:
                showNormalFailDialog();
                break;

        }
    }

    private void uploadImage(final String encode) {
        // The support sends the image and answers through one of the onVerify callbacks below.
        mSupport.upload(encode);
    }

    @Override
    public void detectSuccess(PaFaceDetectFrame frame) {
        // killTimer runs once encoding is only scheduled, so the timeout stops when a face is
        // found, not when the server replies.
        super.detectSuccess(frame);
        handleLogin(frame);
        killTimer();
    }

    public List<Integer> getDetectorMode() {
        // A single motion code, 2000, which onActivityResume passes to setMotions.
        List<Integer> list = new ArrayList<>();
        list.add(2000);
        return list;
    }

    @Override
    public void initViews() {
        super.initViews();
        mWaveImageTop = (ImageView) findViewById(R.id.zn_sdk_capture_wave_image_top);
        mWaveImageBottom = (ImageView) findViewById(R.id.zn_sdk_capture_wave_image_bottom);
        mWaveLayout = (FrameLayout) findViewById(R.id.zn_sdk_wave_layout);

        Intent intent = getIntent();
        mVerifyType = intent.getIntExtra(VERIFY_TYPE, 0);
        // The factory gets this activity as the view, the type, and the VERIFY_DATA bundle, which
        // may be null.
        mSupport = VerifySupportFactory.create(this, mVerifyType, intent.getBundleExtra(VERIFY_DATA));
        TextView tvTitle = (TextView) findViewById(R.id.zn_sdk_title_content);

        if (mVerifyType == 4) {
            findViewById(R.id.zn_sdk_verify_tip_tv).setVisibility(View.VISIBLE);
        }

        if (mVerifyType == 4
                || mVerifyType == 5) {
            tvTitle.setText(R.string.zn_sdk_face_verify_password_title);
        }

        // finish does not end this method, so mDisposable below is still created and onDestroy can
        // dispose it.
        if (mSupport == null) {
            ToastN.show(getActivity(), R.string.zn_sdk_data_error);
            finish();
        }
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void onActivityResume(FaceDetectFunction function) {
        // Every resume sets the motions, starts the preview and starts the detector; the
        // overridden startDetector arms a new timeout to replace the one onPause cancelled.
        function.setMotions(getDetectorMode());
        startPreview();
        startDetector();
    }

    @Override
    public void onDestroy() {
        // Besides the parent teardown, stops the animation and timer, cancels pending encoding and
        // hides the failure and exit dialogs.
        super.onDestroy();
        stopWaveAnim();
        killTimer();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mCaptureFailedDialog != null) {
            mCaptureFailedDialog.dismiss();
        }
        if (mExitDialog != null) {
            mExitDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        killTimer();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onVerifyError(Throwable e) {
        // Stops the animation, shows the type-specific failure dialog, toasts the exception
        // message and logs it.
        stopWaveAnim();
        showVerifyErrorDialog();
        ToastN.show(FaceCaptureLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
        ZNLog.e(TAG, String.format("login failed : %s", e.toString()));
    }

    @Override
    public void onVerifyFail() {
        stopWaveAnim();
        showVerifyErrorDialog();
    }

    @Override
    public void onVerifySuccess() {
        // Only stops the animation; this class shows no dialog and sets no result on success.
        stopWaveAnim();
    }

    @Override
    public void release() {
        // The preview is stopped before the parent release runs.
        stopPreview();
        super.release();
    }

    @Override
    public void showExitDialog() {
        // The timer is cancelled when the dialog is unbuilt or hidden; while it is already
        // showing, nothing changes.
        if (mExitDialog == null || !mExitDialog.isShowing()) {
            killTimer();
        }
        if (mExitDialog == null) {
            mExitDialog = ZDialog.newOrangeStandardBuilder(this)
                    .content(R.string.zn_sdk_ai_exit_tip)
                    .negativeText(R.string.zn_sdk_cancel)
                    .positiveText(R.string.zn_sdk_confirm)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            // Cancel resumes detection.
                            restartDetector();
                        }
                    }).onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            // Confirm clears LifeFaceInterceptor; only type 5 sets RESULT_CANCELED
                            // before finishing.
                            LifeFaceInterceptor.clean();
                            if (mVerifyType == 5) {
                                setResult(Activity.RESULT_CANCELED);
                            }
                            finish();
                        }
                    }).build();
        }
        // Detection is paused while the exit dialog is up.
        if (!mExitDialog.isShowing()) {
            stopDetector();
            mExitDialog.show();
        }
    }

    public void showTestVerifyFailDialog() {
        // Built only when the shared field is empty; types 4 and 6 reach only this builder, so for
        // them the cached dialog is always this one.
        if (mCaptureFailedDialog == null) {
            mCaptureFailedDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_verify_fail_dialog_title)
                    .content(R.string.zn_sdk_face_verify_fail_dialog_content)
                    .negativeText(R.string.zn_sdk_face_capture_failed_dialog_retry)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            // The single button retries detection.
                            restartDetector();
                        }
                    })
                    .build();
        }
        mCaptureFailedDialog.show();
    }

    public void showTrainingClassTimeOutDialog() {
        // Drops any cached dialog first, so the timeout and failure variants for type 5 each show
        // their own texts.
        if (mCaptureFailedDialog != null) {
            mCaptureFailedDialog.dismiss();
            mCaptureFailedDialog = null;
        }
        if (mCaptureFailedDialog == null) {
            mCaptureFailedDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_capture_failed_dialog_title)
                    .content(R.string.zn_sdk_ai_face_verify_normal_error_tip)
                    .positiveText(R.string.zn_sdk_ai_real_name_continue_sign_retry)
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            restartDetector();
                        }
                    })
                    .negativeText(R.string.zn_sdk_cancel)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            // Cancel gives up through the support.
                            mSupport.onGiveUp();
                        }
                    })
                    .build();
        }
        mCaptureFailedDialog.show();
    }

    public void showTrainingClassVerifyFailDialog() {
        if (mCaptureFailedDialog != null) {
            mCaptureFailedDialog.dismiss();
            mCaptureFailedDialog = null;
        }
        if (mCaptureFailedDialog == null) {
            mCaptureFailedDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_verify_fail_dialog_title)
                    .content(R.string.zn_sdk_ai_face_verify_normal_error_tip)
                    .negativeText(R.string.zn_sdk_ai_real_name_continue_sign_retry)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            // The single button of this dialog calls mSupport.onGiveUp.
                            mSupport.onGiveUp();
                        }
                    })
                    .build();
        }
        mCaptureFailedDialog.show();
    }

    public void showWaveAnim() {
        // Shows the wave layout and starts two animations loaded fresh on each call.
        mWaveLayout.setVisibility(View.VISIBLE);
        Animation waveAnimTop = AnimationUtils.loadAnimation(this, R.anim.zn_sdk_face_capture_wave_anim_1);
        Animation waveAnimBottom = AnimationUtils.loadAnimation(this, R.anim.zn_sdk_face_capture_wave_anim_2);
        mWaveImageTop.startAnimation(waveAnimTop);
        mWaveImageBottom.startAnimation(waveAnimBottom);
    }

    @Override
    public void startDetector() {
        // Every detector start also arms a 10-second timeout through bgTimer.
        super.startDetector();
        bgTimer();
    }

    public void stopWaveAnim() {
        // The image views are null-checked before clearing; the layout is then hidden.
        if (mWaveImageTop != null) {
            mWaveImageTop.clearAnimation();
        }
        if (mWaveImageBottom != null) {
            mWaveImageBottom.clearAnimation();
        }
        mWaveLayout.setVisibility(View.GONE);
    }

}
