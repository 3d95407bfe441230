/*
 * A slider puzzle view that stacks a block image over a background image in a frame and puts a
 * seek bar below them. Moving the bar shifts the block across the background in on-screen pixels.
 * Releasing the bar reports the same fraction of travel to the DragListener, measured in pixels of
 * the background bitmap. setUp loads a puzzle and rewinds the bar, setFailUp swaps in an error
 * image that can be tapped, ok locks the bar, and fail rewinds it.
 */
package com.dravivex.captcha

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

/**
 * 滑块拼图：背景图上的拼图块随下方滑条左右移动，松手时报告拼图块左边的位置（背景图像素）
 */
class DragImageView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface DragListener {
        fun onDragEnd(sliderXMoved: Double)
    }

    private val ivBackground = ImageView(context).apply { adjustViewBounds = true }
    private val ivBlock = ImageView(context).apply { adjustViewBounds = true }
    /**
     * A range of 0..1000 lets the block's position be set in steps of a thousandth of its full
     * travel.
     */
    private val seekBar = SeekBar(context).apply { max = 1000 }
    private var dragListener: DragListener? = null
    private var loadingFailClickListener: OnClickListener? = null
    /**
     * Bitmap widths recorded by setUp, so the reported drop point does not depend on how the view
     * scales the images; both are 0 until setUp runs, and a drag then reports 0.
     */
    private var backgroundWidth = 0
    private var blockWidth = 0

    init {
        orientation = VERTICAL
        val frame = FrameLayout(context)
        frame.addView(ivBackground, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        frame.addView(ivBlock, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(frame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // The travel is the displayed width difference, so the block's right edge can
                // reach the background's. Example: a 600 px wide background and a 100 px block at
                // progress 500 give 500 * 500 / 1000 = 250 px.
                ivBlock.translationX = (ivBackground.width - ivBlock.width) * progress / bar.max.toFloat()
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {
                // The same fraction is applied to bitmap widths instead. Example: a 310 px
                // background bitmap and a 47 px block at progress 500 give 263 * 500 / 1000.0 =
                // 131.5.
                dragListener?.onDragEnd((backgroundWidth - blockWidth) * bar.progress / bar.max.toDouble())
            }
        })
    }

    /** The block image is as tall as the background and transparent around the piece. */
    fun setUp(background: Bitmap, block: Bitmap) {
        backgroundWidth = background.width
        blockWidth = block.width
        ivBackground.setImageBitmap(background)
        // A loaded puzzle must not react to taps meant for the failure image.
        ivBackground.setOnClickListener(null)
        ivBlock.setImageBitmap(block)
        ivBlock.visibility = VISIBLE
        // Changing the progress fires onProgressChanged, which moves the block back to the left
        // edge; if the bar is already at 0, no callback fires.
        seekBar.progress = 0
    }

    fun setFailUp(resId: Int) {
        ivBackground.setImageResource(resId)
        // The listener is read at this call, so setLoadingFailClickListener has to run before
        // setFailUp to take effect.
        ivBackground.setOnClickListener(loadingFailClickListener)
        // INVISIBLE rather than GONE keeps the block's space in the frame.
        ivBlock.visibility = INVISIBLE
    }

    /** true: the slider can be dragged. */
    fun setSBUnMove(movable: Boolean) {
        seekBar.isEnabled = movable
    }

    fun setDragListener(listener: DragListener) {
        dragListener = listener
    }

    /** Taps on the failure image reach [listener]. */
    fun setLoadingFailClickListener(listener: OnClickListener) {
        loadingFailClickListener = listener
    }

    fun ok() {
        seekBar.isEnabled = false
    }

    fun fail() {
        // This only rewinds the bar, which also moves the block back to the left. Whether the bar
        // stays enabled is not changed here.
        seekBar.progress = 0
    }
}
