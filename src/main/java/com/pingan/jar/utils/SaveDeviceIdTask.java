/*
 * Runnable that stores a device id in the app preferences under device_id and then writes it to
 * the given file; any exception is printed and dropped.
 */
package com.pingan.jar.utils;

import java.io.File;

public final class SaveDeviceIdTask implements Runnable {
    public final String deviceId;
    public final File file;

    public SaveDeviceIdTask(String deviceId, File file) {
        this.deviceId = deviceId;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            PrefUtils.putString("device_id", deviceId);
            DeviceIdFiles.writeToFile(deviceId, file.getAbsolutePath(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
