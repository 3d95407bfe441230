// Stand-in for the Ping An AI face detector SDK (proprietary): what the detector reports, the
// motion it asks for, a tip about the face in view, and the face frame once detection completes.
package com.pingan.ai.face.manager;

import com.pingan.ai.face.entity.PaFaceDetectFrame;

public interface OnPaFaceDetectorListener {
    void onDetectComplete(int type, PaFaceDetectFrame frame);

    void onDetectMotionType(int motionType);

    void onDetectTips(int tipType);
}
