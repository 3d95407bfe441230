/*
 * Runs the live face-detection check for several verify types and reacts to the result according
 * to the type. Detection starts on resume and arms a ten-second timeout; a successful detection
 * cancels that timer, shows a wave animation and converts the frame off the main thread before
 * uploading through a FaceVerifyContract.Support built by VerifySupportFactory. The support
 * reports back through onVerifySuccess, onVerifyFail and onVerifyError, and each failure picks a
 * dialog by verify type. Public static accessors let separate callback classes stop, restart,
 * upload and read state on this activity.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.base.activity.BaseActivity;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.course.module.ai.R;
import com.pingan.course.module.ai.face.activity.FaceDetectActivity;
import com.pingan.course.module.ai.face.support.FaceVerifyContract;
import com.pingan.course.module.ai.face.wrap.FaceDetectFunction;
import com.pingan.course.module.ai.regulatoryplatform.support.VerifySupportFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RegulatoryFaceIdentityActivity extends FaceDetectActivity implements FaceVerifyContract.View {

    /**
     * Built in initViews from the verify type and the launch extras; every upload and give-up goes
     * through it.
     */
    private FaceVerifyContract.Support verifySupport;
    /**
     * Holds the frame-upload subscriptions so that onDestroy can dispose any that are still
     * running.
     */
    private CompositeDisposable subscriptions;
    private int verifyType;

    /**
     * One dialog field shared by four builders; three of them build only when it is null, so
     * whichever was built first is what they show later.
     */
    private ZDialog dialog;

    private ImageView waveTopImage;
    private ImageView waveBottomImage;
    private FrameLayout waveLayout;

    /**
     * 刷脸超时定时器
     */
    private Timer timeoutTimer = null;

    // 以下静态方法供外部回调类调用
    public static void stopDetection(RegulatoryFaceIdentityActivity activity) {
        // Static wrappers for callback classes, which cannot call private or protected members
        // directly.
        activity.stopDetector();
    }

    public static void showFailureDialog(RegulatoryFaceIdentityActivity activity) {
        activity.showFailureDialogView();
    }

    public static FaceVerifyContract.Support getVerifySupport(RegulatoryFaceIdentityActivity activity) {
        return activity.verifySupport;
    }

    /**
     * restartDetection, resumeDetection, retryDetection and redoDetection all call
     * restartDetector; haltDetection and stopDetection both call stopDetector.
     */
    public static void restartDetection(RegulatoryFaceIdentityActivity activity) {
        activity.restartDetector();
    }

    public static void resumeDetection(RegulatoryFaceIdentityActivity activity) {
        activity.restartDetector();
    }

    public static int getVerifyType(RegulatoryFaceIdentityActivity activity) {
        return activity.verifyType;
    }

    public static void retryDetection(RegulatoryFaceIdentityActivity activity) {
        activity.restartDetector();
    }

    /**
     * Both this and fetchRestartDetectTask return the inherited mRestartDetectTask, so callers can
     * check or dispose it.
     */
    public static Disposable getRestartDetectTask(RegulatoryFaceIdentityActivity activity) {
        return activity.mRestartDetectTask;
    }

    public static Disposable fetchRestartDetectTask(RegulatoryFaceIdentityActivity activity) {
        return activity.mRestartDetectTask;
    }

    public static void collectDetectLog(RegulatoryFaceIdentityActivity activity) {
        activity.collectLog();
    }

    public static void cancelTimeout(RegulatoryFaceIdentityActivity activity) {
        activity.cancelTimeoutTimer();
    }

    public static void haltDetection(RegulatoryFaceIdentityActivity activity) {
        activity.stopDetector();
    }

    public static void redoDetection(RegulatoryFaceIdentityActivity activity) {
        activity.restartDetector();
    }

    public static void uploadFace(RegulatoryFaceIdentityActivity activity, String imagePath) {
        activity.uploadFile(imagePath);
    }

    public static void onFaceFrameError(RegulatoryFaceIdentityActivity activity, Throwable throwable) {
        activity.handleError(throwable);
    }


    @Override
    public void detectSuccess(PaFaceDetectFrame paFaceDetectFrame) {
        super.detectSuccess(paFaceDetectFrame);
        // The upload starts first and the timer is cancelled after it; otherwise the timeout task
        // could still fire while the upload is in progress.
        uploadDetectedFrame(paFaceDetectFrame);
        cancelTimeoutTimer();
    }


    @Override
    public void initViews() {
        super.initViews();
        waveTopImage = (ImageView) findViewById(R.id.zn_sdk_capture_wave_image_top);
        waveBottomImage = (ImageView) findViewById(R.id.zn_sdk_capture_wave_image_bottom);
        waveLayout = (FrameLayout) findViewById(R.id.zn_sdk_wave_layout);

        // A missing extra gives 0, which falls to the default branches in both failure switches.
        verifyType = getIntent().getIntExtra("verify_type", 0);
        verifySupport = VerifySupportFactory.create(this, verifyType, getIntent().getExtras());

        TextView tvTitle = (TextView) findViewById(R.id.zn_sdk_title_content);
        // Type 4 also shows the extra tip; types 4 and 5 both use the password title.
        if(verifyType == 4){
            findViewById(R.id.zn_sdk_verify_tip_tv).setVisibility(View.VISIBLE);
        }
        if (verifyType == 4 || verifyType == 5) {
            tvTitle.setText(R.string.zn_sdk_face_verify_password_title);
        }

        // finish does not return, so the lines below still run and subscriptions is created even
        // when the support is null.
        if (verifySupport == null) {
            ToastN.show(getActivity(), R.string.zn_sdk_data_error);
            finish();
        }
        subscriptions = new CompositeDisposable();
    }

    @Override
    public void onActivityResume(FaceDetectFunction faceDetectFunction) {
        // The motion list must be set before startDetector, and startDetector also arms the
        // timeout.
        faceDetectFunction.setMotions(getMotions());
        startPreview();
        startDetector();
    }

    @Override
    public void onDestroy() {
        // Stops the animation and timer and disposes pending uploads, so no callback reaches the
        // activity after it is destroyed.
        super.onDestroy();
        hideWaveAnimation();
        cancelTimeoutTimer();

        if (subscriptions != null) {
            subscriptions.dispose();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mExitDialog != null) {
            mExitDialog.dismiss();
        }
    }


    @Override
    public void onPause() {
        // Cancelling on pause stops the timeout task from firing while the screen is in the
        // background.
        super.onPause();
        cancelTimeoutTimer();
    }

    @Override
    public void onVerifyError(Throwable e) {
        // The animation is hidden first, then the dialog for this type is shown, then the error
        // message is shown as a toast.
        hideWaveAnimation();
        handleVerifyFailure(true);
        ToastN.show(this, e.getMessage(), 0);
        ZNLog.e(TAG, String.format("login failed : %s", e.toString()));
    }

    @Override
    public void onVerifyFail() {
        // false makes default types call verifySupport.onGiveUp instead of showing the
        // capture-failed dialog.
        hideWaveAnimation();
        handleVerifyFailure(false);
    }


    @Override
    public void onVerifySuccess() {
        // Only the animation is handled here.
        hideWaveAnimation();
    }

    @Override
    public void release() {
        // Stops the camera preview before the parent releases its resources.
        stopPreview();
        super.release();
    }

    @Override
    public void showExitDialog() {
        // The timer is cancelled here whenever the dialog is not yet built or is hidden.
        Dialog exitDialog = this.mExitDialog;
        if (exitDialog == null || !exitDialog.isShowing()) {
            cancelTimeoutTimer();
        }
        // Built once and kept; the negative button restarts the face check and the positive button
        // exits.
        if (mExitDialog == null) {
            mExitDialog = ZDialog.newOrangeStandardBuilder(this)
                    .content(R.string.zn_sdk_ai_exit_tip)
                    .negativeText(R.string.zn_sdk_cancel)
                    .positiveText(R.string.zn_sdk_confirm)
                    .onNegative(new StartFaceCheckCallback(this))
                    .onPositive(new ExitDialogCallback(this))
                    .build();
        }
        // Detection stops while the dialog is visible, so no frame can be captured behind it.
        if (!mExitDialog.isShowing()) {
            stopDetector();
            mExitDialog.show();
        }
    }


    /**
     * 开始检测时启动检测超时的定时器
     */
    @Override
    public void startDetector() {
        // Each start of detection arms a new ten-second timeout.
        super.startDetector();
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        // cancelTimeoutTimer sets the field to null, so after a cancel a new Timer is created
        // here; a cancelled java.util.Timer throws IllegalStateException on schedule.
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
        }
        final long _10_s = 10 * 1000;
        // FaceIdentityHolder runs on the Timer's own thread after 10,000 ms unless
        // cancelTimeoutTimer runs first.
        timeoutTimer.schedule(new FaceIdentityHolder(this), _10_s);
    }

    /**
     * 返回确定文本的资源ID
     */
    private int getConfirmTextRes() {
        return R.string.zn_sdk_app_ok;
    }

    /**
     * 关闭检测超时的定时器
     */
    private void cancelTimeoutTimer() {
        // Cancelling also discards tasks that are already scheduled, and nulling the field makes
        // scheduleTimeout create a fresh timer.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * 显示采集失败Dialog
     */
    private void showCaptureFailedDialog() {

        // Built only when no dialog exists; the negative button gives up and the positive button
        // retries.
        if (dialog == null) {
            dialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_capture_failed_dialog_title)
                    .content(R.string.zn_sdk_face_capture_failed_dialog_content)
                    .negativeText(getConfirmTextRes())
                    .positiveText(R.string.zn_sdk_face_capture_failed_dialog_retry)
                    .onNegative(new GiveUpDialogCallback(this))
                    .onPositive(new RetryDialogCallback(this))
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.show();
    }

    /**
     * 显示错误Dialog
     */
    private void showFailureDialogView() {

        // Types 1, 2, 3 and any unknown type show the capture-failed dialog; 4 and 6 show the
        // verify-fail dialog; 5 shows the capture-error dialog.
        switch (verifyType) {
            case 1:
                showCaptureFailedDialog();
                break;
            case 2:
                showCaptureFailedDialog();
                break;
            case 3:
                showCaptureFailedDialog();
                break;
            case 4:
            case 6:
                showVerifyFailDialog();
                break;
            case 5:
                showCaptureErrorDialog();
                break;
            default:
                showCaptureFailedDialog();
                break;
        }
    }

    public void showVerifyFailDialog() {

        // Has a single retry button handled by RetryDialogCallbackB.
        if (dialog == null) {
            dialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_verify_fail_dialog_title)
                    .content(R.string.zn_sdk_face_verify_fail_dialog_content)
                    .negativeText(R.string.zn_sdk_face_capture_failed_dialog_retry)
                    .onNegative(new RetryDialogCallbackB(this))
                    .build();
        }
        dialog.show();
    }


    public void showCaptureErrorDialog() {
        // This builder always dismisses and rebuilds, so it replaces whatever dialog the field
        // held before.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = ZDialog.newOrangeStandardBuilder(this)
                .title(R.string.zn_sdk_face_capture_failed_dialog_title)
                .content(R.string.zn_sdk_ai_face_verify_normal_error_tip)
                .positiveText(R.string.zn_sdk_ai_real_name_continue_sign_retry)
                .onPositive(new ConfirmDialogCallback(this))
                .negativeText(R.string.zn_sdk_cancel)
                .onNegative(new GiveUpHintCallback(this))
                .build();
        dialog.show();
    }

    public void showRetryDialog() {

        // Also reuses an existing dialog; its only button goes to GiveUpTipCallback.
        if (dialog == null) {
            dialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_verify_fail_dialog_title)
                    .content(R.string.zn_sdk_ai_face_verify_normal_error_tip)
                    .negativeText(R.string.zn_sdk_ai_real_name_continue_sign_retry)
                    .onNegative(new GiveUpTipCallback(this))

                    .build();
        }
        dialog.show();
    }


    public void showWaveAnimation() {
        // The layout is made visible before the two animations start; hideWaveAnimation reverses
        // both steps.
        waveLayout.setVisibility(View.VISIBLE);
        Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.zn_sdk_face_capture_wave_anim_1);
        Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.zn_sdk_face_capture_wave_anim_2);
        waveTopImage.startAnimation(animationTop);
        waveBottomImage.startAnimation(animationBottom);
    }


    public void hideWaveAnimation() {
        if (waveTopImage != null) {
            waveTopImage.clearAnimation();
        }
        if (waveBottomImage != null) {
            waveBottomImage.clearAnimation();
        }
        waveLayout.setVisibility(View.GONE);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    public List<Integer> getMotions() {
        ArrayList<Integer> motions = new ArrayList<>();
        // The detector is asked for this single motion code.
        motions.add(Integer.valueOf(2000));

        return motions;

    }

    private void uploadDetectedFrame(PaFaceDetectFrame faceDetectFrame) {
        //显示活体检测成功效果，开始进入上传
        showWaveAnimation();
        // The frame is converted on the io scheduler, and the result or error consumer runs on the
        // main thread.
        Disposable subscribe = Observable.just(faceDetectFrame)
                .subscribeOn(Schedulers.io())
                .flatMap(new FrameToBase64Function(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecognitionResultConsumer(this), new RecognitionErrorConsumer(this));

        // Adding the subscription lets onDestroy cancel an upload that is still in progress.
        subscriptions.add(subscribe);
    }

    private void uploadFile(String imagePath) {
        // verifySupport is non-null here only if initViews created it; a null support makes
        // initViews call finish.
        verifySupport.upload(imagePath);
    }

    private void handleError(Throwable throwable) {
        onVerifyError(throwable);
    }

    private void handleVerifyFailure(boolean error) {
        // Types 4 and 6 show the verify-fail dialog and type 5 shows the retry dialog; other types
        // show the capture-failed dialog on error and give up on a plain failure.
        switch (verifyType) {
            case 4:
            case 6:
                showVerifyFailDialog();
                break;
            case 5:
                showRetryDialog();
                break;
            default:
                if (error) {
                    showCaptureFailedDialog();
                } else {
                    verifySupport.onGiveUp();
                }
                break;
        }
    }
}
