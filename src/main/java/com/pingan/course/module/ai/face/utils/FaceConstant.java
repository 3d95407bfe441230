package com.pingan.course.module.ai.face.utils;

import android.content.Context;

import com.pingan.common.core.R;
import com.pingan.component.data.account.LoginBusiness;
import com.pingan.jar.utils.PrefUtils;

/**
 * The face detector's codes as the face screens show them (the motions they ask for and the tip
 * about a covered face), and the signed-in user's face settings.
 */
public class FaceConstant {
    /** Motion: blink. */
    public static final int MOTION_BLINK = 2000;
    /** Motion: look straight at the screen. */
    public static final int MOTION_FACE_FRONT = 2010;
    /** Tip: something covers the face. */
    public static final int TIP_FACE_COVERED = 3001;

    /** The prompt for a motion or tip code; any other code asks to keep the face in the frame. */
    public static String getDescription(Context context, int code) {
        switch (code) {
            case MOTION_BLINK:
                return context.getString(R.string.zn_sdk_ai_face_motion_blink);
            case MOTION_FACE_FRONT:
                return context.getString(R.string.zn_sdk_ai_face_motion_front);
            case TIP_FACE_COVERED:
                return context.getString(R.string.zn_sdk_ai_face_detect_cover_tip_content);
            default:
                return context.getString(R.string.zn_sdk_ai_face_keep_in_frame);
        }
    }

    /** Whether the user turned face sign-in on (FaceSettingsActivity). */
    public static boolean isFaceEnabled(Context context) {
        return PrefUtils.getBoolean2("face_enabled_" + LoginBusiness.getInstance().getUmid(), false);
    }

    public static void setFaceEnabled(Context context, boolean enabled) {
        PrefUtils.putBoolean("face_enabled_" + LoginBusiness.getInstance().getUmid(), enabled);
    }

    /** Records that the user's face picture is on the server. */
    public static void setIsFaceUpload(Context context, boolean uploaded) {
        PrefUtils.putBoolean("face_uploaded_" + LoginBusiness.getInstance().getUmid(), uploaded);
    }
}
