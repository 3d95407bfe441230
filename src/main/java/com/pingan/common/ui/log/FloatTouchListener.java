/*
 * Drags the service's floating window with the finger. The down event records where the finger
 * touched inside the button, and each move places the window so that point stays under the finger,
 * clamped at minY. Every event returns false, so the view still handles the touch and tap clicks
 * reach the click listener.
 */
package com.pingan.common.ui.log;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.pingan.common.core.log.ZNLog;

public class FloatTouchListener implements View.OnTouchListener {

    public final int minY;
    public float downX;
    public float downY;

    public final HttpLogService service;

    public FloatTouchListener(HttpLogService service, int minY) {
        this.service = service;
        this.minY = minY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // getX and getY are relative to the touched view, so they are the offset to
                // subtract from the raw screen coordinates on each move.
                downX = event.getX();
                downY = event.getY();
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float curX = event.getRawX();
                float curY = event.getRawY();
                WindowManager wm = (WindowManager)service. getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams lp= (WindowManager.LayoutParams) HttpLogService.getFloatView(service).getLayoutParams();
                // Example: a finger at raw (300, 500) with a down offset of (20, 30) puts the
                // window origin at (280, 470); the window uses start/top gravity, so these are
                // offsets from the top-left corner.
                lp.x = (int) (curX - downX);
                lp.y = (int) (curY - downY);
                // Stops the window from going above minY; for example, a computed y of 40 with a
                // minY of 72 becomes 72.
                if (lp.y < minY) {
                    lp.y = minY;
                }
                ZNLog.d("HttpLogService", "onTouch: lp.y = " + lp.y + ",lp.x = " + lp.x);
                wm.updateViewLayout(HttpLogService.getFloatView(service), lp);
                return false;
            }
        }
        return false;
    }
}
