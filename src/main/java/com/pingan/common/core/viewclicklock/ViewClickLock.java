package com.pingan.common.core.viewclicklock;

import android.view.View;

/**
 * Keeps a tapped view from taking another tap for a moment, so a double tap acts once.
 */
public class ViewClickLock {
    public static final long LOCK_MILLIS = 500;

    public static void target(final View view) {
        if (view == null) {
            return;
        }
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, LOCK_MILLIS);
    }
}
