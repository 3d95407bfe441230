// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common), an analytics service: the served one
// sends device data to its own fixed hosts, so here analytics stays off.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
