package com.dravivex.train;

import android.hardware.Camera;

public class CameraUtils {
    /** Releases the camera; a camera already released or null is left alone. */
    public static void releaseCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            camera.release();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
