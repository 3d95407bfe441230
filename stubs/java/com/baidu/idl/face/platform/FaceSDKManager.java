// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary, native): no face
// engine. initialize checks the licence and, as no licence is valid here, answers initFailure; the
// liveness strategy has no detector, so every frame it is given reports that no face was found.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Rect;

import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;
import java.util.List;

public class FaceSDKManager {
    private static final FaceSDKManager instance = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return instance;
    }

    public void initialize(Context context, String licenseId, String licenseFile, IInitCallback callback) {
        if (licenceValid(licenseId, licenseFile)) {
            callback.initSuccess();
        } else {
            callback.initFailure(-1, "licence not valid: " + licenseId);
        }
    }

    /** The licence check: no licence is valid here. */
    private boolean licenceValid(String licenseId, String licenseFile) {
        return false;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public ILivenessStrategy getLivenessStrategyModule(ILivenessViewCallback viewCallback) {
        return new ILivenessStrategy() {
            private ILivenessStrategyCallback callback;

            @Override
            public void setPreviewDegree(int degree) {
            }

            @Override
            public void setLivenessStrategySoundEnable(boolean enabled) {
            }

            @Override
            public void setLivenessStrategyConfig(List<LivenessTypeEnum> types, Rect detectRect, Rect previewRect,
                                                  ILivenessStrategyCallback callback) {
                this.callback = callback;
            }

            @Override
            public void livenessStrategy(byte[] frame) {
                if (callback != null) {
                    callback.onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected, "未检测到人脸",
                            new HashMap<String, ImageInfo>(), new HashMap<String, ImageInfo>(), 0);
                }
            }

            @Override
            public void reset() {
                viewCallback.viewReset();
            }
        };
    }
}
