/*
 * Bottom-anchored overlay dialog that lists the cached HTTP log entries. The constructor only sets
 * the layout. onCreate builds the RecyclerView and adapter, fills them once from the current log
 * source, adds a bottom-sheet callback that dismisses the dialog when the sheet is hidden, and
 * makes the window a non-modal overlay. Later refreshes go through setLogs, which hands the new
 * list to UpdateLogsRunnable by posting it to the RecyclerView.
 */
package com.pingan.common.ui.log;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingan.common.core.R;
import com.pingan.common.core.section.item.KeyValue;

import java.util.List;

public class HttpLogDialog extends Dialog {
    /**
     * Both stay null until onCreate runs on the first show(); setLogs and getAdapter depend on
     * that.
     */
    private BaseQuickAdapter<KeyValue, BaseViewHolder> adapter;
    private RecyclerView recyclerView;

    public HttpLogDialog(@NonNull Context context) {
        super(context, R.style.zn_sdk_http_log_dialog);
        setContentView(R.layout.zn_sdk_common_http_log_dialog);
    }

    /**
     * Static accessor used by UpdateLogsRunnable; it returns null before the dialog has been
     * shown.
     */
    public static BaseQuickAdapter getAdapter(HttpLogDialog dialog) {
        return dialog.adapter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.zn_sdk_common_http_log_dialog_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HttpLogAdapter(this, R.layout.zn_sdk_common_http_log_item);
        recyclerView.setAdapter(adapter);
        List<KeyValue> logs = HttpLogSourceKt.getLogSource().getItems();
        // A null or empty source leaves the adapter without a list.
        if (logs != null && logs.size() > 0) {
            adapter.setList(logs);
        }

        // BottomSheetBehavior.from throws if the RecyclerView's layout params carry no
        // BottomSheetBehavior, so the dialog layout has to provide one.
        BottomSheetBehavior.from(recyclerView).addBottomSheetCallback(new DialogSheetCallback(this));

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(wl);
            // Not touch-modal together with watch-outside lets touches outside the sheet reach the
            // windows behind it, while the dialog is still told about them.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            // The version check below replaces this type: API 26 and later use the application
            // overlay type, and older versions the system alert type.
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }

        // Outside touches and the back key never close the dialog; it closes only through
        // dismiss(), for example from the hide callback or the float button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    /**
     * Replaces the shown entries and may be called from any thread. It returns without effect for
     * a null or empty list, or before onCreate has created the adapter.
     */
    public void setLogs(List<KeyValue> logs) {

        if (logs == null || logs.size() == 0 || adapter == null) {
            return;
        }
        // The dialog's own lock guards the read of recyclerView; the list is posted instead of
        // being set directly.
        synchronized (HttpLogDialog.this) {
            if (recyclerView == null) {
                return;
            }
            // the adapter is updated on the UI thread
            recyclerView.post(new UpdateLogsRunnable(this, logs));
        }
    }
}
