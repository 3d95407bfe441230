/*
 * Draws the barcode-scanner overlay on each frame, on top of the ViewfinderView base class. Each
 * call to onDraw refreshes the framing rectangle and preview size from the parent, draws corner
 * brackets, dims the area outside the frame, and then shows either a result bitmap or a moving
 * gradient scan line with possible result points. The scan-line offset and the two point lists
 * carry over between frames. postInvalidateDelayed then schedules a redraw of just the frame area
 * after 16 ms, which keeps the animation running.
 */
package com.dravivex.train.commonview.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import com.google.zxing.ResultPoint;
import com.dravivex.train.commonview.R;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.List;

/**
 * 二维码 自定义布局View
 */
public class CustomViewfinderView extends ViewfinderView {

    /**
     * Length of each corner arm as a fraction of the frame's width or height. With a 600 px wide
     * frame and 0.1, each horizontal arm is 60 px long.
     */
    public float cornerRatio = 0.1f;

    /**
     * Field initializers run after the super constructor, so getResources() is already usable
     * here; 4 dp becomes 12 px at density 3.
     */
    public float cornerThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    public int frameColor = Color.WHITE;


    /**
     * Vertical position of the scan line, in px below frame.top; it persists across onDraw calls
     * and is reset to 0 after passing the frame's bottom.
     */
    public int scanLineOffset = 0;
    public float SCANLINE_THICKNESS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    /**
     * Distance the scan line moves per frame; the compound assignment in onDraw truncates it to
     * whole pixels because scanLineOffset is an int.
     */
    public float SCANLINE_STEP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    /**
     * Rebuilt on every animated frame because the gradient's y coordinate follows scanLineOffset.
     */
    public LinearGradient shader;

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops for the scan-line gradient, matched by index to gradientColors: start, middle and end
     * of the frame width.
     */
    public float[] gradientPositions = {
            0f,
            0.5f,
            1f
    };

    /**
     * Packed ARGB ints for the three gradient stops. The first and last entries are equal, so both
     * ends of the line share one color and a different color sits at the middle.
     */
    public int[] gradientColors = {
            766586,
            -16010630,
            766586
    };

    @Override
    public void onDraw(Canvas canvas) {
        // Updates framingRect and previewSize from the parent; until both exist there is nothing
        // to place, so nothing is drawn.
        refreshSizes();
        Rect frame = this.framingRect;
        Size previewFrame = this.previewSize;
        if (frame == null || previewFrame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();


        // Reassigned from the color resource on every draw, so any value stored in frameColor
        // beforehand is replaced here.
        frameColor = ContextCompat.getColor(getContext(), R.color.c0BB27A);

        // Each corner is two rectangles: an arm cornerRatio of the frame long and cornerThickness
        // thick along one edge, plus the same along the other edge, both starting from the corner
        // point.
        paint.setColor(frameColor);
        /*上左*/
        canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * cornerRatio, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerThickness, frame.top + frame.height() * cornerRatio, paint);


        /*上右*/
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.top, frame.right, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.top, frame.right, frame.top + frame.height() * cornerRatio, paint);


        /*下左*/
        canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + frame.width() * cornerRatio, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frame.height() * cornerRatio, frame.left + cornerThickness, frame.bottom, paint);


        /*下右*/
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.bottom - cornerThickness, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.bottom - frame.height() * cornerRatio, frame.right, frame.bottom, paint);

        // The four rectangles below cover everything outside the frame: above it, the left and
        // right strips, and below it. The +1 offsets start the right and bottom mask one pixel
        // past frame.right and frame.bottom.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);


        /*上中*/
        canvas.drawRect(0, 0, width, frame.top, paint);

        /*左中*/
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);

        /*右中*/
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);

        /*下中*/
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // Once a result bitmap is set, it is scaled into the frame and shown in place of the scan
        // line and points.
        if (resultBitmap != null) {
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {


            scanLineOffset += SCANLINE_STEP;
            // For a 600 px tall frame and a 9 px step, the offset goes 9, 18, … 603, and at 603 it
            // wraps back to 0.
            if (scanLineOffset > frame.height()) {
                scanLineOffset = 0;
            }
            // A horizontal gradient across the frame width at the line's current height; CLAMP
            // holds the edge colors past the endpoints.
            shader = new LinearGradient(frame.left, frame.top + scanLineOffset, frame.right, frame.top + scanLineOffset, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawRect(frame.left, frame.top + scanLineOffset, frame.right, frame.top + scanLineOffset + SCANLINE_THICKNESS, paint);
            // Removes the shader so later fills such as the result points use plain paint colors.
            paint.setShader(null);

            // 可能的结果
            float scaleX = getWidth() / (float) previewSize.width;
            // Maps result points from preview coordinates to view coordinates; a 1080 px wide view
            // over a 720 px wide preview gives scaleX 1.5, so a point at x=100 is drawn at x=150.
            float scaleY = getHeight() / (float) previewSize.height;

            // Points kept from the previous frame are drawn as small 3 px circles and then
            // discarded, so each point stays visible for at most one extra frame.
            if (!lastPossibleResultPoints.isEmpty()) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                for (ResultPoint point : lastPossibleResultPoints) {
                    canvas.drawCircle((int) (point.getX() * scaleX), (int) (point.getY() * scaleY), 3f, paint);
                }
                lastPossibleResultPoints.clear();
            }


            // 当前的可能结果点，绘制后与上一帧的列表交换
            if (!possibleResultPoints.isEmpty()) {
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                for (ResultPoint point : possibleResultPoints) {
                    canvas.drawCircle((int) (point.getX() * scaleX), (int) (point.getY() * scaleY), 6.0f, paint);
                }

                // Swaps the lists instead of copying them: this frame's points become next frame's
                // faded points, and the emptied old list receives new points.
                List<ResultPoint> temp = possibleResultPoints;
                possibleResultPoints = lastPossibleResultPoints;
                lastPossibleResultPoints = temp;
                possibleResultPoints.clear();
            }

        }

        // Request another update at the animation interval, but only
        // repaint the laser line,
        // not the entire viewfinder mask.
        //重绘扫描区域
        postInvalidateDelayed(16, frame.left, frame.top, frame.right, frame.bottom);
    }
}
