package com.pingan.course.module.ai.config;

import com.dravivex.train.basesdk.util.AppSettingsKt;

/**
 * AI-SDK 相关配置.
 * 目前仅包含线上和测试服切换相关设置.
 */

public class AiSdkConfig {

    public static String sdkVersion = "android_sdk_v1.3.2";

    private static boolean testMode = false;

    public static void setTestMode(boolean isTestMode) {
        AiSdkConfig.testMode = isTestMode;
    }

    /**
     * The regulatory platform is reached at the app's server (AppSettings) in both modes.
     */
    public static String getBaseUrl() {
        return AppSettingsKt.getBaseUrl();
    }

    /**
     * The regulatory API paths go to the app's server (AppSettings), without its closing "/".
     */
    public static String getOtherUrlPrefix() {
        return AppSettingsKt.getBaseUrl().replaceAll("/$", "");
    }

    public static String getServerUrl() {
        return AiSdkConfig.testMode ?  "http://test-server.example" :  "http://prod-server.example";
    }



}
