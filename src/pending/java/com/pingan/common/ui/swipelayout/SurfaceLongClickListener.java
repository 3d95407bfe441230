/*
 * Long-click listener that forwards to SwipeLayout.dispatchSurfaceLongClick and returns true,
 * marking the long press consumed so no click follows it.
 */
package com.pingan.common.ui.swipelayout;

import android.view.View;

public class SurfaceLongClickListener implements View.OnLongClickListener{


    public final SwipeLayout swipeLayout;

    public SurfaceLongClickListener(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public boolean onLongClick(View v) {
        SwipeLayout.dispatchSurfaceLongClick(swipeLayout);
        return true;
    }
}
