package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.regulatoryplatform.bean.IndentityResponse;

public class FaceVerifySubscriber extends ZNApiSubscriber<JGSdkGenericResp<IndentityResponse>> {

    public final RegulatoryFaceCaptureVerifyActivity activity;

    public FaceVerifySubscriber(RegulatoryFaceCaptureVerifyActivity activity) {
        this.activity = activity;
    }

    /**
     * The waiting indicator is cancelled first, so every reply clears it. Only a non-null reply
     * with a body and code 200 counts as success; anything else, including null, goes to
     * dispatchUploadFailed.
     */
    @Override
    public void onNext(JGSdkGenericResp<IndentityResponse> response) {
        activity.cancelWaiting();
        if (response != null && response.getBody() != null && response.getCode() == 200) {
            RegulatoryFaceCaptureVerifyActivity.dispatchVerifyPassed(activity, response);
        } else {
            RegulatoryFaceCaptureVerifyActivity.dispatchUploadFailed(activity, response);
        }
    }

    /**
     * Log collection is triggered after the error has been handled.
     */
    @Override
    public void onError(Throwable e) {
        RegulatoryFaceCaptureVerifyActivity.dispatchNetworkFailure(activity, e);
        RegulatoryFaceCaptureVerifyActivity.dispatchCollectLog(activity);
    }

}
