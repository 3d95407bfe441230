/*
 * Takes a face frame from the parent collection screen, encodes it to base64 off the main thread,
 * and uploads it with the credentials passed in the launching intent. A successful upload stores
 * the face-enabled and face-uploaded flags. The verify-from code then picks the next step: the
 * live-room support for 7, a settings dialog for 0, or a continue dialog for the other codes.
 * initData must run before handleCapture, because it creates the disposable container that
 * handleCapture fills. Each dialog is built lazily, kept in a field for reuse, and dismissed in
 * onDestroy together with the pending subscriptions.
 */
package com.pingan.course.module.ai.face.activity;

import android.content.Intent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.base.module.http.login.FaceImageUploadApi;
import com.pingan.common.core.R;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.course.module.ai.face.support.LiveRoomCheckSuccessSupport;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;
import com.pingan.course.module.ai.face.utils.FaceConstant;
import com.pingan.course.module.ai.face.views.OpenFaceDectSuccessDialog;
import com.pingan.course.module.ai.mobile.AIMobileVerifyActivity;

/**
 * 开启人脸验证. 没有开启的Activity
 */
public class FaceCaptureCheckActivity extends FaceCollectionActivity {

    /**
     * Built once in showCaptureFailedDialog and reused for every later failure; its retry button
     * dismisses it and restarts detection, and its exit button finishes the activity.
     */
    private ZDialog mCaptureFailedDialog;
    /**
     * Used only when mVerifyFrom is 0 and built once; its button opens FaceSettingsActivity and
     * closes this screen.
     */
    private ZDialog mCaptureSuccessDialog;
    /**
     * The three credential fields come from the "password", "phoneNumber" and "verifyCode" extras
     * in initData and are sent unchanged with every upload; each is null when its extra is absent.
     */
    private String mPassword;
    private String mPhoneNumber;
    private String mVerifyCode;
    /**
     * Holds the frame-encoding subscriptions; created in initData and disposed in onDestroy.
     */
    private CompositeDisposable mDisposable;
    /**
     * Caller code from the KEY_VERIFY_FROM extra, 0 when missing; it picks the post-upload route
     * (7, 0 or other) and the continue-button text (1, 2, 3 or 6).
     */
    private int mVerifyFrom;
    private ZDialog mVerifySuccessDialog;
    private OpenFaceDectSuccessDialog mOpenFaceDectSuccessDialog;

    /**
     * 检查缓存的Dialog
     */
    private void checkDismiss(ZDialog dialog) {
        // Only a dialog that exists and is showing gets dismissed, so null or hidden dialogs are
        // skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 取消展示Dialog
     */
    private void dismissCaptureFailedDialog() {
        if (mCaptureFailedDialog != null) {
            mCaptureFailedDialog.dismiss();
        }
    }

    private void dismissCaptureSuccessDialog() {
        if (mCaptureSuccessDialog != null) {
            mCaptureSuccessDialog.dismiss();
        }
    }

    /**
     * 处理开启验证成功
     */
    private void handleVerifySuccess() {
        // Codes other than 1, 2, 3 and 6 leave the button text empty; for example, mVerifyFrom 4
        // reaches the dialog with "".
        String negativeStr = "";
        if (mVerifyFrom == 1) {
            negativeStr = getString(R.string.zn_sdk_ai_real_name_continue_course);
        }
        if (mVerifyFrom == 2) {
            negativeStr = getString(R.string.zn_sdk_ai_real_name_continue_test);
        }

        if (mVerifyFrom == 3) {
            negativeStr = getString(R.string.zn_sdk_ai_real_name_continue_practice);
        }

        if (mVerifyFrom == 6) {
            negativeStr = getString(R.string.zn_sdk_ai_real_name_continue_sign);
        }
        checkDismiss(mVerifySuccessDialog);
        // Code 3 uses OpenFaceDectSuccessDialog, created anew on each call; its confirm sets
        // RESULT_OK and finishes.
        if (mVerifyFrom == 3) {
            mOpenFaceDectSuccessDialog = new OpenFaceDectSuccessDialog(this, new OpenFaceDectSuccessDialog.CallBack() {
                @Override
                public void comfirm() {
                    setResult(RESULT_OK);
                    finish();
                }
            }, getString(R.string.zn_sdk_ai_face_verify_success_mark), negativeStr);
            mOpenFaceDectSuccessDialog.show();
        } else {
            // The standard dialog keeps the negative text given at its first build; mVerifyFrom is
            // assigned only in initData, so that text matches later calls.
            if (mVerifySuccessDialog == null) {
                mVerifySuccessDialog = ZDialog.newOrangeStandardBuilder(this)
                        .title(R.string.zn_sdk_ai_face_verify_success)
                        .content(R.string.zn_sdk_ai_real_name_verify_success_tips)
                        .negativeText(negativeStr)
                        .onNegative(new ZDialog.Callback() {
                            @Override
                            public void onClick() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                        .build();
            }
            // Not cancelable, so the user leaves only through the button, which returns RESULT_OK.
            mVerifySuccessDialog.setCancelable(false);
            mVerifySuccessDialog.show();
        }

    }

    /**
     * 展示错误
     */
    private void showError(Throwable e) {
        // Shared by the encoding error path and the network error path: it shows the retry dialog
        // and logs the exception.
        showCaptureFailedDialog();
        ZNLog.e(TAG, String.format("upload face image failed : %s", e.toString()));
    }

    /**
     *
     * 上传图片
     */
    private void uploadImage(final String encode) {
        addWaiting();
        FaceImageUploadApi api = new FaceImageUploadApi(mPassword, mPhoneNumber, mVerifyCode, encode);
        ZNApiExecutor.execute(api.build(), new ZNApiSubscriber<FaceImageUploadApi.FaceImageUploadResponse>() {
            @Override
            public void onError(Throwable e) {
                showError(e);
                cancelWaiting();
                collectLog();
            }

            @Override
            public void onNext(FaceImageUploadApi.FaceImageUploadResponse response) {
                // Success needs both a successful response and getUploaded() true; anything else
                // shows the retry dialog.
                if (response.isSuccess() && response.getUploaded()) {
                    FaceConstant.setFaceEnabled(FaceCaptureCheckActivity.this, true);
                    FaceConstant.setIsFaceUpload(FaceCaptureCheckActivity.this, true);
                    // Code 7 hands the encoded image to LiveRoomCheckSuccessSupport and returns
                    // before the success dialog and cancelWaiting below.
                    if (mVerifyFrom == 7) {
                        // 处理验证成功
                        new LiveRoomCheckSuccessSupport(FaceCaptureCheckActivity.this, false).handleVerifySuccess(encode);
                        return;
                    }
                    showCaptureSuccessDialog();

                } else {
                    showCaptureFailedDialog();
                }
                cancelWaiting();
            }
        }, this);
    }

    @Override
    public void handleCapture(PaFaceDetectFrame frame) {
        // Runs FaceBitmapUtil.frameToBase64 with the argument 30720 on an io thread, then delivers
        // the string to uploadImage on the main thread.
        Disposable disposable = Observable.just(frame)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<PaFaceDetectFrame, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(PaFaceDetectFrame paFaceDetectFrame) throws Exception {
                        return Observable.just(FaceBitmapUtil.frameToBase64(paFaceDetectFrame, 30720L));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        uploadImage(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Encoding failures show the same retry dialog as failed uploads;
                        // addWaiting has not run yet on this path, so nothing needs cancelling.
                        showError(throwable);
                    }
                });
        mDisposable.add(disposable);
    }

    @Override
    public void initData() {
        // Must exist before handleCapture adds to it.
        mDisposable = new CompositeDisposable();
        Intent intent = getIntent();
        mPassword = intent.getStringExtra("password");
        mPhoneNumber = intent.getStringExtra("phoneNumber");
        mVerifyCode = intent.getStringExtra("verifyCode");
        mVerifyFrom = intent.getIntExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM, 0);
    }

    @Override
    public void onDestroy() {
        // Besides the parent teardown, hides every cached dialog and cancels encoding still in
        // flight.
        super.onDestroy();
        dismissCaptureSuccessDialog();
        dismissCaptureFailedDialog();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mVerifySuccessDialog != null) {
            mVerifySuccessDialog.dismiss();
        }
        if (mOpenFaceDectSuccessDialog != null) {
            mOpenFaceDectSuccessDialog.dismiss();
        }
    }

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
                            finish();
                        }
                    })
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            dismissCaptureFailedDialog();
                            restartDetector();
                        }
                    })
                    .build();
        }
        // Shows the dialog only when it is not already visible.
        if (!mCaptureFailedDialog.isShowing()) {
            mCaptureFailedDialog.show();
        }
        mCaptureFailedDialog.show();
    }

    public void showCaptureSuccessDialog() {
        // Code 0 leads to the face settings screen; every other code that reaches here goes to
        // handleVerifySuccess.
        if (mVerifyFrom == 0) {
            if (mCaptureSuccessDialog == null) {
                mCaptureSuccessDialog = ZDialog.newOrangeStandardBuilder(this)
                        .title(R.string.zn_sdk_face_capture_success_dialog_title)
                        .content(R.string.zn_sdk_face_capture_success_dialog_content)
                        .positiveText(R.string.zn_sdk_face_capture_success_dialog_i_know)
                        .onPositive(new ZDialog.Callback() {
                            @Override
                            public void onClick() {
                                dismissCaptureSuccessDialog();
                                // Opens settings and finishes, so Back does not return to the
                                // capture screen.
                                startActivity(new Intent(FaceCaptureCheckActivity.this, FaceSettingsActivity.class));
                                finish();
                            }
                        })
                        .build();
            }
            if (!mCaptureSuccessDialog.isShowing()) {
                mCaptureSuccessDialog.show();
            }
        } else {
            handleVerifySuccess();
        }
    }
}
