/*
 * Restyles the black toast with white text, 5dp corner radius, 15dp top padding and a
 * bottom-centred position raised 100dp, all sizes converted by dp2px.
 */
package com.dravivex.train

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.hjq.toast.style.ToastBlackStyle

class CustomToastStyle(context: Context) : ToastBlackStyle(context) {
    override fun getBackgroundColor(): Int = -0xb3b3b4

    override fun getTextColor(): Int = Color.WHITE

    override fun getCornerRadius(): Int = dp2px(5f)

    override fun getYOffset(): Int = dp2px(100f)

    override fun getPaddingTop(): Int = dp2px(15f)

    override fun getGravity(): Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
}
