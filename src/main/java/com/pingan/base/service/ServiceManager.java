package com.pingan.base.service;

import android.content.Context;

/**
 * The services the SDK's modules offer each other. The face service (face verification and
 * collection for the live rooms) is offered by no module of this app, so there is none.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    public interface FaceService {
        void startFaceVerify(Context context, int requestCode, int verifyFrom, Object extra);

        void startFaceCollection(Object fragment, Context context, String activityClass, boolean needResult, String tips,
                                 String title, boolean showGuide, String channel, int verifyFrom);
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    /** The face service, or null when no module offers one. */
    public FaceService getFaceService() {
        return null;
    }
}
