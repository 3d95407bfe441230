// Stand-in for Toaster 8.x (com.hjq.toast, not served): shows the text in an android.widget.Toast
// drawn with the style given to init, always on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Application application;
    private static IToastStyle style;

    private ToastUtils() {
    }

    public static void init(Application application, IToastStyle style) {
        ToastUtils.application = application;
        ToastUtils.style = style;
    }

    public static void show(int id) {
        show(application.getResources().getText(id));
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        TextView view = new TextView(application);
        view.setText(text);
        view.setTextColor(style.getTextColor());
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius());
        view.setBackground(background);
        int padding = style.getPaddingTop();
        // Side padding is twice the style's top padding: with ToastBlackStyle's 10dp, the sides
        // get 20dp.
        view.setPadding(padding * 2, padding, padding * 2, padding);
        Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(style.getGravity(), 0, style.getYOffset());
        toast.show();
    }
}
