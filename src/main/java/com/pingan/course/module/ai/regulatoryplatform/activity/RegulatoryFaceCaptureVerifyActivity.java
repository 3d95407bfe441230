/*
 * Runs the face capture step of real-name or regulatory verification and returns the outcome to
 * the screen that launched it. A captured frame is converted off the main thread, and the
 * resulting image path is uploaded through one of two APIs, chosen by the verify type read in
 * initData. Public static dispatch methods let separate callback classes drive the private upload,
 * failure and success handlers. Every exit path goes through setResultData, which puts the
 * message, token and remaining and maximum check counts into the result Intent before finish.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.blankj.utilcode.util.StringUtils;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.common.ui.widget.SuccessToast;
import com.pingan.course.module.ai.R;
import com.pingan.course.module.ai.face.activity.FaceCollectionActivity;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.mobile.AIMobileVerifyActivity;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;
import com.pingan.course.module.ai.regulatoryplatform.api.PostFaceApi;
import com.pingan.course.module.ai.regulatoryplatform.api.RealNameAuthApi;
import com.pingan.course.module.ai.regulatoryplatform.bean.IndentityResponse;

/**
 * 人脸采集认证
 */
public class RegulatoryFaceCaptureVerifyActivity extends FaceCollectionActivity {

    /**
     * Extra keys shared by launch, which writes them, and initData, which reads them back.
     */
    private static final String _KEY_CLASS_CODE = "class_code";
    private static final String _KEY_VERIFY_TYPE = "type";
    /**
     * Last frame passed to handleCapture, stored before the asynchronous conversion starts.
     */
    private PaFaceDetectFrame detectedFrame;
    /**
     * Compared with RegulatoryActivity.STEP_VERIFY in uploadImage to pick the real-name API or the
     * plain face-upload API.
     */
    private int verifyType ;
    private String classCode;
    private ZDialog confirmDialog, retryDialog, exitDialog, tipDialog;
    private ZDialog failDialog;


    /**
     * 启动人脸采集认证页面
     * @param activity 从哪个activity跳转
     * @param classId 传给页面的 class_code
     * @param requestCode 请求码
     * @param fromWhere 认证来源
     * @param verifyType 认证类型
     */
    public static void launch(Activity activity,String classId, int requestCode,
                              int fromWhere,
                              int verifyType) {
        // The caller receives this screen's outcome in onActivityResult under requestCode; the
        // result code and extras come from setResultData.
        Intent intent = new Intent(activity, RegulatoryFaceCaptureVerifyActivity.class);
        intent.putExtra(_KEY_CLASS_CODE, classId);
        intent.putExtra(_KEY_VERIFY_TYPE, verifyType);
        intent.putExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM, fromWhere);
        activity.startActivityForResult(intent, requestCode);
    }

    // 以下静态方法供外部回调类调用
    public static void dispatchUploadImage(RegulatoryFaceCaptureVerifyActivity activity, String imagePath) {
        // The handlers are private, so these public static wrappers are the only way the callback
        // classes can reach them.
        activity.uploadImage(imagePath);
    }

    public static void dispatchUploadFailed(RegulatoryFaceCaptureVerifyActivity activity, JGSdkGenericResp response) {
        // A null response is allowed here; finishWithResult then falls back to the network-error
        // code and message.
        activity.finishWithResult(response);
    }

    public static void dispatchNetworkFailure(RegulatoryFaceCaptureVerifyActivity activity, Throwable e) {
        activity.handleNetworkFailure(e);
    }

    public static void dispatchVerifyPassed(RegulatoryFaceCaptureVerifyActivity activity, JGSdkGenericResp response) {
        activity.onVerifyPassed(response);
    }

    public static void dispatchCollectLog(RegulatoryFaceCaptureVerifyActivity activity) {
        activity.collectLog();
    }

    /**
     * Conversion runs on the io scheduler and both consumers run on the main thread, so they can
     * touch views and dialogs.
     */
    @Override
    public void handleCapture(PaFaceDetectFrame faceDetectFrame) {
        this.detectedFrame = faceDetectFrame;

        Observable.just(faceDetectFrame)
                .subscribeOn(Schedulers.io())
                .flatMap(new FaceFrameToBase64Function(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FaceCaptureSuccessConsumer(this), new FaceCaptureErrorConsumer(this));
    }

    @Override
    public void initData() {
        // classCode may be null if the launcher omitted it; it is passed to both upload APIs as
        // given.
        classCode = getIntent().getStringExtra(_KEY_CLASS_CODE);
        // A missing type defaults to STEP_VERIFY, which selects the real-name API in uploadImage.
        verifyType = getIntent().getIntExtra(_KEY_VERIFY_TYPE , RegulatoryActivity.STEP_VERIFY);
    }

    @Override
    public void onDestroy() {
        // Only dialogs that are non-null and currently showing are dismissed, so dialogs that were
        // never built are skipped.
        super.onDestroy();
        dismissDialog(confirmDialog);
        dismissDialog(retryDialog);
        dismissDialog(exitDialog);
        dismissDialog(failDialog);
        dismissDialog(tipDialog);
    }

    /**
     * 人脸校验成功的回调
     *
     * @param response 上传人脸返回数据
     */
    private void onVerifyPassed(final JGSdkGenericResp<IndentityResponse> response) {
        // The success toast, result and finish happen only when the launch extra KEY_VERIFY_FROM
        // is 0 or absent; for any other value this method does nothing.
        if ( getIntent().getIntExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM,0)
                == 0){
            SuccessToast.show(getApplicationContext(),
                    getString(R.string.zn_sdk_ai_verify_pass));
            // RESULT_OK is the result code, and the body's token, remaining checks and maximum
            // checks go into the extras.
            setResultData(Activity.RESULT_OK, response.getMessage(),
                    response.getBody().getComesBackToken(),
                    response.getBody().getCheckTimesRest(),
                    response.getBody().getCheckTimesMax());
            finish();
        }

    }

    private void uploadImage(String imagePath) {
        // The waiting indicator stays up until a callback ends the upload; handleNetworkFailure
        // clears it with cancelWaiting.
        addWaiting();
        Observable api;
        // STEP_VERIFY sends the image with the class code and the RegulatoryManager user name; any
        // other type sends only the image and the class code.
        if (verifyType ==RegulatoryActivity.STEP_VERIFY) {
            String faceImage = FaceBitmapUtil.getStringUtf_8(imagePath);
            api = new RealNameAuthApi(faceImage , "jpg",
                    classCode ,
                    RegulatoryManager.getInstance().getUserName()).build();
        }else {
            String faceImage = FaceBitmapUtil.getStringUtf_8(imagePath);
            api = new PostFaceApi(faceImage, "jpg",classCode)
                    .build();
        }

        // FaceVerifySubscriber receives the response and reports back through the dispatch methods
        // above.
        ZNApiExecutor.execute(api, new FaceVerifySubscriber(this), this);
    }

    private void finishWithResult(JGSdkGenericResp<IndentityResponse> response) {
        // Defaults used when the response is null: code 10002, the network-error string and zero
        // counts.
        int result = 10002;
        String message = StringUtils.getString(R.string.zn_sdk_network_error);
        int retryTimes = 0;
        int maxTimes = 0;
        if (response != null) {
            // The server's code becomes the activity result code itself, so the caller sees the
            // code the server sent, for example 10002, rather than RESULT_OK or RESULT_CANCELED.
            result = response.getCode();
            message = response.getMessage();
            if (response.getBody() != null) {
                retryTimes = response.getBody().getCheckTimesRest();
                maxTimes = response.getBody().getCheckTimesMax();
            }
        }

        // Failures return an empty token; only onVerifyPassed returns a real one.
        setResultData(result, message, "", retryTimes, maxTimes);
        finish();

        // Logs an empty string when the response or its message is missing.
        ZNLog.e(TAG, String.format("upload face image failed : %s",
                response == null || TextUtils.isEmpty(response.getMessage()) ? "" : response.getMessage()));
    }

    private void setResultData(int result,
                               String message,
                               String token,
                               int checkTimesRest,
                               int checkTimesMax) {
        Intent intent = new Intent();
        // These four extra keys are the caller's contract: the result code carries the outcome and
        // the extras carry the details.
        intent.putExtra("result_message", message);
        intent.putExtra("result_token", token);
        intent.putExtra("result_time", checkTimesRest);
        intent.putExtra("result_max_time", checkTimesMax);
        setResult(result, intent);
    }

    private void handleNetworkFailure(Throwable e) {
        //关闭上传人脸进度条
        cancelWaiting();
        // Uses the same code 10002 and message as the null-response case in finishWithResult, so
        // callers handle both alike.
        setResultData(10002, StringUtils.getString(R.string.zn_sdk_network_error), "", 0, 0);
        finish();
        ToastN.show(this, R.string.zn_sdk_network_error, 1);
        ZNLog.e(TAG, String.format("upload face image failed : %s", e.toString()));
    }

    private void dismissDialog(ZDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
