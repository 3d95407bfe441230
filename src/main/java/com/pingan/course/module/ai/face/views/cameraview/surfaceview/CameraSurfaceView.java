package com.pingan.course.module.ai.face.views.cameraview.surfaceview;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pingan.common.core.log.ZNLog;
import com.pingan.course.module.ai.face.views.cameraview.impl.PreviewCallback;

/**
 * The camera preview of the face screens: the front camera (else the first one) drawn on this
 * surface, each preview frame handed to the PreviewCallback.
 */
public class CameraSurfaceView extends SurfaceView {
    private static final String TAG = "CameraSurfaceView";
    private final PreviewCallback mPreviewCallback;
    private Camera mCamera;
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private int mCameraId;

    public CameraSurfaceView(Context context, PreviewCallback previewCallback) {
        super(context);
        mPreviewCallback = previewCallback;
    }

    /**
     * Opens the camera, or keeps the one already open. Returns false when it can't be opened.
     */
    public boolean openCamera() {
        if (mCamera != null) {
            return true;
        }
        mCameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, mCameraInfo);
            if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraId = i;
                break;
            }
        }
        try {
            Camera.getCameraInfo(mCameraId, mCameraInfo);
            mCamera = Camera.open(mCameraId);
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    mPreviewCallback.onPreviewFrame(data);
                }
            });
            return true;
        } catch (RuntimeException e) {
            ZNLog.e(TAG, "open camera " + mCameraId + " failed: " + e);
            mCamera = null;
            return false;
        }
    }

    public void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
        } catch (Exception e) {
            ZNLog.e(TAG, "no preview display: " + e);
        }
        mCamera.startPreview();
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void relase() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /** 1 for the front camera, 0 for a back one. */
    public int getCameraMode() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
    }

    /** The degrees the camera image is turned from the screen. */
    public int getCameraOri() {
        return mCameraInfo.orientation;
    }

    public int getCameraWidth() {
        return mCamera == null ? 0 : mCamera.getParameters().getPreviewSize().width;
    }

    public int getCameraHeight() {
        return mCamera == null ? 0 : mCamera.getParameters().getPreviewSize().height;
    }
}
