/*
 * Draws a circular progress gauge: a stretched background bitmap, a centred value string with an
 * optional hint above it and an optional unit below it, a ring of tick lines, and a gradient arc
 * whose length is sweepAngle times currentFraction. Construction reads the XML attributes, builds
 * the paints, then calls setValue, which starts a ValueAnimator whose update listener is handed
 * this view; the static accessors give that listener access to currentFraction, value and
 * maxValue. Centre, radius, arc rectangle, text baselines, tick radii and the gradient shader are
 * computed in onSizeChanged, and onDraw uses those stored fields. Measurement treats the
 * background bitmap's width as the natural size on both axes.
 */
package com.pingan.common.ui.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;

import com.pingan.common.core.R;
import com.pingan.common.core.log.ZNLog;

public class CircleProgress extends View {

    private static final String TAG = "CircleProgress";

    private Context context;

    // 圆弧的画笔相关属性
    private float arcWidth;            // 圆弧的宽度（内环）
    private int arcColors;             // 圆弧颜色属性
    private int[] arcGradientColors = {Color.parseColor("#FF4C4C"), Color.parseColor("#FF763E"), Color.parseColor("#FF4C4C")};   // 圆弧的渐变色数组（内环）
    private float startAngle;          // 圆弧的起始角度（内环）
    private float sweepAngle;          // 圆弧的角度（当前进度 = value / maxValue * sweepAngle）（内环）

    // 背景圆弧的画笔相关属性
    private float bgArcWidth;          // 背景圆弧的宽度（外环）
    private int bgArcColor;            // 背景圆弧的颜色（外环）

    // 默认画笔相关属性
    private boolean antiAlias;         // 抗锯齿
    private float value;               // 当前值（内环）
    private float maxValue;            // 最大值
    private float hintSize;            // 提示文字大小
    private int hintColor;             // 提示文字颜色
    private int precision;             // 精度（小数点后的位数）
    private String valueFormat;        // 格式化的字符串
    private float valueSize;           // 值文字大小
    private int valueColor;            // 值文字颜色
    private CharSequence unit;         // 单位
    private float unitSize;            // 单位文字大小
    private int unitColor;             // 单位文字颜色
    private float textOffsetPercent;   // 文字偏移占半径的百分比
    private long animTime;              // 动画时长

    private CharSequence hint;       // 提示文字
    private PointF center;          // 圆心坐标
    private float radius;           // 圆弧半径
    private Paint arcPaint;       // 当前进度圆弧画笔
    private TextPaint hintPaint;   // 提示文字画笔
    private TextPaint valuePaint;  // 数值文字画笔
    private TextPaint unitPaint;   // 单位文字画笔
    private Paint bgArcPaint;     // 背景圆弧（刻度线）画笔
    private Bitmap outerBitmap;      // 底部圆环背景图片
    private Paint bitmapPaint;     // 显示圆环背景图片的画笔
    private int bitmapWidth;         // 底部圆环背景图片的宽度
    /**
     * Default tick count, which the dottedLineCount attribute can override; ticks are spaced
     * 2π/count apart, so 120 ticks sit 3 degrees apart.
     */
    private int dottedLineCount = 120; // 刻度线的数量，把整个圆分成多少个平均区域
    private float innerDotRadius;    // 刻度线内端所在圆的半径
    private float outerDotRadius;    // 刻度线外端所在圆的半径
    private int lineDistance = 0;      // 刻度线外端到圆弧的距离

    private float dottedLineWidth = 40f; // 刻度线长度
    private RectF arcRect;         // 圆弧绘制的圆所在的外接矩形
    /**
     * Share of sweepAngle that is drawn. It is written only through setCurrentFraction, and
     * setValue uses it as the starting point of the next animation, so a new animation continues
     * from where the arc is.
     */
    private float currentFraction;
    /**
     * Baselines for the value, hint and unit text, filled in by onSizeChanged.
     */
    private float valueY;
    private float hintY;
    private float unitY;
    /**
     * Half the width truncated to an int and used only for tick x positions, while the arc uses
     * center.x; for w = 301, centerX is 150 and center.x is 150.5.
     */
    private float centerX;
    /**
     * Replaced by a new animator on every animateTo call.
     */
    private ValueAnimator animator;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    // 供动画监听器访问内部状态的静态方法
    public static float getCurrentFraction(CircleProgress progress) {
        return progress.currentFraction;
    }

    /**
     * Returns its argument so the caller can use the value that was just stored.
     */
    public static float setCurrentValue(CircleProgress progress, float value) {
        progress.value = value;
        return value;
    }

    public static float setCurrentFraction(CircleProgress progress, float fraction) {
        progress.currentFraction = fraction;
        return fraction;
    }

    public static float maxValueOf(CircleProgress progress) {
        return progress.maxValue;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The bitmap is decoded once during construction, and its width becomes the size
        // measureSize falls back to.
        outerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zn_sdk_circle_outer);
        bitmapWidth = outerBitmap.getWidth();
        animator = new ValueAnimator();
        arcRect = new RectF();
        center = new PointF();
        // Attributes must be read before initPaints, which uses the sizes and colours read here.
        // setValue comes last because it needs maxValue and animTime.
        readAttributes(attrs);
        initPaints();
        // With the defaults (value 50, maxValue 50), this animates currentFraction from 0 towards
        // 1.
        setValue(value);
    }

    /**
     * @desc 绘制外环（背景图片）
     */
    private void drawOuterBitmap(Canvas canvas) {
        // The full bitmap is stretched over the whole measured size, ignoring padding and the
        // bitmap's aspect ratio.
        canvas.drawBitmap(outerBitmap,
                new Rect(0, 0, outerBitmap.getWidth(), outerBitmap.getHeight()),
                new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                bitmapPaint);
    }

    /**
     * @desc 绘制数值文字
     */
    private void drawValueText(Canvas canvas) {
        // valueFormat comes from precisionFormat. With precision 1 it is "%.1f", so 42.35 prints
        // as "42.4". valueY already includes the font offset that centres the text vertically.
        canvas.drawText(String.format(valueFormat, value), center.x, valueY, valuePaint);
    }

    /**
     * 通过配置文件读取属性参数
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.zn_sdk_CircleProgressBar);
        antiAlias = values.getBoolean(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_antiAlias, true);
        hint = values.getString(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_hint);
        hintColor = values.getColor(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_hintColor, Color.BLACK);
        hintSize = values.getDimension(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_hintSize, 15f);
        // value and maxValue both default to 50, so without attributes the arc animates to a full
        // sweep.
        value = values.getFloat(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_value, 50);
        maxValue = values.getFloat(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_maxValue, 50);
        precision = values.getInt(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_precision, 0);
        valueFormat = precisionFormat(precision);
        valueColor = values.getColor(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_valueColor, Color.BLACK);
        valueSize = values.getDimension(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_valueSize, 34f);
        unit = values.getString(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_unit);
        unitColor = values.getColor(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_unitColor, Color.BLACK);
        unitSize = values.getDimension(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_unitSize, 30f);
        arcWidth = values.getDimension(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_arcWidth, 15f);
        startAngle = values.getFloat(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_startAngle, 270);
        sweepAngle = values.getFloat(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_sweepAngle, 360);
        bgArcColor = values.getColor(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_bgArcColor, Color.WHITE);

        arcColors = values.getColor(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_arcColors, Color.RED);

        bgArcWidth = values.getDimension(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_bgArcWidth, 15f);
        // The hint is placed this fraction of the radius above the centre, and the unit the same
        // distance below it.
        textOffsetPercent = values.getFloat(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_textOffsetPercentInRadius, 0.33f);
        animTime = values.getInt(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_animTime, 1000);

        // 控制内外环线条属性
        dottedLineCount = values.getInteger(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_dottedLineCount, dottedLineCount);
        // Read as a plain integer rather than a dimension, so this is a raw pixel count added to
        // the outer tick radius.
        lineDistance = values.getInteger(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_lineDistance, lineDistance);
        dottedLineWidth = values.getDimension(R.styleable.zn_sdk_CircleProgressBar_zn_sdk_dottedLineWidth, dottedLineWidth);
        // Recycled only after the last read, because the TypedArray must not be used once it is
        // recycled.
        values.recycle();
    }

    /**
     * 初始化内置画笔
     */
    private void initPaints() {
        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(antiAlias);
        hintPaint.setTextSize(hintSize);
        hintPaint.setColor(hintColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(antiAlias);
        valuePaint.setTextSize(valueSize);
        valuePaint.setColor(valueColor);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        unitPaint = new TextPaint();
        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setTextSize(unitSize);
        unitPaint.setColor(unitColor);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(antiAlias);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The SOLID blur keeps the stroke itself opaque and adds a 10-pixel soft halo outside its
        // edges.
        arcPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(antiAlias);
        bgArcPaint.setColor(bgArcColor);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(antiAlias);
    }

    /**
     * 根据画笔来计算文字在 y 轴上的偏移量
     */
    private float getTextOffset(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Adding (|ascent| - descent) / 2 to a y coordinate puts the glyphs' visual middle on that
        // y. For ascent -28 and descent 7, the offset is 10.5.
        return (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
    }

    /**
     * @desc 绘制刻度线和进度圆弧
     */
    private void drawDottedLinesAndArc(Canvas canvas) {
        canvas.save();

        // Tick i points at angle radians * i, measured clockwise from straight up, because x uses
        // sin and y subtracts cos. With 120 ticks, i = 30 is 90 degrees and points right.
        float radians = (float) (Math.PI * 2 / dottedLineCount);      // 相邻两条刻度线之间的弧度
        for (int i = 0; i < dottedLineCount; i++) {
            // The ticks are centered on centerX and center.y, matching the arc's center.
            canvas.drawLine(
                    centerX + innerDotRadius * (float) Math.sin(radians * i),       // 起始点的 x 坐标
                    center.y - innerDotRadius * (float) Math.cos(radians * i),       // 起始点的 y 坐标
                    centerX + outerDotRadius * (float) Math.sin(radians * i),       // 终点的 x 坐标
                    center.y - outerDotRadius * (float) Math.cos(radians * i),       // 终点的 y 坐标
                    bgArcPaint);
        }
        // Rotating about the centre makes arc angles start from startAngle. The default of 270 is
        // the top in Canvas's convention, where 0 is three o'clock and angles grow clockwise. The
        // shader rotates together with the canvas.
        canvas.rotate(startAngle, center.x, center.y);
        // The arc starts 2 degrees past the rotated origin. Its length is sweepAngle *
        // currentFraction, so a fraction of 0.25 with a 360-degree sweep draws 90 degrees. restore
        // then undoes the rotation.
        canvas.drawArc(arcRect, 2, sweepAngle * currentFraction, false, arcPaint);
        canvas.restore();
    }


    /**
     * 用插值动画扫动进度圆弧
     *
     * @param from     从哪里开始扫动
     * @param to       扫到哪里
     * @param duration 总共耗时
     */
    private void animateTo(float from, float to, long duration) {
        // The running animator is cancelled first so that two animators do not both write the
        // progress.
        animator.cancel();
        // There are three keyframes, so the animated value goes from 'from' to 1 and then to 'to'.
        // For example, 0 to 0.4 passes through a full sweep before settling at 0.4.
        animator = ValueAnimator.ofFloat(from, 1f, to);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new CircleProgressAnimatorListener(this));
        animator.start();
    }

    /**
     * EXACTLY keeps the given size, AT_MOST uses the bitmap width capped by the limit (a 300-pixel
     * bitmap under AT_MOST 200 gives 200), and UNSPECIFIED uses the bitmap width. Both axes use
     * the width, so an unconstrained view is square.
     */
    private static int measureSize(int measureSpec, int bitmapWidth) {
        int size;
        int modeSpec = MeasureSpec.getMode(measureSpec);
        size = MeasureSpec.getSize(measureSpec);

        if (modeSpec == MeasureSpec.EXACTLY) {
            size = size;
        } else if (modeSpec == MeasureSpec.AT_MOST) {
            size = Math.min(bitmapWidth, size);
        } else {
            size = bitmapWidth;
        }
        return size;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is drawn first as the backdrop, then the text, with the ticks and arc drawn
        // last on top.
        drawOuterBitmap(canvas);
        drawValueText(canvas);
        if (hint != null) {
            canvas.drawText(hint.toString(), center.x, hintY, hintPaint);
        }
        if (unit != null) {
            canvas.drawText(unit.toString(), center.x, unitY, unitPaint);
        }
        drawDottedLinesAndArc(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec, bitmapWidth);
        int height = measureSize(heightMeasureSpec, bitmapWidth);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取圆心坐标
        centerX = (int) (w / 2.0f);
        ZNLog.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);

        float max = Math.max(arcWidth, bgArcWidth);
        // The smaller content dimension, minus the thicker stroke width (truncated to an int) on
        // both sides.
        float diameter = Math.min(w - getPaddingLeft() - getPaddingRight() - 2 * (int) max, h - getPaddingTop() - getPaddingBottom() - 2 * (int) max);
        // A sixth of the width is also taken off the radius. For a 600×600 view with no padding
        // and 15-pixel strokes, the diameter is 570 and the radius is 285 - 100 = 185.
        radius = diameter / 2f - w * 1f / 6f;
        // 重新设置中心
        center.x = w * 1f / 2f;
        center.y = h * 1f / 2f;
        // 重新设置范围
        arcRect.left = center.x - radius - max / 2f;
        arcRect.top = center.y - radius - max / 2f;
        arcRect.right = center.x + radius + max / 2f;
        arcRect.bottom = center.y + radius + max / 2f;
        // 文字绘制的 y 坐标
        valueY = center.y + getTextOffset(valuePaint);
        hintY = center.y - radius * textOffsetPercent + getTextOffset(hintPaint);
        unitY = center.y + radius * textOffsetPercent + getTextOffset(unitPaint);
        // 渐变色实例化
        SweepGradient sweepGradient = new SweepGradient(center.x, center.y, arcGradientColors, null);
        arcPaint.setShader(sweepGradient);
        // 打印调试信息
        ZNLog.d(TAG, "onSizeChanged: 控件大小 = (" + w + ", " + h
                + ")圆心坐标 = " + center.toString()
                + ";圆半径 = " + radius
                + ";圆的外接矩形 = " + arcRect.toString());

        // 重新设置刻度线的坐标
        outerDotRadius = (int) (arcRect.width() / 2f) + lineDistance;
        innerDotRadius = outerDotRadius - dottedLineWidth;
    }

    public long getAnimTime() {
        return animTime;
    }

    /**
     * 设置动画时长
     */
    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    /**
     * 设置渐变的颜色
     */
    public void setArcColor(@ColorInt int[] arcColors) {
        arcGradientColors = arcColors;
        // Before measurement the measured size is 0, so this centre matches center only after
        // layout. Because the array is stored, the next onSizeChanged rebuilds the shader with
        // these colours.
        SweepGradient sweepGradient = new SweepGradient(getMeasuredWidth() * 1f / 2f, getMeasuredHeight() * 1f / 2f, arcGradientColors, null);
        arcPaint.setShader(sweepGradient);
    }

    public CharSequence getHint() {
        return hint;
    }

    /**
     * 设置提示语
     */
    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * 设置最大值
     */
    public void setMaxValue(float maxValue) {
        // Only the next setValue call uses the new maximum, for clamping and for the fraction.
        this.maxValue = maxValue;
    }

    public int getPrecision() {
        return precision;
    }

    /**
     * 更改精度（小数点后保留数字的位数）
     */
    public void setPrecision(int precision) {
        this.precision = precision;
        // Rebuilds the format string that drawValueText uses.
        valueFormat = precisionFormat(precision);
    }

    public CharSequence getUnit() {
        return unit;
    }

    /**
     * 更改单位
     */
    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    /**
     * 更改当前值
     */
    public void setValue(float value) {
        // Clamping keeps the target fraction at most 1. This method does not store value; for
        // example, 30 with a maximum of 50 only starts an animation towards a fraction of 0.6.
        if (value > maxValue) {
            value = maxValue;
        }
        animateTo(currentFraction, value / maxValue, animTime);
    }

    /**
     * 更改数值文字颜色
     */
    public void setValueColor(@ColorInt int color) {
        this.valueColor = color;
        valuePaint.setColor(valueColor);
    }

    /**
     * 生成一个指定保留位数的格式化 Float 值的字符串
     */
    public static String precisionFormat(int precision) {
        // Precision 2 gives "%.2f".
        return "%." + precision + "f";
    }

}
