// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, proprietary): platform version
// checks.
package com.baidu.idl.face.platform.utils;

import android.os.Build;

public class APIUtils {
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
