// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary): dp to pixels.
package com.baidu.idl.face.platform.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
