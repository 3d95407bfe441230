package com.pingan.course.module.ai.face.wrap;

import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.manager.OnPaFaceDetectorListener;

/**
 * The face detector's listener with nothing done on any event; screens override what they show.
 */
public abstract class FaceDetectListenerAdapter implements OnPaFaceDetectorListener {

    @Override
    public void onDetectComplete(int type, PaFaceDetectFrame faceDetectFrame) {
    }

    @Override
    public void onDetectMotionType(int motionType) {
    }

    @Override
    public void onDetectTips(int tipType) {
    }
}
