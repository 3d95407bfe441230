/*
 * Checks a captured face against the id, name and id-card path passed in by start(), then reports
 * the outcome to the caller through setResult. initData reads those extras when the parent's
 * initViews runs. handleCapture keeps the frame, encodes it to base64 on an io thread and hands
 * the string to doComparison on the main thread. doComparison sends it to IdComparisonApi, and the
 * response code picks either the success path or one of three lazily built, reused error dialogs.
 * The parse-error dialog can retry detection or send the kept frame to manual review through
 * applyArtificialVerify and doArtificial. The caller gets RESULT_OK, RESULT_CANCELED or
 * RESULT_CODE_GO_ID_CARD.
 */
package com.pingan.course.module.ai.face.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.common.core.R;
import com.pingan.common.core.request.DataResult;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.common.ui.widget.SuccessToast;
import com.pingan.component.data.account.LoginBusiness;
import com.pingan.course.module.ai.face.api.ApplyArtificialVerifyApi;
import com.pingan.course.module.ai.face.api.IdComparisonApi;
import com.pingan.course.module.ai.face.support.LiveRoomCheckSuccessSupport;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;
import com.pingan.course.module.ai.face.utils.FaceConstant;
import com.pingan.course.module.ai.face.views.OpenFaceDectSuccessDialog;
import com.pingan.course.module.ai.mobile.AIMobileVerifyActivity;

/**
 * 人脸识别验证
 */
public class FaceCaptureVerifyActivity extends FaceCollectionActivity {
    /**
     * Result sent back when the comparison request or the frame encoding fails, or when the user
     * picks the id-card button in the info-error dialog, so the caller can tell these cases apart
     * from RESULT_OK and RESULT_CANCELED.
     */
    public static final int RESULT_CODE_GO_ID_CARD = 10002;
    /**
     * The three keys are written by start() and read by initData(), so the two must keep the same
     * strings.
     */
    private final static String KEY_ID = "id";
    private final static String KEY_NAME = "name";
    private final static String KEY_ID_CARD_PATH = "id_card_path";
    /**
     * These stay null if the activity is launched without start(); they are passed unchanged to
     * both IdComparisonApi and ApplyArtificialVerifyApi.
     */
    private String mId, mName;
    private String mIdCardPath;
    /**
     * 人脸校验成功对话框
     */
    private ZDialog mVerifySuccessDialog;
    /**
     * 人脸比对异常: 未进行读取错误,读取时长超时,读取失败
     */
    private ZDialog mVerifyErrorDialog;
    /**
     * 人脸比对异常: 照片不清晰，无法解析
     */
    private ZDialog mParseErrorDialog;
    /**
     * 人脸比对异常: 非原证件本人，无法解析
     */
    private ZDialog mInfoErrorDialog;
    /**
     * 提示人脸识别已失败，可申请人工辅助识别提示框
     */
    private ZDialog mArtificialDialog;
    /**
     * 上次活体检测的帧
     */
    private PaFaceDetectFrame mVerifyFrame;

    @Override
    public void initData() {
        // FaceCollectionActivity.initViews calls initData as its last step, so these fields are
        // filled before the start button can trigger a capture.
        mId = getIntent().getStringExtra(KEY_ID);
        mName = getIntent().getStringExtra(KEY_NAME);
        mIdCardPath = getIntent().getStringExtra(KEY_ID_CARD_PATH);
    }

    /**
     * 人脸到身份证对比
     */
    private void doComparison(String encode) {
        // The waiting indicator is cleared either at the end of onNext or by showComparisonError
        // on failure.
        addWaiting();

        // The encoded frame is passed through FaceBitmapUtil.getStringUtf_8 here, while the
        // manual-review path encodes with frameToBase64UTF instead.
        ZNApiExecutor.execute(new IdComparisonApi(mId, mName, FaceBitmapUtil.getStringUtf_8(encode), mIdCardPath).build(),
                new ZNApiSubscriber<DataResult<IdComparisonApi.Entity>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A request failure does not show a dialog; showComparisonError finishes
                        // the activity with RESULT_CODE_GO_ID_CARD, and collectLog (inherited)
                        // runs afterwards.
                        showComparisonError(e);
                        collectLog();
                    }

                    @Override
                    public void onNext(DataResult<IdComparisonApi.Entity> result) {
                        // A null result, null data or a non-success flag is handled before the
                        // code is read, so getData() is never dereferenced when null.
                        if (result == null || result.getData() == null || !result.isSuccess()) {
                            showVerifyErrorDialog();
                        } else {
                            // The server code inside the data selects the branch; for example
                            // 23405 opens the parse-error dialog, which offers a retry or manual
                            // review, while any unlisted code falls to the generic error dialog.
                            int code = result.getData().getCode();
                            if (code == 23000) {
                                //核验成功
                                LoginBusiness.getInstance().getLoginItem().setFaceVerified(1);
                                FaceConstant.setFaceVerified(FaceCaptureVerifyActivity.this, 1);
                                FaceConstant.setFaceEnabled(FaceCaptureVerifyActivity.this, true);
                                // The extra defaults to 0 when absent, which handleVerifySuccess
                                // treats as the plain toast-and-finish case.
                                int verifyFrom = getIntent().getIntExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM, 0);
                                if (verifyFrom == 7) {
                                    // For verifyFrom 7 the encoded frame goes to
                                    // LiveRoomCheckSuccessSupport and the method returns at once,
                                    // so cancelWaiting below is not reached on this path.
                                    new LiveRoomCheckSuccessSupport(FaceCaptureVerifyActivity.this, true).handleVerifySuccess(encode);
                                    return;
                                } else {
                                    handleVerifySuccess();
                                }
                            } else if (code == 23401) {
                                //非原证件本人，无法解析
                                showInfoErrorDialog();
                            } else if (code == 23405) {
                                //照片不清晰，无法解析
                                showParseErrorDialog();
                            } else {
                                //核验失败
                                showVerifyErrorDialog();
                            }
                        }
                        // Runs after any dialog has been shown for every branch except verifyFrom
                        // 7.
                        cancelWaiting();
                    }
                }, this);
    }

    /**
     * 人工识别申请
     */
    private void doArtificial(String base64) {
        // No addWaiting here because applyArtificialVerify already shows it; note the argument
        // order is base64, name, id, path, unlike IdComparisonApi.
        ZNApiExecutor.execute(new ApplyArtificialVerifyApi(base64, mName, mId, mIdCardPath).build(),
                new ZNApiSubscriber<DataResult<ApplyArtificialVerifyApi.Entity>>() {
                    @Override
                    public void onError(Throwable e) {
                        // showArtificialError clears the waiting indicator and reopens the
                        // parse-error dialog so the user can retry or apply again.
                        showArtificialError();
                    }

                    @Override
                    public void onNext(DataResult<ApplyArtificialVerifyApi.Entity> result) {
                        // The result body is not inspected, so any delivered response counts as a
                        // submitted request and marks face verification state 2.
                        cancelWaiting();
                        showArtificialDialog();
                        LoginBusiness.getInstance().getLoginItem().setFaceVerified(2);
                        FaceConstant.setFaceVerified(FaceCaptureVerifyActivity.this, 2);
                    }
                }, this);
    }


    @Override
    public void onDestroy() {
        // Each cached dialog that is still showing is dismissed so none stays attached to the
        // destroyed activity.
        super.onDestroy();
        checkDismiss(mArtificialDialog);
        checkDismiss(mInfoErrorDialog);
        checkDismiss(mParseErrorDialog);
        checkDismiss(mVerifyErrorDialog);
        checkDismiss(mVerifySuccessDialog);
    }

    /**
     * 检测比对结果
     */
    @Override
    public void handleCapture(PaFaceDetectFrame verifyFrame) {
        // Kept so the parse-error dialog can submit this same frame for manual review later.
        mVerifyFrame = verifyFrame;
        Observable.just(verifyFrame)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<PaFaceDetectFrame, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(PaFaceDetectFrame paVerifyFrame) throws Exception {
                        // Encoding runs on the io scheduler with 30 * 1024 passed as the size
                        // argument, keeping bitmap work off the main thread.
                        return Observable.just(FaceBitmapUtil.frameToBase64(paVerifyFrame, 30 * 1024));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String encode) throws Exception {
                        // observeOn above guarantees this runs on the main thread, where
                        // doComparison shows dialogs.
                        doComparison(encode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An encoding failure takes the same path as a network failure: finish
                        // with RESULT_CODE_GO_ID_CARD.
                        showComparisonError(throwable);
                    }

                });
    }

    /**
     * Null-safe; the dialog object itself is kept so the show methods can reuse it.
     */
    private void checkDismiss(ZDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //跳转验证页面
    public static void start(Activity context, String id, String name, int requestCode, int verifyFrom, String idCardPath, Bundle typeDataBundle) {
        // Launched for result, so every setResult in this class reaches the caller's
        // onActivityResult under requestCode.
        Intent intent = new Intent(context, FaceCaptureVerifyActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_ID_CARD_PATH, idCardPath);
        intent.putExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM, verifyFrom);
        intent.putExtra(AIMobileVerifyActivity.KEY_TYPE_DATA, typeDataBundle);
        context.startActivityForResult(intent, requestCode);
    }

    //人脸核验成功处理
    private void handleVerifySuccess() {
        // verifyFrom 0 (also the default when the extra is missing) shows a toast and returns
        // RESULT_OK without any dialog.
        int verifyFrom = getIntent().getIntExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM, 0);
        if (verifyFrom == 0) {
            //默认结束
            SuccessToast.show(getApplicationContext(), getString(R.string.zn_sdk_ai_verify_pass));
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // The label stays empty for values not handled below, such as 4 or 5.
            String button2Text = "";
            if (verifyFrom == 1) {
                //课程
                button2Text = getString(R.string.zn_sdk_ai_real_name_continue_course);
            }
            if (verifyFrom == 2) {
                //考试
                button2Text = getString(R.string.zn_sdk_ai_real_name_continue_test);
            }
            if (verifyFrom == 3) {
                //模拟考
                button2Text = getString(R.string.zn_sdk_ai_real_name_continue_practice);
            }
            if (verifyFrom == 6) {
                //签到
                button2Text = getString(R.string.zn_sdk_ai_real_name_continue_sign);
            }

            // Dismisses an earlier instance before it is shown again.
            checkDismiss(mVerifySuccessDialog);

            // verifyFrom 3 uses OpenFaceDectSuccessDialog with a success mark; every other
            // non-zero value uses the cached ZDialog.
            if (verifyFrom == 3) {
                new OpenFaceDectSuccessDialog(this, new OpenFaceDectSuccessDialog.CallBack() {

                    @Override
                    public void comfirm() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, getString(R.string.zn_sdk_ai_face_verify_success_mark), button2Text).show();
            }
            else {
                // Built once; the button text is fixed at first build, which is consistent because
                // verifyFrom comes from the unchanged intent.
                if (mVerifySuccessDialog == null) {
                    mVerifySuccessDialog = ZDialog.newOrangeStandardBuilder(this)
                            .title(R.string.zn_sdk_ai_real_name_verify_success)
                            .content(R.string.zn_sdk_ai_real_name_verify_success_tips)
                            .negativeText(button2Text)
                            .onNegative(new ZDialog.Callback() {
                                @Override
                                public void onClick() {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            })
                            .build();
                }
                // Not cancelable, so the only way out is the button that returns RESULT_OK.
                mVerifySuccessDialog.setCancelable(false);
                mVerifySuccessDialog.show();
            }
        }
    }

    //人工识别申请成功后，提示需要人工辅助识别
    private void showArtificialDialog() {
        // The same instance is dismissed and reshown on repeated calls instead of stacking new
        // dialogs.
        checkDismiss(mArtificialDialog);
        if (mArtificialDialog == null) {
            mArtificialDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_ai_go_artificia_verify)
                    .content(R.string.zn_sdk_ai_face_artificial_tip)
                    .negativeText(R.string.zn_sdk_ai_call_help)
                    .positiveText(R.string.zn_sdk_confirm)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mArtificialDialog.dismiss();
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call; NEW_TASK is set because the activity has already
                            // been finished.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mArtificialDialog.dismiss();
                            // Both buttons end with RESULT_CANCELED, since the manual review is
                            // only pending at this point.
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    })
                    .build();
        }
        mArtificialDialog.setCancelable(false);
        mArtificialDialog.show();
    }

    //人工识别申请失败
    private void showArtificialError() {
        cancelWaiting();
        ToastN.show(this, R.string.zn_sdk_network_error, 1);
        // After the network toast the parse-error dialog reappears, giving the user retry and
        // manual-review options again.
        showParseErrorDialog();
    }

    //人脸比对失败
    private void showComparisonError(Throwable e) {
        cancelWaiting();
        // setResult comes before finish so the code is delivered to the caller.
        setResult(RESULT_CODE_GO_ID_CARD);
        finish();
        ToastN.show(this, R.string.zn_sdk_network_error, 1);
        // TAG comes from the parent class; the throwable's toString is logged.
        ZNLog.e(TAG, String.format("upload face image failed : %s", e.toString()));
    }

    //非原证件本人，无法解析
    private void showInfoErrorDialog() {
        checkDismiss(mInfoErrorDialog);
        if (mInfoErrorDialog == null) {
            mInfoErrorDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_capture_failed_dialog_title)
                    .content(R.string.zn_sdk_ai_face_verify_info_error_tip)
                    .negativeText(R.string.zn_sdk_cancel)
                    .positiveText(R.string.zn_sdk_ai_verify_id_card_confirm)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mInfoErrorDialog.dismiss();
                            // Closes without setResult, so the caller receives the default
                            // RESULT_CANCELED.
                            finish();
                        }
                    })
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mInfoErrorDialog.dismiss();
                            // The positive button returns RESULT_CODE_GO_ID_CARD so the caller can
                            // redo the id-card step.
                            setResult(RESULT_CODE_GO_ID_CARD);
                            finish();
                        }
                    })
                    .build();
        }
        mInfoErrorDialog.setCancelable(false);
        mInfoErrorDialog.show();
    }

    //照片不清晰，无法解析
    private void showParseErrorDialog() {
        checkDismiss(mParseErrorDialog);
        if (mParseErrorDialog == null) {
            mParseErrorDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_capture_failed_dialog_title)
                    .content(R.string.zn_sdk_ai_face_verify_parse_error_tip)
                    .negativeText(R.string.zn_sdk_ai_verify_again)
                    .positiveText(R.string.zn_sdk_ai_artificia_verify)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mParseErrorDialog.dismiss();
                            // onRetryDetect resets the title and button and shows the guide layout
                            // before the detector restarts.
                            onRetryDetect();
                            startDetector();
                        }
                    })
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mParseErrorDialog.dismiss();
                            // Uses the frame kept by the last handleCapture call.
                            applyArtificialVerify(mVerifyFrame);
                        }
                    })
                    .build();
        }
        mParseErrorDialog.setCancelable(false);
        mParseErrorDialog.show();
    }

    //未进行读取,读取时间过长，读取失败
    private void showVerifyErrorDialog() {
        checkDismiss(mVerifyErrorDialog);
        if (mVerifyErrorDialog == null) {
            mVerifyErrorDialog = ZDialog.newOrangeStandardBuilder(this)
                    .title(R.string.zn_sdk_face_capture_failed_dialog_title)
                    .content(R.string.zn_sdk_ai_face_verify_normal_error_tip)
                    .negativeText(R.string.zn_sdk_cancel)
                    .positiveText(R.string.zn_sdk_ai_verify_again)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mVerifyErrorDialog.dismiss();
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    })
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mVerifyErrorDialog.dismiss();
                            // Unlike the parse-error retry, this restarts the detector without
                            // resetting the layout through onRetryDetect.
                            startDetector();
                        }
                    })
                    .build();
        }
        mVerifyErrorDialog.setCancelable(false);
        mVerifyErrorDialog.show();
    }

    //申请人工校验
    private void applyArtificialVerify(PaFaceDetectFrame paFaceDetectFrame) {
        // The indicator stays up until doArtificial's callbacks or showComparisonError clear it.
        addWaiting();
        Observable.just(paFaceDetectFrame)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<PaFaceDetectFrame, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(final PaFaceDetectFrame paVerifyFrame) throws Exception {
                                return Observable.just(FaceBitmapUtil.frameToBase64UTF(paVerifyFrame, 30 * 1024));
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String base64) throws Exception {
                        doArtificial(base64);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An encoding failure here also finishes with RESULT_CODE_GO_ID_CARD.
                        showComparisonError(throwable);
                    }

                });
    }
}
