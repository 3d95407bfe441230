package com.dravivex.train

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.max

/**
 * Swipe-back: puts the window's content into a [SwipeBackLayout]. Call it as the activity is
 * created, before its content view is set.
 */
fun <T> T.initSwipe() where T : Activity, T : Layoutable {
    val decor = window.decorView as ViewGroup
    val content = decor.getChildAt(0)
    val layout = SwipeBackLayout(this, swipeEdgeSize())
    decor.removeView(content)
    layout.addView(content)
    decor.addView(layout, 0)
}

/**
 * A drag to the right that starts within edgeSize dp of the left edge moves the content with the
 * finger; let go past a third of the width, the content slides out and the activity finishes,
 * otherwise it slides back.
 */
@SuppressLint("ViewConstructor")
class SwipeBackLayout(private val activity: Activity, edgeSize: Int) : FrameLayout(activity) {
    private val edge = edgeSize * resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    private fun startsDrag(ev: MotionEvent) =
        downX < edge && ev.x - downX > touchSlop && ev.x - downX > abs(ev.y - downY)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> dragging = startsDrag(ev)
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val content = getChildAt(0) ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> return downX < edge
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) dragging = startsDrag(ev)
                if (dragging) content.translationX = max(0f, ev.x - downX)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging && content.translationX > width / 3f) {
                    content.animate().translationX(width.toFloat()).withEndAction { activity.finish() }
                } else {
                    content.animate().translationX(0f)
                }
                dragging = false
            }
        }
        return true
    }
}
