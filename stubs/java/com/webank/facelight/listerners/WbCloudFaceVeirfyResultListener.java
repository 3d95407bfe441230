// Stand-in for the WeBank cloud face SDK (com.webank.facelight, proprietary AAR): no face engine.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
