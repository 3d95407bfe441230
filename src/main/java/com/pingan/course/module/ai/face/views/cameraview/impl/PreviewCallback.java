package com.pingan.course.module.ai.face.views.cameraview.impl;

/**
 * Receives each camera preview frame (NV21).
 */
public interface PreviewCallback {
    void onPreviewFrame(byte[] data);
}
