package com.pingan.base.activity;

import android.graphics.Color;
import android.view.View;

/**
 * Gives a page's title bar the SDK's look: a white bar, like the white status bar above it.
 */
public class TitleBarStyler {

    public static void style(View titleBar) {
        titleBar.setBackgroundColor(Color.WHITE);
    }
}
