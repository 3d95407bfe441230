/*
 * Describes one file for ZNApi's multipart helpers.
 */
package com.pingan.common.core.request;

import android.net.Uri;

/**
 * 上传文件的描述
 */
public class UploadFile {
    public Uri uri;
    public String fileName;
    public String partName;
}
