// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary): where a liveness
// check reports each status, and at the end the best images.
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public interface ILivenessStrategyCallback {
    void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> cropImages,
                              HashMap<String, ImageInfo> sourceImages, int currentLiveType);
}
