// Stand-in for the Ping An AI face detector SDK (proprietary): the manager singleton holding its
// controller, which the regulatory SDK reads by reflection (field mControl) to drop its Context.
package com.pingan.ai.face.manager;

import com.pingan.ai.face.control.FaceControl;

public class PaFaceDetectorManager {
    private static final PaFaceDetectorManager INSTANCE = new PaFaceDetectorManager();

    private final FaceControl mControl = new FaceControl();

    public static PaFaceDetectorManager getInstance() {
        return INSTANCE;
    }
}
