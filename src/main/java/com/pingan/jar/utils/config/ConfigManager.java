package com.pingan.jar.utils.config;

import com.dravivex.train.basesdk.util.AppSettingsKt;

/**
 * The SDK's settings by name. Its hosts (SERVER_HOST...) are the app's server (AppSettings),
 * without the closing "/"; any other value is the system property "train.config.NAME".
 */
public class ConfigManager {

    public static String getValue(String name) {
        if (name.startsWith("SERVER_HOST")) {
            return AppSettingsKt.getBaseUrl().replaceAll("/$", "");
        }
        return System.getProperty("train.config." + name, "");
    }
}
