/*
 * Pixel size helpers: width and height come from the resources' display metrics, while
 * getContextRect returns the height of the window's visible display frame, which leaves out area
 * covered by system windows.
 */
@file:JvmName("ScreenSizeKt")

package com.dravivex.train

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics

fun Context.getScreenHeight(): Int {
    val dm: DisplayMetrics = resources.displayMetrics
    return dm.heightPixels
}

fun Context.getScreenWidth(): Int {
    val dm: DisplayMetrics = resources.displayMetrics
    return dm.widthPixels
}

fun Activity.getContextRect(): Int {
    val display = Rect()
    //获取屏幕显示区域
    window.decorView.getWindowVisibleDisplayFrame(display)
    return display.height()
}
