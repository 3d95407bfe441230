/*
 * Contract for a holder of a Drawable that takes bounds and an offset and exposes its View,
 * visibility and attachment.
 */
package com.dravivex.train;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface DrawableTarget {

    void setBounds(int left, int top, int right, int bottom);

    void setOffset(int x, int y);

    void setDrawable(Drawable imageDrawable);

    boolean isVisible();

    boolean isAttached();

    Drawable getDrawable();

    View getView();
}
