/*
 * Builds a centered loading dialog holding only an optional message and otherwise keeps
 * BaseDialog.Builder's defaults, so it stays cancelable and dimmed unless the caller changes that.
 */
package com.dravivex.train.commonview.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dravivex.train.commonview.R;
import com.dravivex.train.commonview.dialog.base.BaseDialog;

/**
 * 等待加载对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView messageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.view_dialog_wait);
            setGravity(Gravity.CENTER);
            messageView = (TextView) findViewById(R.id.dialogTvWaitMessage);
        }

        public Builder setMessage(@StringRes int id) {
            // The resource id is resolved first, so the same hiding rule applies.
            return setMessage(getString(id));
        }

        /**
         * 没有文字时隐藏文本
         */
        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            // A null or empty message hides the text view, leaving only the rest of the layout
            // visible.
            messageView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
