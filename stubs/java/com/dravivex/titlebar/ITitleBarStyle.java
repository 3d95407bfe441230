// Stand-in for the TitleBar library's style (hjq TitleBar, renamed into com.dravivex.titlebar, not
// served): what TitleBar.initStyle gives every bar made after it.
package com.dravivex.titlebar;

import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {

    Drawable getBackground();

    Drawable getLeftIcon();

    int getTitleColor();
}
