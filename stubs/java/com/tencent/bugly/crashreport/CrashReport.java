// Stand-in for Bugly's CrashReport (com.tencent.bugly:crashreport), a crash-reporting service: the
// served one loads native code, installs a crash handler and reports to its own fixed hosts, so here
// crash reporting stays off.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
