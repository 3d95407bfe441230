package com.pingan.common.core.storage.path;

import android.text.TextUtils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class LogPathHelper {
    private static String BASE_DIR = "/pingan/zhiniao/sdk/regulatory/";
    private static String LOG_DIR = "/Logcat/";

    /**
     * Prefers the app's internal files path. The external one is tried only for external requests when the first is empty.
     * Returns "" if both are empty.
     */
    public static String getStoragePath(boolean isExternal) {
        String path = PathUtils.getInternalAppFilesPath();
        if (TextUtils.isEmpty(path) && isExternal) {
            path = PathUtils.getExternalAppFilesPath();
        }

        if (TextUtils.isEmpty(path)) {
            return "";
        }

        //动态获取存储路径
        return path + BASE_DIR;
    }

    public static File getDirectory(String dir) {
        // Always uses the non-external lookup. When that lookup is empty the path becomes
        // "/Logcat//".
        File file = new File(getStoragePath(false) + dir + File.separator);
        if (!file.exists()) {
            // The File is returned whether or not mkdirs succeeds.
            file.mkdirs();
        }
        return file;
    }

    public static File getLogDirectory() {
        return getDirectory(LOG_DIR);
    }
}
