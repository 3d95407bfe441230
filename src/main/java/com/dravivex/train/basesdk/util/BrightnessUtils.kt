package com.dravivex.train.basesdk.util

import android.app.Activity
import android.provider.Settings

/**
 * Screen brightness, 0..255: the system setting is read, the activity's window is set.
 */
object BrightnessUtils {
    @JvmStatic
    fun getScreenBrightness(activity: Activity): Int =
        Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 125)

    @JvmStatic
    fun setBrightness(activity: Activity, brightness: Int) {
        val attributes = activity.window.attributes
        attributes.screenBrightness = brightness.coerceIn(0, 255) / 255f
        activity.window.attributes = attributes
    }
}
