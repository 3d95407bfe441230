package com.dravivex.train.mpublic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round face frame of the liveness screen: the circle the face goes in, the prompt texts above
 * it and, when live actions are on, the progress of the actions done.
 */
public class FaceDetectRoundView extends View {
    /** The circle's width as a share of the view's width, and its centre's height as a share of the view's height. */
    private static final float WIDTH_RATIO = 0.66f;
    private static final float CENTER_Y_RATIO = 0.4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect faceRoundRect;
    private boolean activeLive;
    private int processCount;
    private int totalCount;
    private String tipTopText = "";
    private String tipSecondText = "";

    public FaceDetectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The part of the preview ({@code previewWidth} × {@code previewHeight}, seen upright) in which a face is looked for. */
    public static Rect getPreviewDetectRect(int screenWidth, int previewHeight, int previewWidth) {
        float ratio = (float) previewHeight / screenWidth;
        int radius = (int) (screenWidth * WIDTH_RATIO / 2 * ratio);
        int centerX = previewHeight / 2;
        int centerY = (int) (previewWidth * CENTER_Y_RATIO);
        return new Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    public Rect getFaceRoundRect() {
        return faceRoundRect;
    }

    public void setIsActiveLive(boolean activeLive) {
        this.activeLive = activeLive;
        invalidate();
    }

    public void setProcessCount(int processCount, int totalCount) {
        this.processCount = processCount;
        this.totalCount = totalCount;
        invalidate();
    }

    public void setTipTopText(String text) {
        tipTopText = text;
        invalidate();
    }

    public void setTipSecondText(String text) {
        tipSecondText = text;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int radius = (int) (w * WIDTH_RATIO / 2);
        int centerY = (int) (h * CENTER_Y_RATIO);
        faceRoundRect = new Rect(w / 2 - radius, centerY - radius, w / 2 + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (faceRoundRect == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(faceRoundRect.exactCenterX(), faceRoundRect.exactCenterY(), faceRoundRect.width() / 2f, paint);
        if (activeLive && totalCount > 0) {
            paint.setColor(Color.GREEN);
            canvas.drawArc(faceRoundRect.left, faceRoundRect.top, faceRoundRect.right, faceRoundRect.bottom,
                    -90, 360f * processCount / totalCount, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * density);
        canvas.drawText(tipTopText, faceRoundRect.exactCenterX(), faceRoundRect.top - 40 * density, paint);
        paint.setTextSize(14 * density);
        canvas.drawText(tipSecondText, faceRoundRect.exactCenterX(), faceRoundRect.top - 16 * density, paint);
    }
}
