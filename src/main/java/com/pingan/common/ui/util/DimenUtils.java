/*
 * Converts a dimension resource to whole pixels using the app from Utils.getApp(), and returns 0
 * when there is no app.
 */
package com.pingan.common.ui.util;

import android.app.Application;

import androidx.annotation.DimenRes;

import com.blankj.utilcode.util.Utils;

public class DimenUtils {
    public static int getDimen(@DimenRes int dimenId) {
        Application application = Utils.getApp();
        return application == null ? 0 : (int) application.getApplicationContext().getResources().getDimension(dimenId);
    }
}
