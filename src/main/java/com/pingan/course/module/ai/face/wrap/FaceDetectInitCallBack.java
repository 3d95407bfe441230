package com.pingan.course.module.ai.face.wrap;

/**
 * The outcome of starting the face detector: ready, or failed for its data or for the camera.
 */
public interface FaceDetectInitCallBack {
    void fail(boolean isDataError, Throwable throwable);

    void success();
}
