package com.pingan.base;

import android.content.Context;

import com.pingan.common.ui.log.HttpLogSourceKt;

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
        // with logging on, the HTTP log window's source takes the logged calls from now on
        HttpLogSourceKt.getLogSource();
    }
}
