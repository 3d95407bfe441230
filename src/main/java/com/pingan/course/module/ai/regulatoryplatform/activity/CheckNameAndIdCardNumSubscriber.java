/*
 * Receives the reply to the name and ID-card check for RegulatoryActivity and picks the next
 * screen. A passed check moves to the identity step. A failed check, a non-200 code or a missing
 * body sends the user to face verification.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.regulatoryplatform.api.CheckNameAndIdCardNumApi;

public class CheckNameAndIdCardNumSubscriber extends ZNApiSubscriber<JGSdkGenericResp<CheckNameAndIdCardNumApi.Entity>> {

    public final RegulatoryActivity activity;

    public CheckNameAndIdCardNumSubscriber(RegulatoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(JGSdkGenericResp<CheckNameAndIdCardNumApi.Entity> response) {
        // Only code 200 with a body whose checkResult is true skips showFaceVerify. Both a false
        // result and a bad reply end up there.
        if (200 == response.getCode() && response.getBody() != null) {
            if (response.getBody().isCheckResult()) {
                RegulatoryActivity.showStepFor(activity, RegulatoryActivity.STEP_IDENTITY, 0,
                        RegulatoryActivity.STEP_NONE, 0, 0);
            } else {
                RegulatoryActivity.showFaceVerify(activity);
            }
        } else {
            RegulatoryActivity.showFaceVerify(activity);
        }
    }

    /**
     * A failed request does nothing here, so no step is shown.
     */
    @Override
    public void onError(Throwable t) {

    }

}
