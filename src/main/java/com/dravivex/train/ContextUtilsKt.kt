/*
 * Provides Context and String extensions, exposed to Java as ContextUtilsKt: dp/pixel conversion
 * by screen density with +0.5 rounding, lookup of the AppComponent held by an App application, the
 * current process name, and an MD5 hex digest.
 */
@file:JvmName("ContextUtilsKt")

package com.dravivex.train

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.eltafen.common.architecture.base.App
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/** [dp] in pixels on this context's screen. */
fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Checks through CheckUtils.checkState that the application context is an App before the cast,
 * then returns getBuffer()'s AppComponent.
 */
fun Context.obtainAppComponentFromContext(): AppComponent {
    CheckUtils.checkState(
        applicationContext is App,
        "%s must be implements %s",
        applicationContext.javaClass.name,
        App::class.java.name
    )
    return (applicationContext as App).getBuffer()
}

/**
 * Returns the name of the running-process entry whose pid matches this process; returns an empty
 * string when there is no ActivityManager, no list or no match.
 */
fun Context.getProcessName(): String {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val processInfoList = am?.runningAppProcesses
    if (processInfoList != null) {
        for (info in processInfoList) {
            if (info.pid == Process.myPid()) {
                info.processName?.let { return it }
            }
        }
    }
    return ""
}

/**
 * dp2px
 */
fun Context.dip2px(dpValue: Float): Int =
    (dpValue * resources.displayMetrics.density + 0.5f).toInt()

/**
 * px2dp
 */
fun Context.px2dip(pxValue: Float): Int =
    (pxValue / resources.displayMetrics.density + 0.5f).toInt()

fun String.encodeToMD5(): String {
    try {
        val md5 = MessageDigest.getInstance("MD5")
        val result = md5.digest(this.toByteArray())
        val sb = StringBuffer()
        for (b in result) {
            // Masking with 0xFF maps negative bytes to 0..255 and the zero pad keeps two chars per
            // byte, e.g. 0x0A gives "0a", so the result has 32 chars.
            var hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length < 2) {
                hex = "0$hex"
            }
            sb.append(hex)
        }
        return sb.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        // An unavailable MD5 algorithm yields an empty string.
        return ""
    }
}
