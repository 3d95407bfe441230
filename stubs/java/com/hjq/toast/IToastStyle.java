// Stand-in for Toaster 8.x (com.hjq.toast, not served): the look that ToastUtils gives each toast.
package com.hjq.toast;

public interface IToastStyle {

    int getGravity();

    int getYOffset();

    int getCornerRadius();

    int getBackgroundColor();

    int getTextColor();

    int getPaddingTop();
}
