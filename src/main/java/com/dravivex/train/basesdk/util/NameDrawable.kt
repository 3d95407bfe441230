/*
 * Builds a Drawable that draws from its current bounds: a filled circle as wide as the shorter
 * side, with the text centred in it at a third of that size. Alpha and colour filter live on the
 * single Paint and apply to both layers.
 */
package com.dravivex.train.basesdk.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dravivex.train.basesdk.R
import kotlin.math.min

/**
 * A round portrait in place of a photo: the last two characters of the name, white on green.
 */
fun String.getNameDrawable(context: Context): Drawable = object : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val background = ContextCompat.getColor(context, R.color.c0BB27A)
    // A name shorter than two characters is used whole; an empty name draws no text.
    private val text = this@getNameDrawable.takeLast(2)

    override fun draw(canvas: Canvas) {
        val size = min(bounds.width(), bounds.height()).toFloat()
        val alpha = paint.alpha
        paint.color = background
        // Setting color overwrites the alpha, so the level from setAlpha is reapplied.
        paint.alpha = alpha
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), size / 2, paint)
        paint.color = Color.WHITE
        paint.alpha = alpha
        paint.textSize = size / 3
        // Moves the baseline so the glyphs' middle sits on the centre; 90 px bounds give a 45 px
        // radius and 30 px text.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
