package com.pingan.common.core.padata;

import android.app.Activity;
import android.os.SystemClock;

import com.pingan.common.core.log.ZNLog;

/**
 * Page-view data: notes when a screen comes to the front and logs how long it stayed there.
 */
public class PageDataReporter {
    private static final String TAG = "PageDataReporter";

    private static String sPage;
    private static long sResumedAt;

    public static void onResume(Activity activity) {
        sPage = activity.getClass().getName();
        sResumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Activity activity) {
        if (activity.getClass().getName().equals(sPage)) {
            ZNLog.i(TAG, sPage + " shown " + (SystemClock.elapsedRealtime() - sResumedAt) + " ms");
            sPage = null;
        }
    }
}
