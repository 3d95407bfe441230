package com.pingan.common.core;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The content URIs that the SDK hands other apps (the camera) for its files, from the app's
 * FileProvider.
 */
public class ZnFileProvider {
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
