package com.pingan.jar.utils.url;

/**
 * The SDK's page addresses by name, from the settings: the system property "train.url.NAME"
 * ("" when it is not set).
 */
public class UrlConfig {

    public static String getUrl(String name) {
        return System.getProperty("train.url." + name, "");
    }
}
