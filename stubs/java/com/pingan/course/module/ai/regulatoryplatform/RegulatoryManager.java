// Stands in for the regulatory ("GX") SDK's entry point. Its real checks (in-class check, real-name
// and face verification against the regulator's platform) need the pingan ZN network stack and face
// engine, which are not in the build; this stand-in keeps the check in force: every check fails.
package com.pingan.course.module.ai.regulatoryplatform;

import android.content.Context;

public class RegulatoryManager {
    private static final RegulatoryManager INSTANCE = new RegulatoryManager();
    private String appId;
    private String cardId;

    public static RegulatoryManager getInstance() {
        return INSTANCE;
    }

    /** env 1 production, 2 test; false when appId is empty, env is neither or context is null. */
    public boolean initSdkWithEnvironment(Context context, int env, String appId) {
        if (appId == null || appId.isEmpty() || (env != 1 && env != 2) || context == null) return false;
        this.appId = appId;
        return true;
    }

    public void configUserInfo(int idCardType, String userName, String cardId) {
        this.cardId = cardId;
    }

    /** Answers the listener at once: the regulator's platform can't be reached, so the check fails. */
    public void checkBeforeTraining(Context context, String examRoomId, String timeStamp, String nonce, String sign, RegulatoryListener listener) {
        listener.callBack(-1, appId == null ? "regulatory SDK not initialised" : "regulatory platform unreachable", "");
    }

    public void release() {
        appId = null;
        cardId = null;
    }
}
