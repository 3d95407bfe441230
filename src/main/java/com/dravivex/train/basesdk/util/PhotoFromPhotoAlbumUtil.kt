package com.dravivex.train.basesdk.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * The file path of a picture picked from the album: a file Uri's path, a media document's or a
 * media content Uri's data column.
 */
object PhotoFromPhotoAlbumUtil {

    /** The picture's path, or null when the Uri names no file on the device. */
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) return uri.path
        if (DocumentsContract.isDocumentUri(context, uri) && uri.authority == "com.android.providers.media.documents") {
            // "image:42": the picture's id in the media store
            val id = DocumentsContract.getDocumentId(uri).substringAfter(':').toLongOrNull() ?: return null
            return dataColumn(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id))
        }
        return if ("content".equals(uri.scheme, true)) dataColumn(context, uri) else null
    }

    private fun dataColumn(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) else null
        }
}
