// Stand-in for the WeBank cloud face SDK (com.webank.facelight, proprietary AAR): no face engine.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode { REFLECTION, ACT, NUM }
}
