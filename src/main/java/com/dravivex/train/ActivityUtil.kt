package com.dravivex.train

import android.app.Activity
import android.view.WindowManager

/**
 * Sets up a study screen's window: the screen stays on while the lesson plays.
 */
object ActivityUtil {
    fun init(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
