/*
 * Renders a tag as a replacement span: getSize() reserves room for the box plus a trailing gap,
 * and draw() paints the box and then the label on the text baseline. Both borrow the line's Paint,
 * switch it to the tag's size and colours, and put the old values back afterwards.
 */
package com.dravivex.train

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Draws [text] as a tag in place of the spanned characters: a rounded box in [backgroundColor]
 * (corner [radius] px) with the text in [textColor] at [textSize] px, followed by a small gap.
 */
class TagSpan(
    context: Context,
    @ColorRes backgroundColor: Int,
    @ColorRes textColor: Int,
    private val textSize: Int,
    private val radius: Int,
    private val text: String
) : ReplacementSpan() {
    private val background = ContextCompat.getColor(context, backgroundColor)
    private val foreground = ContextCompat.getColor(context, textColor)
    /**
     * The inset on each side of the label, reused as the gap after the box.
     */
    private val padding = DensityUtils.dp2px(4)

    private fun tagWidth(paint: Paint): Float {
        val size = paint.textSize
        paint.textSize = textSize.toFloat()
        // With a label measuring 40 px, the box is 40 + 2 × padding wide, and getSize() adds one
        // more padding for the gap.
        val width = paint.measureText(text) + 2 * padding
        paint.textSize = size
        return width
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (tagWidth(paint) + padding).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val color = paint.color
        val size = paint.textSize
        val width = tagWidth(paint)
        paint.textSize = textSize.toFloat()
        val metrics = paint.fontMetrics
        paint.color = background
        // The box spans the tag font's ascent to descent around baseline y, not the line's top and
        // bottom.
        canvas.drawRoundRect(RectF(x, y + metrics.ascent, x + width, y + metrics.descent), radius.toFloat(), radius.toFloat(), paint)
        paint.color = foreground
        canvas.drawText(this.text, x + padding, y.toFloat(), paint)
        paint.color = color
        paint.textSize = size
    }
}
