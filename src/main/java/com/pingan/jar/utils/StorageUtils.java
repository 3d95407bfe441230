/*
 * Builds paths under a fixed folder on external storage and creates folders on demand. It also
 * reports whether external storage is mounted or has no free blocks left. The image folders fall
 * back to the app's internal files directory when storage isn't mounted.
 */
package com.pingan.jar.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.pingan.common.core.log.ZNLog;

import java.io.File;

/**
 * 存储数据的文件的操作类
 *
 */
public class StorageUtils {

    /**
     * 创建一个目录
     *
     * @param dirName 目录名称
     * @return 创建好后的目录
     */
    public static String createDir(String dirName) {
        // mkdir creates only one level, which works because getAppStorageDir, called first, has
        // already made the parent; the path is returned even if creation failed.
        String dir = getAppStorageDir() + File.separator + dirName;
        File dirF = new File(dir);
        if (!dirF.exists()) {
            boolean b = dirF.mkdir();
            ZNLog.e("FileUtils", "create dir ->" + dir + "; " + b);
        }
        return dirF.getPath();
    }

    /**
     * 获取本应用在sd卡上面储存的地址,没有则创建
     */
    public static String getAppStorageDir() {
        // The path is returned whether or not mkdirs succeeded; mkdirs also creates missing
        // parent folders.
        File file = new File(Environment.getExternalStorageDirectory(), "pingan/zhiniao");
        if (!file.exists()) {
            boolean b = file.mkdirs();
            ZNLog.e("1111111111", (b + ""));
        }
        return file.getPath();
    }

    /**
     * 检测该设备的存储空间是否已经没有空余空间
     */
    @SuppressLint("NewApi")
    public static boolean isStorageEmpty() {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockCount;

        // Before API 18 only the int-returning getAvailableBlocks exists; newer levels use the
        // long variant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockCount = statfs.getAvailableBlocks();
        } else {
            blockCount = statfs.getAvailableBlocksLong();
        }

        // True only when no block is free; for example, one free block gives false.
        boolean storageFull = blockCount == 0;
        long blockSize = 0;
        System.out.println("Kapalai" + "----" + "Free" + "---" + blockCount + "-----Total----" + blockSize);
        return storageFull;
    }

    /**
     * 检测外部存储设备是否已经挂载
     *
     * @return true已挂载，false未挂载
     */
    public static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取储存图片路径
     */
    public static String getImageDir(Context context) {
        File imgDir;
        // When storage isn't mounted, the files directory itself is returned, so images land in
        // its root rather than in an img subfolder.
        if (isStorageMounted()) {
            imgDir = new File(StorageUtils.getAppStorageDir(), "img" + File.separator);
        } else {
            imgDir = context.getFilesDir();
        }
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        return imgDir.getPath();
    }

    public static String getCrashDir() {
        // createDir makes the crash folder as a side effect; the path is then rebuilt the same way
        // createDir builds it.
        StorageUtils.createDir("crash");
        return getAppStorageDir() + File.separator + "crash";
    }

    public static String getHeadImageDir(Context context) {
        File imgDir;
        // Same fallback as getImageDir, but with a headimg subfolder on external storage.
        if (isStorageMounted()) {
            imgDir = new File(StorageUtils.getAppStorageDir(), "headimg" + File.separator);
        } else {
            imgDir = context.getFilesDir();
        }
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        return imgDir.getPath();
    }
}
