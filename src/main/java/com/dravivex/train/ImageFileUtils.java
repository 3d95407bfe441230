package com.dravivex.train;

import android.content.Context;
import android.content.Intent;

import com.dravivex.train.basesdk.util.PhotoFromPhotoAlbumUtil;
import com.pingan.common.core.log.ZNLog;
import com.pingan.jar.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * The picture files of the avatar and ID card pickers: the picked picture's path, the camera's
 * file and a picture's type.
 */
public final class ImageFileUtils {
    private ImageFileUtils() {
    }

    /** The file path of the picture that an album pick returned, or null when it has none. */
    public static String getImagePath(Intent data, Context context) {
        return PhotoFromPhotoAlbumUtil.INSTANCE.getRealPathFromUri(context, data.getData());
    }

    /** The file the camera writes the photo to. */
    public static File getCameraImageFile(Context context) {
        return new File(StorageUtils.getHeadImageDir(context), "camera.jpg");
    }

    /** A new, empty picture file named after the prefix and the time. */
    public static File createImageFile(Context context, String prefix) {
        File file = new File(StorageUtils.getImageDir(context), prefix + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            ZNLog.e("ImageFileUtils", e.getMessage());
        }
        return file;
    }

    /** The picture type the path's extension names (JPG, PNG, ...), "" when it has none. */
    public static String getImageType(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toUpperCase();
    }
}
