package com.pingan.common.core.config;

/**
 * Core SDK settings: private mode sends private APIs the private default params.
 */
public class CoreConfig {

    public static boolean isPrivateMode() {
        return Boolean.parseBoolean(AppConfig.getConfig("PRIVATE_MODE"));
    }
}
