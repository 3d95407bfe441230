/*
 * Draws a looping scan animation over the image: a horizontal gradient bar moves down and then up
 * inside a circular clip, and a random set of dots shows only above the bar's current position.
 * Layout stores the view's size in bounds. onDraw uses bounds to move scanOffset, reverse
 * direction near the top and bottom, pick new dots each time the bar gets back to the top, and
 * post the next frame after frameDelay milliseconds. The scanning flag controls the whole loop,
 * and setScanningRedraw invalidates to restart it, while setScanner only changes the flag.
 */
package com.dravivex.train.commonview.face

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap
import com.dravivex.train.commonview.R
import kotlin.math.abs

/**
 * 渐变扫描线，随机点，绘制
 */
class WaitIdentifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var bounds: Rect? = null
    private var scanOffset = 0
    private var gradient: LinearGradient? = null
    /**
     * Dot positions, each paired with its diameter. This is null until the first frame creates
     * them, and the safe call in onDraw handles that.
     */
    private var points: List<Pair<Point, Float>>? = null
    private val frameDelay = 10L
    private val gradientStops = floatArrayOf(0F, 0.5F, 1F)
    /**
     * The start and end colors have a zero alpha byte, so the bar fades to transparent at its left
     * and right edges while the middle stop is opaque. Attributes read in init may replace all
     * three colors.
     */
    private var gradientColors = intArrayOf(0x0BB27A, 0xFF0BB27A.toInt(), 0x0BB27A)
    private val linePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val edgeMargin =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    /**
     * Pixels the bar moves per frame. Its sign is the direction, which onDraw flips, and its
     * starting size is the 2dp edgeMargin.
     */
    private var scanSpeed = edgeMargin.toInt()
    private var lineDepth =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
    private var pointSize = 6f
    private var pointColor: Int = 0xFF0BB27A.toInt()

    private var scanning: Boolean = true

    /**
     * 路径形状
     */
    private val circlePath: Path by lazy {
        // Built once, on first draw, from the bounds at that moment: a circle centred in the view
        // with a radius of half the width. Later layout changes do not update this clip.
        Path().apply {
            addCircle(
                (bounds!!.width() / 2).toFloat(), (bounds!!.height() / 2).toFloat(),
                (bounds!!.width() / 2).toFloat(), Path.Direction.CW
            )
        }
    }

    /**
     * 图片的Bitmap
     */
    private val imageBit: Bitmap by lazy { drawable.toBitmap() }

    /**
     * Bitmap的裁剪大小
     */
    private val imageSrc: Rect by lazy { Rect(0, 0, imageBit.width, imageBit.height) }

    /**
     * 显示大小
     */
    private val imageDst: Rect by lazy { Rect(bounds!!.left, bounds!!.top, bounds!!.width(), bounds!!.height()) }

    /**
     * 抗锯齿开启
     */
    private val imagePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = pointColor
        }
    }

    private val pointPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            color = Color.GREEN
        }
    }

    /**
     * Attributes are read only when the view is inflated with attrs. Each one falls back to the
     * field's current value or to the literal default.
     */
    init {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.WaitIdentifyView)
            gradientColors = intArrayOf(
                typedArray.getColor(
                    R.styleable.WaitIdentifyView_train_scanLine_start_color,
                    gradientColors[0]
                ),
                typedArray.getColor(
                    R.styleable.WaitIdentifyView_train_scanLine_middle_color,
                    gradientColors[1]
                ),
                typedArray.getColor(
                    R.styleable.WaitIdentifyView_train_scanLine_end_color,
                    gradientColors[2]
                )
            )
            pointColor = typedArray.getColor(
                R.styleable.WaitIdentifyView_train_point_color,
                pointColor
            )
            lineDepth =
                typedArray.getDimension(R.styleable.WaitIdentifyView_train_scanLine_depth, 3f)
            pointSize =
                typedArray.getDimension(R.styleable.WaitIdentifyView_train_point_size, 6f)
            scanning =
                typedArray.getBoolean(R.styleable.WaitIdentifyView_train_is_scanner, true)
            typedArray.recycle()
        }
    }

    /**
     * 获取随机点的坐标
     */
    private fun getRandomPoint(): List<Pair<Point, Float>> {
        val result = mutableListOf<Pair<Point, Float>>()
        // Makes 5 to 7 dots (4..6, plus one). Each coordinate is 0.2 to 0.8 of the view size, and
        // each diameter is 0.5 to 1.0 of pointSize. For example, width 200 with xScale 0.3 gives x
        // 60, and pointSize 6 with a factor of 0.7 gives 4.2.
        val countPoint = (4..6).random()
        repeat(countPoint + 1) {
            val xScale = 0.1 * (2 until 9).random()
            val yScale = 0.1 * (2 until 9).random()
            val sizeScale = 0.1 * (5..10).random() * pointSize
            val x = (bounds!!.right * xScale).toInt()
            val y = (bounds!!.bottom * yScale).toInt()
            result.add(Pair(Point(x, y), sizeScale.toFloat()))
        }
        return result
    }

    /**
     * 设置是否扫描，原先未扫描时重绘
     */
    fun setScanningRedraw(isScanner: Boolean) {
        // When the loop has stopped, no frame is pending, so an invalidate is needed to run onDraw
        // again. While the loop is running, changing the flag alone takes effect on the next
        // frame.
        if (!scanning) {
            scanning = isScanner
            postInvalidate()
        } else {
            scanning = isScanner
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Frames keep coming only while this is true, because the delayed invalidate at the end
        // calls onDraw again; skipping it stops the loop.
        if (scanning) {
            canvas.drawFilter =
                PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            // bounds is null before the first layout, so nothing custom is drawn and no frame is
            // posted until layout has run.
            if (bounds != null) {
                // 按圆形裁剪
                canvas.clipPath(circlePath)
                // 绘制随机点
                pointPaint.color = pointColor
                // A dot shows only while its y is at or above the bar's top edge. Dots appear as
                // the bar passes down and hide again as it moves back up.
                points
                    ?.forEach {
                        if (bounds!!.top + scanOffset >= it.first.y) {
                            canvas.drawCircle(
                                it.first.x.toFloat(), it.first.y.toFloat(),
                                it.second / 2, pointPaint
                            )
                        }
                    }
                // 绘制矩形
                when {
                    // Bounce: near the bottom the step turns negative, and near the top it turns
                    // positive and a new dot set is made. With height 300, edgeMargin 4 and speed
                    // 4, the first frame (offset 0) creates dots, the bar goes down until the
                    // offset reaches 292, then goes up until it is 8 or below.
                    scanOffset >= bounds!!.bottom - bounds!!.top - edgeMargin * 2 -> {
                        scanSpeed *= -1
                    }
                    scanOffset <= edgeMargin * 2 -> {
                        scanSpeed = abs(scanSpeed)
                        points = getRandomPoint()
                    }
                }
                this.scanOffset += scanSpeed
                // Rebuilt every frame because the gradient line has to follow the bar's current y.
                // It spans the full width horizontally.
                this.gradient = LinearGradient(
                    bounds!!.left.toFloat(), (bounds!!.top + scanOffset).toFloat(),
                    bounds!!.right.toFloat(), (bounds!!.top + scanOffset).toFloat(),
                    gradientColors, gradientStops, Shader.TileMode.CLAMP
                )
                this.linePaint.shader = gradient
                canvas.drawRect(
                    bounds!!.left.toFloat(), (bounds!!.top + scanOffset).toFloat(),
                    bounds!!.right.toFloat(), (bounds!!.top + scanOffset) + lineDepth,
                    linePaint
                )
                this.linePaint.shader = null

                // 调用重绘
                postInvalidateDelayed(
                    frameDelay,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.right,
                    bounds!!.bottom
                )
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Stored in local coordinates with origin 0,0. The bar and dot positions use it, but the
        // lazy clip path keeps the first size.
        bounds = Rect(0, 0, width, height)
    }

    /**
     * @param isScanner 是否进行动画扫描
     */
    fun setScanner(isScanner: Boolean) {
        // Only changes the flag. Stopping takes effect on the next frame, but resuming needs
        // another invalidate, which setScanningRedraw supplies.
        scanning = isScanner
    }

}
