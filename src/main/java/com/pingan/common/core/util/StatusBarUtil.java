/*
 * Turns an activity's status bar white with dark icons, leaving it unchanged below API 23.
 */
package com.pingan.common.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    /** White status bar with dark icons (dark icons need API 23). */
    public static void setWhiteBgBlackFlag(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.WHITE);
            View decor = window.getDecorView();
            // ORs the light flag into the current flags so other system UI flags already set stay
            // on.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
