package com.pingan.base;

import android.content.Context;

/**
 * The SDK's application context, set by the app's Application at start and by RegulatoryManager.
 */
public class ZNApplication {

    private static Context sZNContext;

    public static Context getZNContext() {
        return sZNContext;
    }

    public static void setZNContext(Context context) {
        sZNContext = context;
    }
}
