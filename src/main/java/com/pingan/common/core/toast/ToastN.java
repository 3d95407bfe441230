package com.pingan.common.core.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's toast: a text or string resource shown for the given duration (short by default).
 */
public class ToastN {

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
