package com.pingan.common.ui.customviews;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on one tap per half second (onClickFast) and drops the repeats of
 * a fast double tap.
 */
public abstract class OnClickListener implements View.OnClickListener {
    private static final long INTERVAL_MILLIS = 500;
    private long mLastClick = -INTERVAL_MILLIS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClick >= INTERVAL_MILLIS) {
            mLastClick = now;
            onClickFast(v);
        }
    }

    public abstract void onClickFast(View v);
}
