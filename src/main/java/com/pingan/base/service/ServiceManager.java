package com.pingan.base.service;

import android.content.Context;

import com.pingan.course.module.ai.face.service.FaceServiceImpl;

/**
 * The services the SDK's modules offer each other: the face service (face verification and
 * collection for the live rooms) is the AI module's.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();
    private final FaceService faceService = new FaceServiceImpl();

    public interface FaceService {
        void startFaceVerify(Context context, int requestCode, int verifyFrom, Object extra);

        void startFaceCollection(Object fragment, Context context, String naviClass, boolean needResult, String exitDialogContent,
                                 String tips, boolean needShowExitDialog, String verifyCodeType, int verifyFrom);
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public FaceService getFaceService() {
        return faceService;
    }
}
