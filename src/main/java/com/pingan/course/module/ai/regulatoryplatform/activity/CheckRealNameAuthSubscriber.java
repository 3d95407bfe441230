/*
 * Handles the reply to the real-name authentication check for RegulatoryActivity. A passed check
 * chains into checkNameAndIdCard. Otherwise, if the body reports zero remaining checks, the finish
 * step is shown with the maximum check count. In every other case the user goes to face
 * verification, and request errors are only logged.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.log.ZNLog;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.regulatoryplatform.api.CheckRealNameAuthApi;

public class CheckRealNameAuthSubscriber extends ZNApiSubscriber<JGSdkGenericResp<CheckRealNameAuthApi.Entity>> {

    public final RegulatoryActivity activity;

    public CheckRealNameAuthSubscriber(RegulatoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(JGSdkGenericResp<CheckRealNameAuthApi.Entity> response) {
        if (200 == response.getCode() && response.getBody() != null) {
            if (response.getBody().isCheckResult()) {
                RegulatoryActivity.checkNameAndIdCard(activity);
            } else {
                if (response != null && response.getBody() != null) {
                    // A checkTimesRest of 0 ends the flow. For example, a body with rest 0 and max
                    // 3 shows STEP_FINISH with 3, and the return skips face verification.
                    if(0 == response.getBody().getCheckTimesRest()) {
                        RegulatoryActivity.showStepFor(activity, RegulatoryActivity.STEP_FINISH, 1,
                                RegulatoryActivity.STEP_NONE, 0, response.getBody().getCheckTimesMax());
                        return;
                    }
                }
                RegulatoryActivity.showFaceVerify(activity);
            }
        } else {
            // A non-200 reply that still carries a body is handled like a failed check, so an
            // exhausted count reaches the finish step even when the code is not 200.
            if (response != null && response.getBody() != null) {
                if(0 == response.getBody().getCheckTimesRest()) {
                    RegulatoryActivity.showStepFor(activity, RegulatoryActivity.STEP_FINISH, 1,
                            RegulatoryActivity.STEP_NONE, 0, response.getBody().getCheckTimesMax());
                    return;
                }
            }
            RegulatoryActivity.showFaceVerify(activity);
        }

    }

    @Override
    public void onError(Throwable t) {
        ZNLog.e("checkRealNameAuth", "checkRealNameAuth error!");
    }

}
