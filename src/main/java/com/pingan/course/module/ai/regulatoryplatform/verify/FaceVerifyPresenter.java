/*
 * Presenter for the face verification screen. upload sends the best frame, converted by
 * FaceBitmapUtil, with type "jpeg" and the session id to the authentication API.
 * IdentityVerifyCallback writes the outcome back through the static accessors. onGiveUp returns
 * the stored code, message and token as the activity result and finishes the activity, so it
 * serves both the give-up exit and the success exit.
 */
package com.pingan.course.module.ai.regulatoryplatform.verify;

import android.content.Intent;

import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.course.module.ai.face.support.FaceVerifyContract;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;
import com.pingan.course.module.ai.regulatoryplatform.api.AuthenticationApi;

public class FaceVerifyPresenter implements FaceVerifyContract.Support {

    private FaceVerifyContract.View view;
    private final String sessionId;
    /**
     * Stays 10002 if the user leaves before any reply arrives. The callback replaces it with the
     * server code, or with -1 (Activity.RESULT_OK) on success.
     */
    private int resultCode = 10002;
    private String resultMessage = "";
    private String resultToken = "";

    public FaceVerifyPresenter(FaceVerifyContract.View activity, String sessionId) {
        this.view = activity;
        this.sessionId = sessionId;
    }

    @Override
    public void onGiveUp() {
        // The result has to be set before finish() for the caller to receive it, so the order of
        // these two calls matters.
        sendResult(resultCode, resultMessage, resultToken);
        view.getActivity().finish();
    }

    @Override
    public void upload(String bestImage) {

        AuthenticationApi api = new AuthenticationApi(FaceBitmapUtil.getStringUtf_8(bestImage), "jpeg", sessionId);
        IdentityVerifyCallback callback = new IdentityVerifyCallback(this);
        ZNApiExecutor.execute(api.build(),callback,view.getActivity());
    }


    private void sendResult(int code, String msg, String token) {
        Intent intent = new Intent();
        intent.putExtra("result_message", msg);
        intent.putExtra("result_token", token);
        // The attempt values are fixed at 1 of 3; nothing in this class counts attempts.
        intent.putExtra("result_time", 1);
        intent.putExtra("result_max_time", 3);
        view.getActivity().setResult(code, intent);
    }

    /**
     * These static accessors give IdentityVerifyCallback access to private state. Each setter
     * returns the value it wrote.
     */
    public static FaceVerifyContract.View getView(FaceVerifyPresenter faceVerifyPresenter) {
        return faceVerifyPresenter.view;
    }

    public static int setResultCode(FaceVerifyPresenter faceVerifyPresenter, int code) {
        faceVerifyPresenter.resultCode = code;
        return code;
    }

    public static String setResultMessage(FaceVerifyPresenter faceVerifyPresenter, String message) {
        faceVerifyPresenter.resultMessage = message;
        return message;
    }

    public static String setResultToken(FaceVerifyPresenter faceVerifyPresenter, String token) {
        faceVerifyPresenter.resultToken = token;
        return token;
    }
}
