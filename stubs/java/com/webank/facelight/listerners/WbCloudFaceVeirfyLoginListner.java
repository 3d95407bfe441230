// Stand-in for the WeBank cloud face SDK (com.webank.facelight, proprietary AAR): no face engine.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
