// Stand-in for GSYVideoPlayer's CommonUtil (com.shuyu.gsyvideoplayer, not served).
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class CommonUtil {
    /** The activity a view's context belongs to, or null. */
    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }
}
