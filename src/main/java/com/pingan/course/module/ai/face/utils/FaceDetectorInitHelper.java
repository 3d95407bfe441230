package com.pingan.course.module.ai.face.utils;

import android.widget.FrameLayout;

import com.pingan.course.module.ai.face.views.cameraview.impl.PreviewCallback;
import com.pingan.course.module.ai.face.views.cameraview.surfaceview.CameraSurfaceView;

/**
 * Sets up the camera preview of a face screen.
 */
public class FaceDetectorInitHelper {

    /** A camera preview filling frameLayout, handing its frames to previewCallback. */
    public static CameraSurfaceView initFaceDetectPreview(FrameLayout frameLayout, PreviewCallback previewCallback) {
        CameraSurfaceView surfaceView = new CameraSurfaceView(frameLayout.getContext(), previewCallback);
        frameLayout.addView(surfaceView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return surfaceView;
    }
}
