// Stand-in for the TitleBar library's click listener (hjq TitleBar, renamed into
// com.dravivex.titlebar, not served); each callback does nothing unless overridden.
package com.dravivex.titlebar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View v) {
    }

    default void onTitleClick(View v) {
    }

    default void onRightClick(View v) {
    }
}
