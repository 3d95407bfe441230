/*
 * The builder writes straight into the public fields of one private dialog, and build hands back
 * that same instance. When the dialog is created, onCreate has the holder inflate the layout, sets
 * it as content, then lets the holder wire listeners and fill the views from those fields.
 */
package com.pingan.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.pingan.common.ui.dialog.holder.DialogHolder;
import com.pingan.common.ui.dialog.holder.StandardDialogHolder;

/**
 * The SDK's standard dialog: optional title and message, up to two buttons, each with a callback
 * run before the dialog is dismissed. Built with {@link #newOrangeStandardBuilder(Context)}.
 */
public class ZDialog extends Dialog {

    public interface Callback {
        void onClick();
    }

    public CharSequence mTitle;
    public CharSequence mContent;
    public CharSequence mCsContent;
    public CharSequence mPositiveText;
    public CharSequence mNegativeText;
    public Callback mPositiveCallback;
    public Callback mNegativeCallback;

    private final DialogHolder mHolder;

    private ZDialog(Context context) {
        super(context);
        // The holder keeps a reference to this dialog, so it sees the fields as they stand when
        // onCreate calls it.
        mHolder = new StandardDialogHolder(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; once content has been added, Android throws on a
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflates the root view, which stays null until this runs, so it must precede
        // getRootView.
        mHolder.initView();
        setContentView(mHolder.getRootView());
        // Listener wiring and filling come after the content is set, since both act on the
        // inflated views.
        mHolder.attachListener();
        mHolder.updateView();
    }

    public static Builder newOrangeStandardBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final ZDialog dialog;

        Builder(Context context) {
            dialog = new ZDialog(context);
        }

        public Builder title(int resId) {
            dialog.mTitle = dialog.getContext().getString(resId);
            return this;
        }

        public Builder content(int resId) {
            return content(dialog.getContext().getString(resId));
        }

        public Builder content(String content) {
            dialog.mContent = content;
            return this;
        }

        public Builder positiveText(int resId) {
            dialog.mPositiveText = dialog.getContext().getString(resId);
            return this;
        }

        public Builder negativeText(int resId) {
            return negativeText(dialog.getContext().getString(resId));
        }

        public Builder negativeText(String text) {
            dialog.mNegativeText = text;
            return this;
        }

        public Builder onPositive(Callback callback) {
            dialog.mPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(Callback callback) {
            dialog.mNegativeCallback = callback;
            return this;
        }

        /**
         * Returns the same dialog on every call, so setters used after build still change it.
         */
        public ZDialog build() {
            return dialog;
        }
    }
}
