package com.dravivex.train;

import android.app.Application;
import android.content.pm.PackageManager;

import com.eltafen.common.architecture.integration.AppManager;

/**
 * Facts about the installed app.
 */
public class AppInfoUtils {

    /**
     * The app's version name from its package info, or "" when it can't be read.
     */
    public static String getAppVersion() {
        Application application = AppManager.getAppManager().getApplication();
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
