/*
 * The API console opens only in debug builds with the stored flag set, which defaults to false.
 */
package com.pingan.common.core.section.gate;

import com.pingan.common.core.config.AppConfig;
import com.pingan.jar.utils.PrefUtils;

public class ApiConsoleGate {
    public static boolean isApiConsoleEnabled() {
        return AppConfig.isDebug() && PrefUtils.getBoolean2("KEY_OPEN_API_CONSOLE", false);
    }
}
