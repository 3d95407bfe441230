package com.pingan.common.core.config;

/**
 * Build settings of the pingan SDK, read from system properties (the app's settings place is
 * system properties too); an unset flag is off.
 */
public class AppConfig {

    public static String getConfig(String key) {
        return System.getProperty(key);
    }

    private static boolean isOn(String key) {
        return Boolean.parseBoolean(getConfig(key));
    }

    public static boolean isDebug() {
        return isOn("DEBUG");
    }

    public static boolean isDev() {
        return isOn("DEV");
    }

    public static boolean isLogEnabled() {
        return isOn("LOG_ENABLED");
    }

    public static boolean isMockMode() {
        return isOn("MOCK_MODE");
    }

    public static boolean isOtherHostEnabled() {
        return isOn("OTHER_HOST_ENABLED");
    }
}
