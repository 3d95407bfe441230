/*
 * Click listener for a swipe layout's surface that forwards every click to
 * SwipeLayout.dispatchSurfaceClick for the layout it was built with.
 */
package com.pingan.common.ui.swipelayout;

import android.view.View;

public class SurfaceClickListener implements View.OnClickListener {

    public final SwipeLayout swipeLayout;

    public SurfaceClickListener(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onClick(View v) {
        SwipeLayout.dispatchSurfaceClick(swipeLayout);
    }
}
