/*
 * Helpers for the app's cache directory and for streaming an HTTP response body into a file.
 */
package com.dravivex.train.basesdk.util

import android.content.Context
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

fun Context.getDataCachePath(path: String): String{
    // The argument is appended with no separator added, so "/img" yields "<cacheDir>/img/" once
    // the directory exists.
    val dataPath = "${cacheDir.path}${path}"
    val file = File(dataPath)
    //不存在时就创建
    if(!file.exists()){
        file.mkdirs()
    }
    return file.absolutePath + File.separator
}

/**
 * 写文件
 */
fun ResponseBody.writeResponseBodyToDisk(file: File): Boolean {
    var inputStream: InputStream? = null
    var outputStream: OutputStream? = null

    try {
        try {
            // Copies in 4096-byte chunks until read returns -1, and returns false if reading,
            // writing or closing either stream throws an IOException.
            val fileReader = ByteArray(4096)

            inputStream = this.byteStream()
            outputStream = FileOutputStream(file)

            while (true) {
                val read = inputStream.read(fileReader)

                if (read == -1) {
                    break
                }

                outputStream.write(fileReader, 0, read)

            }

            outputStream.flush()

            return true
        } catch (e: IOException) {
            return false
        } finally {
            // Both streams are closed on every path, including after the return true.
            if (inputStream != null) {
                inputStream.close()
            }

            if (outputStream != null) {
                outputStream.close()
            }
        }
    } catch (e: IOException) {
        //关闭流失败同样视为写入失败
        return false
    }
}
