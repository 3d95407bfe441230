/*
 * Shows the log dialog from an activity rather than from the floating button. onCreate opens an
 * HttpLogDialog and ties the activity's lifetime to it through ActivityDismissListener, so
 * dismissing the sheet finishes the activity.
 */
package com.pingan.common.ui.log;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.pingan.common.core.R;
import com.pingan.common.core.util.StatusBarUtil;

/**
 * Describe：通过activity启动log window
 */


public class HttpLogActivity extends RxFragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zn_sdk_layout_http_log_activity);
        StatusBarUtil.setWhiteBgBlackFlag(this);
        // These flags stop the activity's own window from taking focus or receiving touches, so
        // input goes to the dialog and to the windows beneath.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        Dialog httpLogDialog = new HttpLogDialog(this);
        httpLogDialog.show();
        // The listener is attached after show() and still fires when the dialog is later
        // dismissed.
        httpLogDialog.setOnDismissListener(new ActivityDismissListener(this));
    }

}
