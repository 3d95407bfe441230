/*
 * Stores typed values in the default MMKV instance and picks a cache directory. Getters return
 * false, 0 or an empty string for absent keys, and getCacheDirectory prefers external storage when
 * it is mounted.
 */
package com.dravivex.train

import android.content.Context
import android.os.Environment
import android.os.Parcelable

import com.tencent.mmkv.MMKV

import java.io.File

/**
 * Key-Value介质封装
 */
object KeyValueStore {

    /**
     * Read once when the object is first touched, so MMKV must be initialized before any member
     * here is used.
     */
    private var mmkv: MMKV = MMKV.defaultMMKV()

    fun put(key: String, value: Any) {
        // Values of any other type, such as a Short or a list, match no branch and are not stored.
        when (value) {
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            is ByteArray -> mmkv.encode(key, value)
        }
    }

    fun getBoolean(key: String): Boolean {
        return mmkv.decodeBool(key, false)
    }

    fun getInt(key: String): Int {
        return mmkv.decodeInt(key, 0)
    }

    fun getString(key: String): String {
        return mmkv.decodeString(key, "")
    }

    fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    fun <T : Parcelable> putParcelable(key: String, value: T) {
        mmkv.encode(key, value)
    }

    fun <T : Parcelable> getParcelable(key: String, javaClass: Class<T>): T? {
        return mmkv.decodeParcelable(key, javaClass)
    }

    /**
     * 获取缓存目录
     */
    fun getCacheDirectory(context: Context): File {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // If the external cache is unavailable, a package-named folder under the sdcard path
            // is created and used instead.
            return context.getExternalCacheDir() ?: File(getSdcardPath(context)).also {
                ensureDirectory(it)
            }
        }
        return context.getCacheDir()
    }

    fun getSdcardPath(context: Context): String {
        return "/mnt/sdcard/" + context.getPackageName()
    }

    fun ensureDirectory(dir: File): File {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
