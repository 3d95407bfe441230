package com.pingan.common.ui.dialog.holder;

import android.view.LayoutInflater;
import android.view.View;

import com.pingan.common.ui.dialog.ZDialog;

/**
 * The body of a {@link ZDialog}: inflates its layout, finds its views, wires their listeners and
 * fills them from the dialog's fields.
 */
public abstract class DialogHolder {
    protected final ZDialog dialog;
    protected View mRootView;

    public DialogHolder(ZDialog dialog) {
        this.dialog = dialog;
    }

    public abstract int getDialogLayout();

    public void initView() {
        mRootView = LayoutInflater.from(dialog.getContext()).inflate(getDialogLayout(), null);
    }

    public abstract void attachListener();

    public abstract void updateView();

    public View getRootView() {
        return mRootView;
    }
}
