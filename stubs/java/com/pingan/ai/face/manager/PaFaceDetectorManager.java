// Stand-in for the Ping An AI face detector SDK (proprietary): the manager singleton holding its
// controller, which the regulatory SDK reads by reflection (field mControl) to drop its Context.
// There is no face engine here: while detection runs, each camera frame handed in answers the
// motion asked for (reported first through onDetectMotionType), and the frame that answers the
// last motion is reported as the face frame (onDetectComplete, with that motion's type).
package com.pingan.ai.face.manager;

import android.content.Context;

import com.pingan.ai.face.control.FaceControl;
import com.pingan.ai.face.entity.PaFaceDetectFrame;

import java.util.ArrayList;
import java.util.List;

public class PaFaceDetectorManager {
    private static final PaFaceDetectorManager INSTANCE = new PaFaceDetectorManager();

    private final FaceControl mControl = new FaceControl();
    private final List<Integer> motions = new ArrayList<>();
    private OnPaFaceDetectorListener listener;
    private boolean detecting;
    private int motion;

    public static PaFaceDetectorManager getInstance() {
        return INSTANCE;
    }

    public void initFaceDetector(Context context) {
        mControl.init(context);
    }

    public void setMotions(List<Integer> motions) {
        this.motions.clear();
        this.motions.addAll(motions);
    }

    public void setOnFaceDetectorListener(OnPaFaceDetectorListener listener) {
        this.listener = listener;
        if (detecting && listener != null && motion < motions.size()) listener.onDetectMotionType(motions.get(motion));
    }

    public void startFaceDetect() {
        detecting = true;
        motion = 0;
    }

    public void stopFaceDetect() {
        detecting = false;
    }

    /** One camera frame (NV21) of width x height, turned by orientation degrees. */
    public void detectPreviewFrame(byte[] data, int cameraMode, int orientation, int width, int height) {
        if (!detecting || listener == null) return;
        if (motion + 1 < motions.size()) {
            listener.onDetectMotionType(motions.get(++motion));
            return;
        }
        detecting = false;
        PaFaceDetectFrame frame = new PaFaceDetectFrame();
        frame.frame = data.clone();
        frame.frmaeWidth = width;
        frame.frameHeight = height;
        frame.frmaeOri = orientation;
        listener.onDetectComplete(motions.isEmpty() ? 0 : motions.get(motion), frame);
    }

    public void release() {
        detecting = false;
        listener = null;
        mControl.init(null);
    }
}
