/*
 * Clamped progress sets the sweep of a blue arc drawn clockwise from the top over a full track
 * ring; each change requests a redraw, and onDraw refits the ring to the current size.
 */
package com.dravivex.train.commonview.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with [progress] (0 to 100) over a pale track.
 */
class CircularProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val stroke = 6 * resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.parseColor("#E6EBF5")
    }
    private val arc = Paint(track).apply { color = Color.parseColor("#3B7CFF") }
    private val bounds = RectF()

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the path, so insetting by half of it keeps the whole ring
        // inside the view.
        bounds.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawArc(bounds, 0f, 360f, false, track)
        // The sweep is computed in float, so progress 37 sweeps 133.2 degrees.
        canvas.drawArc(bounds, -90f, 360f * progress / 100, false, arc)
    }
}
