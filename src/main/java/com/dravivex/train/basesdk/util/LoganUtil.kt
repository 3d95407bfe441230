/*
 * Sends log text to Logan on the main thread, tagging network entries with type 3 and operation
 * entries with type 2.
 */
package com.dravivex.train.basesdk.util

import android.os.Handler
import android.os.Looper
import com.dianping.logan.Logan
import java.net.URLEncoder

/**
 * Logan
 */
object LoganUtil {

    private val handler: Handler = Handler(Looper.getMainLooper())

    //网络操作日志
    fun networkW(data: String) {
        var logs = data
        // Truncation happens before URL-encoding, so 6000 characters become 5000, but the encoded
        // text can still be longer than that.
        if (logs.length > 5000) {
            logs = logs.substring(0, 5000)
        }
        handler.post {
            Logan.w(URLEncoder.encode(logs, "utf-8"), 3)
        }
    }

    //操作日志
    fun operationW(data: String) {
        var logs = data
        if (logs.length > 5000) {
            logs = logs.substring(0, 5000)
        }
        handler.post {
            Logan.w(URLEncoder.encode(logs, "utf-8"), 2)
        }
    }
}
