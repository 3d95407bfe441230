package com.pingan.course.module.ai.face.utils;

/**
 * Reading the face detector's tips.
 */
public class FaceDetectorUtils {

    public static boolean isFaceCovered(int tipType) {
        return tipType == FaceConstant.TIP_FACE_COVERED;
    }
}
