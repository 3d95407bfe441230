package com.dravivex.train

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.dravivex.titlebar.ITitleBarStyle
import com.dravivex.train.basesdk.R

/**
 * The app's title bars: white, with a dark title and a back arrow of the same colour.
 */
class TitleBarStyle(private val context: Context) : ITitleBarStyle {
    override fun getBackground(): Drawable = ColorDrawable(Color.WHITE)

    override fun getLeftIcon(): Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.abc_ic_ab_back_material)?.mutate()?.apply { setTint(titleColor) }

    override fun getTitleColor(): Int = ContextCompat.getColor(context, R.color.c323232)
}
