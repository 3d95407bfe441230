/*
 * Fetches the comes-back token for RegulatoryActivity. On a 200 reply with a body, the token is
 * stored on the activity through setResultToken. Any other reply is dropped without effect, and a
 * request error is only logged.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.log.ZNLog;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.regulatoryplatform.bean.IndentityResponse;

public class ComesBackTokenSubscriber extends ZNApiSubscriber<JGSdkGenericResp<IndentityResponse>> {

    public final RegulatoryActivity activity;

    public ComesBackTokenSubscriber(RegulatoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(JGSdkGenericResp<IndentityResponse> response) {
        if (200 == response.getCode() && response.getBody() != null) {
            RegulatoryActivity.setResultToken(activity, response.getBody().getComesBackToken());
        }
    }

    @Override
    public void onError(Throwable t) {
        ZNLog.e("getComesBackToken", "getComesBackToken error!");
    }

}
