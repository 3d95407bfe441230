package com.pingan.course.module.ai.face.wrap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.pingan.ai.face.manager.PaFaceDetectorManager;
import com.pingan.common.core.log.ZNLog;

import java.util.List;

/**
 * The face detector as the face screens use it: started for a screen once the camera may be used,
 * given the motions to ask for and the camera frames, stopped and released with the screen.
 */
public class FaceDetectFunction {
    private static final String TAG = "FaceDetectFunction";
    private final PaFaceDetectorManager mManager = PaFaceDetectorManager.getInstance();
    private List<Integer> mMotions;
    private int mFrames;

    /**
     * Without the camera permission the start fails (not a data error); otherwise the detector is
     * started with the context and success is reported.
     */
    public void init(Context context, FaceDetectInitCallBack callBack) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            callBack.fail(false, new SecurityException("camera permission not granted"));
            return;
        }
        mManager.initFaceDetector(context);
        callBack.success();
    }

    public void setMotions(List<Integer> motions) {
        mMotions = motions;
        mManager.setMotions(motions);
    }

    public void setCallBack(FaceDetectListenerAdapter listener) {
        mManager.setOnFaceDetectorListener(listener);
    }

    public void startDetect() {
        mManager.startFaceDetect();
    }

    public void stopDetect() {
        mManager.stopFaceDetect();
    }

    public void detectPreviewFrame(int index, byte[] data, int cameraMode, int cameraOri, int width, int height) {
        mFrames = index;
        mManager.detectPreviewFrame(data, cameraMode, cameraOri, width, height);
    }

    public void release() {
        mManager.release();
    }

    /**
     * Writes what this detection saw to the log: the motions asked for and the frames handed in.
     */
    public void collectLog() {
        ZNLog.i(TAG, "face detect: motions " + mMotions + ", frames " + mFrames);
    }
}
