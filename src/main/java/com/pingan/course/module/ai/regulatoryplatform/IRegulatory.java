package com.pingan.course.module.ai.regulatoryplatform;

import android.content.Context;

/**
 * The regulatory SDK as the app calls it: init, user info, the check before training, release.
 */
public interface IRegulatory {
    boolean initSdkWithEnvironment(Context context, int env, String appId);

    void configUserInfo(int idCardType, String userName, String cardId);

    void release();

    void checkBeforeTraining(Context context, String examRoomId, String timeStamp, String nonce, String sign, RegulatoryListener listener);

    String getSDKVersion();
}
