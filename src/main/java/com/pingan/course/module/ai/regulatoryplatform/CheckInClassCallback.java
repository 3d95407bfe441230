/*
 * Handles the reply to the check-in-class request that RegulatoryManager sends. A code of 200 with
 * a body whose check result is true opens RegulatoryActivity for the class. Any other reply opens
 * CheckInClassErrorActivity with the manager's card id. onError is empty, so a failed request
 * opens neither screen.
 */
package com.pingan.course.module.ai.regulatoryplatform;

import android.content.Context;

import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.log.ZNLog;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.regulatoryplatform.activity.CheckInClassErrorActivity;
import com.pingan.course.module.ai.regulatoryplatform.activity.RegulatoryActivity;
import com.pingan.course.module.ai.regulatoryplatform.api.CheckStudentInClassApi;

public class CheckInClassCallback extends ZNApiSubscriber<JGSdkGenericResp<CheckStudentInClassApi.Entity>> {

    public final RegulatoryManager manager;
    public final Context context;
    public final String classId;

    public CheckInClassCallback(RegulatoryManager regulatoryManager, Context context, String classId) {
        manager = regulatoryManager;
        this.context = context;
        this.classId = classId;
    }

    @Override
    public void onNext(JGSdkGenericResp<CheckStudentInClassApi.Entity> data) {
        // A reply with a null body goes to the error screen and does not throw.
        if(200 == data.getCode()
                && data.getBody() != null
                && data.getBody().isCheckResult()) {
            ZNLog.d("checkInClass","checkInClass SUCCESS!");
            RegulatoryActivity.start(context,classId);
        } else {
            // The card id is read when the reply arrives, so a configUserInfo or release call in
            // the meantime changes what is passed.
            CheckInClassErrorActivity.start(context,manager.mCardId,classId);
        }
    }

    @Override
    public void onError(Throwable t) {

    }
}
