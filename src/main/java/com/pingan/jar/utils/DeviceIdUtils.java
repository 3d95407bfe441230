/*
 * Returns a device id cached in a static field. On a miss it looks in the "tdid" preferences, then
 * in the app preferences and a device_config file on external storage, and generates a new id only
 * if all of these are empty. Found or new values are written back on the I/O pool via
 * SaveDeviceIdTask.
 */
package com.pingan.jar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.pingan.common.core.log.ZNLog;

import java.io.File;
import java.util.UUID;

/**
 * Device Id 赋值存储方法。
 */
public class DeviceIdUtils {
    private static String deviceId;

    public static String getDeviceId(Context context) {
        // A non-empty cached id is returned without touching storage; an empty one makes every
        // call repeat the full lookup.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        try {
            SharedPreferences sp = Utils.getApp().getSharedPreferences("tdid", Context.MODE_PRIVATE);
            deviceId = sp.getString("pref.deviceid.key", "");
            File deviceConfigFile = new File(StorageUtils.getAppStorageDir(), "device_config");
            // The preferences value is copied out only when the file is missing, so an existing
            // file is left unchanged here.
            if (!FileUtils.isFileExists(deviceConfigFile) && !TextUtils.isEmpty(deviceId)) {
                saveDeviceId(deviceConfigFile, deviceId);
            }

            ZNLog.i("StrUtils", "getDeviceId: 获取天眼id = " + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = loadOrCreateDeviceId();
        }

        return deviceId;
    }

    private static String loadOrCreateDeviceId() {
        String id = PrefUtils.getString2("device_id", "");
        File deviceConfigFile = new File(StorageUtils.getAppStorageDir(), "device_config");
        if (TextUtils.isEmpty(id) && deviceConfigFile.exists()) {
            try {
                id = DeviceIdFiles.readFromFile(deviceConfigFile);
                ZNLog.i("getDeviceUUID: " + " from file", id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(id)) {
            try {
                // 模拟器等设备上常见的无效 Android ID 不参与拼接
                String macAdd = "9774d56d682e549c".equals(DeviceUtils.getAndroidID()) ? "" : DeviceUtils.getAndroidID();
                // Example: a 16-character Android ID plus the 32 hex characters of a UUID gives 48
                // characters, which are cut to the first 32, that is the whole Android ID and 16
                // UUID characters; without the Android ID, the UUID alone fills all 32.
                String uuid = macAdd + UUID.randomUUID().toString().replace("-", "");
                int doIdusIndex = uuid.length();

                String newId = uuid.substring(0, Math.min(32, doIdusIndex));
                ZNLog.i("getDeviceUUID: " + " create  id", id);
                id = newId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The id is saved even when it was just read from preferences or the file, so both stores
        // end up holding the same value.
        saveDeviceId(deviceConfigFile, id);

        return id;
    }

    private static void saveDeviceId(File file, String deviceId) {
        ThreadUtils.getIoPool().execute(new SaveDeviceIdTask(deviceId, file));
    }
}
