// Stand-in for the WeBank cloud face SDK (com.webank.facelight, proprietary AAR): no face engine.
// initSdk checks the keyLicence of the input data; no licence is valid here, so it answers
// onLoginFailed and face capture never starts.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk instance = new WbCloudFaceVerifySdk();
    private boolean loggedIn;

    public static WbCloudFaceVerifySdk getInstance() {
        return instance;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        InputData inputData = (InputData) data.getSerializable("inputData");
        loggedIn = inputData != null && licenceValid(inputData.keyLicence);
        if (loggedIn) {
            listener.onLoginSuccess();
        } else {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorCodeKeyLicenceError", "licence not valid"));
        }
    }

    /** The licence check: no licence is valid here. */
    private boolean licenceValid(String keyLicence) {
        return false;
    }

    /**
     * Here isSuccess stays false on every call and onFinish runs at once. The SDK opens its
     * face-capture screen and reports the outcome to onFinish when that screen ends.
     */
    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        result.setError(new WbFaceError("WBFaceErrorCodeNoCamera", loggedIn ? "no face engine" : "not logged in"));
        listener.onFinish(result);
    }

    public static class InputData implements Serializable {
        public final String faceId, orderNo, appId, version, nonce, userId, sign, keyLicence;
        public final FaceVerifyStatus.Mode mode;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }
    }
}
