// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common), an analytics service: the served one
// sends events to its own fixed hosts, so here events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
