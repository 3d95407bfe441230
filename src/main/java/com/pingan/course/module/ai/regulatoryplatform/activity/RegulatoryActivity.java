/*
 * Runs the face-recognition flow for one training id by swapping fragments in a single container.
 * onCreate takes the id from the intent or from saved state and starts the real-name auth check.
 * The static helpers let other classes reach the private steps, including the subscribers built
 * here with this activity. Recognition screens report back through onActivityResult, which stores
 * the code, message and token and shows a result page. pendingStep keeps the step that page leads
 * to when recognition starts again. When the user leaves, the registered regulatory listener gets
 * either the stored result or the cancel code -2.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.StringUtils;
import com.pingan.base.activity.BaseActivity;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.log.ZNLog;
import com.pingan.course.module.ai.R;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;
import com.pingan.course.module.ai.regulatoryplatform.api.CheckNameAndIdCardNumApi;
import com.pingan.course.module.ai.regulatoryplatform.api.CheckRealNameAuthApi;
import com.pingan.course.module.ai.regulatoryplatform.api.GetComesBackTokenApi;

/**
 * @description: 人脸识别主界面
 */
public class RegulatoryActivity extends BaseActivity implements ResultCallback {

    private static final String TAG = "RegulatoryActivity";
    /**
     * showStep treats STEP_VERIFY and STEP_REGULATORY alike, opens the identity page for
     * STEP_IDENTITY, and shows the result page for any other value. STEP_NONE is passed as the
     * next phase when no result page follows.
     */
    public static int STEP_NONE = -1, STEP_VERIFY = 1, STEP_IDENTITY = 2, STEP_REGULATORY = 3, STEP_FINISH = 4;

    private String trainsId;
    private String resultMessage;
    private String resultToken;
    /**
     * -2 is the same code that onCancel reports, so onRecognitionFinished reports -2 if it runs
     * before onActivityResult has stored a code.
     */
    private int resultCode = -2;

    //结果页之后要显示的步骤
    private int pendingStep;
    /**
     * onBackPressed reads currentStep to choose between reporting the result and reporting a
     * cancel.
     */
    private int currentStep;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zn_sdk_certification_face_verify);
        if (savedInstanceState == null) {
            trainsId = getIntent().getStringExtra("trainsID");
        } else {
            trainsId = savedInstanceState.getString("trainsID");
        }
        // This must run after trainsId is set, because the auth request is built from it.
        checkRealNameAuth();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putString("trainsID", trainsId);
        super.onSaveInstanceState(outState);
    }

    public static void checkNameAndIdCard(RegulatoryActivity motherFragment) {
        motherFragment.requestNameIdCheck();
    }

    /**
     * Sends the user name and ID card type held by RegulatoryManager.
     */
    private void requestNameIdCheck() {
        CheckNameAndIdCardNumSubscriber subscriber = new CheckNameAndIdCardNumSubscriber(this);
        CheckNameAndIdCardNumApi request =
            new CheckNameAndIdCardNumApi(RegulatoryManager.getInstance().getUserName(),
                RegulatoryManager.getInstance().getIDCardType());
        ZNApiExecutor.execute(request.build(), subscriber, this);
    }

    private void checkRealNameAuth() {
        // With no training id, the activity logs and finishes without calling the regulatory
        // listener.
        if (TextUtils.isEmpty(trainsId)) {
            ZNLog.e(TAG, "checkRealNameAuth mTrainingId:" + trainsId);
            finish();
            return;
        }
        CheckRealNameAuthSubscriber subscriber = new CheckRealNameAuthSubscriber(this);
        CheckRealNameAuthApi request = new CheckRealNameAuthApi(trainsId);
        ZNApiExecutor.execute(request.build(), subscriber, this);
    }

    private void fetchComesBackToken() {
        ComesBackTokenSubscriber subscriber = new ComesBackTokenSubscriber(this);
        GetComesBackTokenApi request = new GetComesBackTokenApi(trainsId);
        ZNApiExecutor.execute(request.build(), subscriber, this);
    }

    /**
     * A card type of "010" opens STEP_VERIFY and any other type opens STEP_REGULATORY. No result
     * page is involved, so the flag and counts are zero.
     */
    private void launchFaceVerify() {
        int showStep =
            RegulatoryManager.getInstance().getIDCardType().equals("010") ? STEP_VERIFY
                : STEP_REGULATORY;
        showStep(showStep, 0, STEP_NONE, 0, 0);
    }

    public static void showFaceVerify(RegulatoryActivity activity) {
        activity.launchFaceVerify();
    }

    /**
     * This reuses pendingStep, which the result page branch set to its next phase, so starting
     * again reopens the step chosen from the request code.
     */
    @Override public void onStartRecognition() {
        showStep(pendingStep, -1, STEP_NONE, 0, 0);
    }

    /**
     * Example: showStep(STEP_FINISH, 0, STEP_IDENTITY, 1, 3) sets currentStep to 4 and pendingStep
     * to 2, then shows the result fragment with max 3, count 1, flag 0 and next phase 2. For steps
     * 1 to 3, both fields equal step.
     */
    private void showStep(int step, int resultFlag, int nextPhrase, int count, int maxCount) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        pendingStep = step;
        currentStep = step;
        if (step == STEP_VERIFY || step == STEP_REGULATORY) {
            transaction.replace(R.id.zn_sdk_verify_container,
                RegulatoryFragment.newInstance(step, trainsId, this));
        } else if (step == STEP_IDENTITY) {
            transaction.replace(R.id.zn_sdk_verify_container,
                IdentityFragment.newInstance(trainsId, this));
        } else {
            pendingStep = nextPhrase;
            transaction.replace(R.id.zn_sdk_verify_container,
                RegulatoryResultFragment.newInstance(maxCount, count, resultFlag, nextPhrase, this));
        }
        transaction.commit();
    }

    public static void showStepFor(RegulatoryActivity activity, int step, int result, int phrase,
        int count, int max) {
        activity.showStep(step, result, phrase, count, max);
    }

    /**
     * A result code of 0 counts as a cancel: -2 is reported and the activity finishes. Otherwise
     * -1 is stored as 0 and other codes are stored unchanged. A stored 0 with an empty token
     * starts fetchComesBackToken, which runs asynchronously. Request code 6 maps to
     * STEP_REGULATORY, 5 to STEP_IDENTITY, and 4 or any other code to STEP_VERIFY. The result page
     * receives the raw resultCode, for example -1, not the stored value.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZNLog.i(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (resultCode == 0) {
            // 取消
            if (RegulatoryManager.getInstance().getRegulatoryListener() != null) {
                RegulatoryManager.getInstance()
                    .getRegulatoryListener()
                    .callBack(-2,
                        StringUtils.getString(R.string.zn_sdk_cerification_check_in_cancel_tips), "");
            }
            finish();
            return;
        }

        this.resultCode = resultCode;
        if (resultCode == -1) {
            this.resultCode = 0;
        }
        int count = 0, top = 0;
        if (data != null) {
            resultMessage = data.getStringExtra("result_message");
            resultToken = data.getStringExtra("result_token");
            count = data.getIntExtra("result_time", 0);
            top = data.getIntExtra("result_max_time", 0);
            if (this.resultCode == 0 && TextUtils.isEmpty(resultToken)) {
                fetchComesBackToken();
            }
        }

        int nextPage = STEP_VERIFY;
        if (4 != requestCode) {
            if (6 == requestCode) {
                nextPage = STEP_REGULATORY;
            } else if (5 == requestCode) {
                nextPage = STEP_IDENTITY;
            }
        }

        showStep(STEP_FINISH, resultCode, nextPage, count, top);
    }

    /**
     * The token is returned unchanged so that the caller can chain on it.
     */
    public static String setResultToken(RegulatoryActivity activity, String resultToken) {
        activity.resultToken = resultToken;
        return resultToken;
    }

    /**
     * The listener is notified before super.onBackPressed closes the activity. Only the result
     * page reports the stored result; every other step reports a cancel.
     */
    @Override public void onBackPressed() {
        if (currentStep == STEP_FINISH) {
            onRecognitionFinished();
        } else {
            onCancel();
        }
        super.onBackPressed();
    }

    @Override public void onCancel() {
        if (RegulatoryManager.getInstance().getRegulatoryListener() != null) {
            RegulatoryManager.getInstance()
                .getRegulatoryListener()
                .callBack(-2, getString(R.string.zn_sdk_cerification_check_in_cancel_tips), "");
        }
    }

    @Override public void onRecognitionFinished() {
        if (RegulatoryManager.getInstance().getRegulatoryListener() != null) {
            RegulatoryManager.getInstance()
                .getRegulatoryListener()
                .callBack(resultCode, resultMessage, resultToken);
        }
    }

    /**
     * The id travels under the key trainsID, which onCreate and onSaveInstanceState also use.
     */
    public static void start(Context context, String trainsID) {
        Intent intent = new Intent(context, RegulatoryActivity.class);
        intent.putExtra("trainsID", trainsID);
        context.startActivity(intent);
    }
}
