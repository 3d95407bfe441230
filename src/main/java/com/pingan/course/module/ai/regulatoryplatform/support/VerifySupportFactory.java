package com.pingan.course.module.ai.regulatoryplatform.support;

import android.os.Bundle;

import com.pingan.course.module.ai.face.support.FaceVerifyContract;
import com.pingan.course.module.ai.regulatoryplatform.verify.FaceVerifyPresenter;

/**
 * What verifies the face for a verify type: type 7 is the regulatory identity check of the class
 * in the extras' "trainId". Other types have none here (null).
 */
public class VerifySupportFactory {

    public static FaceVerifyContract.Support create(FaceVerifyContract.View view, int verifyType, Bundle extras) {
        if (verifyType == 7 && extras != null) {
            return new FaceVerifyPresenter(view, extras.getString("trainId"));
        }
        return null;
    }
}
