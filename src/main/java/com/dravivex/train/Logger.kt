package com.dravivex.train

import android.util.Log

/**
 * The app's log: debug lines go to logcat under the tag given to [init], and only while debug is
 * on; errors are always written.
 */
object Logger {
    private var debug = false
    private var tag = "Logger"

    fun init(debug: Boolean, tag: String) {
        this.debug = debug
        this.tag = tag
    }

    fun d(msg: String) {
        if (debug) Log.d(tag, msg)
    }

    fun logError(msg: String, throwable: Throwable) {
        Log.e(tag, msg, throwable)
    }
}
