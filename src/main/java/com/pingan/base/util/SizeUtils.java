package com.pingan.base.util;

import android.content.Context;

public class SizeUtils {

    /** dp to pixels at the context's density, rounded to the nearest pixel. */
    public static int dp2pix(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A dimension resource in pixels. */
    public static int dp2pixFromDimens(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
