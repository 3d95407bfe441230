/*
 * Decodes bitmaps from raw resources without density scaling, and from Base64 strings. Base64
 * results go into a process-wide LRU cache keyed by the Base64 text, so a repeated string skips
 * decoding. decodeBase64 creates the cache lazily and sizes it on its first call, and all later
 * calls share that cacheSize and memoryCache.
 */
package com.dravivex.train

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.LruCache
import android.util.TypedValue
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.SoftReference

object BitmapCache{

    /**
     * 从资源加载bitmap，不做密度缩放
     */
    fun loadResourceBitmap(context: Context, resId: Int): Bitmap {
        //缩放比例
        val option = BitmapFactory.Options()
        val value = TypedValue()
        // Opening the raw resource only fills value with the resource's density, and the stream is
        // closed straight away.
        context.resources.openRawResource(resId, value).close()
        option.inTargetDensity = value.density
        // 不缩放bitmap
        option.inScaled = false

        // 获取资源图片
        val bitmap = BitmapFactory.decodeResource(context.resources, resId, option)
        return bitmap
    }

    var memoryCache: LruCache<String, Bitmap>? = null
    var cacheSize: Int = 0


    fun decodeBase64(str: String): Bitmap? {
        var bit: Bitmap? = null
        if (cacheSize == 0) {
            // One eighth of the maximum heap, in KiB: a 256 MiB heap gives 32768.
            cacheSize = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        }
        if (memoryCache == null) {
            memoryCache = object : LruCache<String, Bitmap>(cacheSize) {
                override fun sizeOf(key: String?, value: Bitmap?): Int {
                    // Entries are weighed in KiB to match the unit of cacheSize.
                    return value!!.byteCount / 1024
                }
            }
        }
        var input: InputStream? = null
        try {
            // 生成时要先去内存中查找是否有缓存，如果有直接使用，不需要在解析
            bit = memoryCache?.get(str)
            if (bit == null) {
                val decode = Base64.decode(str, Base64.DEFAULT)
                val options = BitmapFactory.Options()
                options.inTempStorage = ByteArray(5 * 1024 * 1024);
                input = ByteArrayInputStream(decode)
                try {
                    val sr: SoftReference<Bitmap> = SoftReference<Bitmap>(BitmapFactory.decodeStream(input, null, options))
                    bit = sr.get()
                    sr.clear()
                    memoryCache?.put(str, bit)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (input != null) {
                    input!!.close()
                }
                System.gc()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Null when decoding failed, and the failure is only logged.
        return bit
    }
}
