package com.pingan.course.module.ai.regulatoryplatform.support;

import android.os.Bundle;

import com.pingan.course.module.ai.face.support.FaceVerifyContract;
import com.pingan.course.module.ai.face.support.LiveFaceVerifySupport;
import com.pingan.course.module.ai.regulatoryplatform.verify.FaceVerifyPresenter;

/**
 * What verifies the face for a verify type: types 2 and 3 are the face checks before the live
 * home and a live room; type 7 is the regulatory identity check of the class in the extras'
 * "trainId". Other types have none here (null).
 */
public class VerifySupportFactory {

    public static FaceVerifyContract.Support create(FaceVerifyContract.View view, int verifyType, Bundle extras) {
        if (verifyType == 2 || verifyType == 3) {
            return new LiveFaceVerifySupport(view, verifyType);
        }
        if (verifyType == 7 && extras != null) {
            return new FaceVerifyPresenter(view, extras.getString("trainId"));
        }
        return null;
    }
}
