package com.dravivex.train;

import com.pingan.common.core.log.ZNLog;
import com.pingan.jar.base.PinganBaseApplication;

/**
 * Reports the SDK's open screens after a screen starts another or is destroyed.
 */
public class ActivityTracker {

    public static void report() {
        ZNLog.i("ActivityTracker", "open screens: " + PinganBaseApplication.activities.size());
    }
}
