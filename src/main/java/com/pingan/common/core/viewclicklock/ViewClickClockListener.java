package com.pingan.common.core.viewclicklock;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one tap per moment (ViewClickLock.LOCK_MILLIS): a second tap within
 * it is dropped.
 */
public abstract class ViewClickClockListener implements View.OnClickListener {
    private long mLastClick = -ViewClickLock.LOCK_MILLIS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClick >= ViewClickLock.LOCK_MILLIS) {
            mLastClick = now;
            onClockClick(v);
        }
    }

    public abstract void onClockClick(View v);
}
