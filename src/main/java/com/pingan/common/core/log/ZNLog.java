package com.pingan.common.core.log;

import android.util.Log;

/**
 * Log of the pingan SDK: debug and info lines only while debug is on (the SDK turns it on for the
 * test environment), errors always.
 */
public class ZNLog {
    private static boolean sIsDebug;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    /** Lines go straight to the system log: nothing to open, buffer or flush. */
    public static void init() {
    }

    public static void checkFlushLog() {
    }

    public static void closeLog() {
        sIsDebug = false;
    }

    public static void d(String tag, String msg) {
        if (sIsDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sIsDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printStacktrace(Throwable t) {
        Log.e("ZNLog", Log.getStackTraceString(t));
    }
}
