/*
 * Background service that owns the floating log button and the log dialog the button opens.
 * onCreate adds the button as an overlay window only when drawing overlays is allowed;
 * FloatClickListener and FloatTouchListener then drive it through the static accessors. The
 * service listens for the dialog's dismissal to drop its reference and show the button again.
 * onDestroy removes the overlay, and bound clients reach the instance through LogBinder to push
 * new entries with updateLogs.
 */
package com.pingan.common.ui.log;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pingan.common.core.R;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.section.item.KeyValue;
import com.pingan.common.core.util.NotchScreenUtils;

import java.util.List;

public class HttpLogService extends Service implements DialogInterface.OnDismissListener {

    private TextView floatButton;

    private View floatView;

    public class LogBinder extends Binder {
        public HttpLogService getService() {
            return HttpLogService.this;
        }
    }

    private HttpLogDialog dialog;

    public static HttpLogDialog getDialog(HttpLogService service) {
        return service.dialog;
    }

    public static View getFloatView(HttpLogService service) {
        return service.floatView;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LogBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        ZNLog.d("HttpLogService", "onCreate: ");
        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.zn_sdk_http_log_Theme);

        // On API 23 and later without overlay permission the service runs with no float window;
        // floatView and floatButton stay null, so visibility updates and onDestroy do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }

        addFloatWindow(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // floatView is null when the permission check skipped addFloatWindow.
        if (floatView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.removeView(floatView);
                floatView = null;
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference makes the next tap on the button open a new dialog rather than
        // toggle a closed one.
        this.dialog = null;
        updateFloatVisibility(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns its argument, so a call can be used in an expression.
     */
    public static HttpLogDialog setDialog(HttpLogService service, HttpLogDialog dialog) {
        service.dialog = dialog;
        return dialog;
    }

    public static void setFloatVisible(HttpLogService service, boolean show) {
        service.updateFloatVisibility(show);
    }


    /**
     * Inflates the button layout and adds it as its own overlay window near the top-left, then
     * wires the tap and drag listeners.
     */
    private void addFloatWindow(Context context) {
        floatView = LayoutInflater.from(context).inflate(R.layout.zn_sdk_http_log_window, null, false);
        floatButton = floatView.findViewById(R.id.zn_sdk_common_http_log_window_float_btn);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // API 26 and later require the application overlay type to draw over other apps; older
        // versions use the phone type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Start/top gravity makes x and y offsets from the top-left corner, which
        // FloatTouchListener relies on when it sets them from raw screen coordinates.
        params.gravity = Gravity.START | Gravity.TOP;
        params.y = 120;
        params.x = 100;
        // The overlay never takes focus and lets outside touches pass through, so the app
        // underneath stays usable.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        // Without a window manager the view is never attached, but the listeners are still set.
        if (wm != null) {
            wm.addView(floatView, params);
        }
        floatButton.setOnClickListener(new FloatClickListener(this, context));
        // the float window may not be dragged above this offset
        int minY = NotchScreenUtils.getStatusBarHeight(getApplicationContext());
        floatButton.setOnTouchListener(new FloatTouchListener(this, minY));
    }

    /**
     * Does nothing while no dialog is open; otherwise it forwards the list to
     * HttpLogDialog.setLogs.
     */
    public void updateLogs(List<KeyValue> logs) {
        if (dialog != null) {
            dialog.setLogs(logs);
        }
    }

    private void updateFloatVisibility(boolean show) {
        if (floatButton == null) {
            return;
        }
        if (show) {
            floatButton.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the button's space in the layout, so the wrap-content overlay window
            // keeps its size while the button is hidden.
            floatButton.setVisibility(View.INVISIBLE);

        }
    }
}
