/*
 * Reads device and locale details from system resources and Build fields. Each getter recomputes
 * its value on every access.
 */
package com.dravivex.train.basesdk.util

import android.content.res.Resources
import android.os.Build
import kotlin.text.Regex
import java.util.Locale

object SystemInfo {

    val density: Float
        get() = Resources.getSystem().displayMetrics.density


    // Model name with all whitespace removed
    val model: String
        get() = Build.MODEL?.trim { it <= ' ' }?.replace(Regex("\\s*"), "") ?: ""

    val manufacturer: String
        get() = Build.MANUFACTURER

    val sDKVersionName: String
        get() = Build.VERSION.RELEASE


    val currentLanguage: String
        get() = Locale.getDefault().language


    val statusBarHeight: Int
        get() {
            val resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            // Returns the height in pixels, or -1 when the platform defines no status_bar_height
            // dimension.
            return if (resourceId > 0) Resources.getSystem().getDimensionPixelSize(resourceId) else -1

        }


}
