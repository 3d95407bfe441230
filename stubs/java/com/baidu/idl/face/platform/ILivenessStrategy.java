// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary): a liveness check run
// over camera frames.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

import java.util.List;

public interface ILivenessStrategy {
    void setPreviewDegree(int degree);

    void setLivenessStrategySoundEnable(boolean enabled);

    void setLivenessStrategyConfig(List<LivenessTypeEnum> types, Rect detectRect, Rect previewRect,
                                   ILivenessStrategyCallback callback);

    void livenessStrategy(byte[] frame);

    void reset();
}
