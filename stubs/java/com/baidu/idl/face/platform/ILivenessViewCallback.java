// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary): the screen a liveness
// check drives.
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.FaceExtInfo;

public interface ILivenessViewCallback {
    void setCurrentLiveType(LivenessTypeEnum type);

    void setFaceInfo(FaceExtInfo info);

    void animStop();

    void viewReset();
}
