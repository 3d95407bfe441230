/*
 * Dismisses the soft keyboard through the window token of a given view.
 */
package com.dravivex.train.basesdk.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * 隐藏 [view] 弹出的软键盘；没有焦点控件时不做处理
     */
    fun hideKeyboard(view: View?) {
        if (view == null) return
        // The service is looked up as nullable; when it is absent, nothing happens.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
