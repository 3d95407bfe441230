/*
 * Button that halves its background's alpha while pressed and restores it on release, checking the
 * pressed state each time it draws.
 */
package com.pingan.course.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class AlphaButtonView extends Button {

    private boolean pressedState;
    private int originalAlpha = 0;

    public AlphaButtonView(Context context) {
        super(context);
    }

    public AlphaButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void saveOriginalAlpha(Drawable drawable) {
        // Zero means not yet saved, so a background whose own alpha is 0 is read again on every
        // draw.
        if (originalAlpha == 0) {
            // Drawable.getAlpha exists from KitKat, so older releases assume full opacity, 255.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                originalAlpha = drawable.getAlpha();
            } else {
                originalAlpha = 255;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable background = getBackground();
        if (background != null) {
            saveOriginalAlpha(background);
            boolean nowPressedState = isPressed();
            // Alpha changes only when the pressed state differs from the last draw; with 255
            // saved, a press sets 127 and a release sets 255.
            if (nowPressedState != pressedState) {
                pressedState = nowPressedState;
                int newAlpha = pressedState ? originalAlpha / 2 : originalAlpha;
                background.setAlpha(newAlpha);
            }
        }
        super.onDraw(canvas);
    }
}
