/*
 * Builds a menu dialog whose item and cancel clicks are reported to a MenuDialogListener along
 * with the dialog from getDialog(), dismissing it first when dismissOnSelect is set. Item clicks
 * pass the position and the adapter's item at that position. The title text is written into
 * cancelView, so cancelView must be assigned before setTitle or a centered setGravity runs.
 */
package com.dravivex.train.commonview.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dravivex.train.DialogAnimStyle;
import com.dravivex.train.MenuDialogListener;
import com.dravivex.train.commonview.dialog.adapter.MenuAdapter;
import com.dravivex.train.commonview.dialog.base.BaseDialog;

/**
 * 菜单选择对话框
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public final class MenuDialog$Builder<T> extends BaseDialog.Builder<MenuDialog$Builder> implements MenuAdapter.OnItemClickListener, View.OnClickListener {
    public MenuAdapter<T> adapter;
    public TextView cancelView;
    public MenuDialogListener<T> listener;
    /**
     * 点击之后自动隐藏
     */
    public boolean dismissOnSelect;

    protected MenuDialog$Builder() {
        super(null);
    }

    @Override
    public MenuDialog$Builder<T> setGravity(int gravity) {
        // Both CENTER and CENTER_VERTICAL clear the cancelView text and switch to the centered
        // animation before the base class applies the gravity.
        if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
            setTitle(null);
            setAnimStyle(DialogAnimStyle.ANIM_CENTER);
        }
        super.setGravity(gravity);
        return this;
    }

    /**
     * 设置标题
     */
    public MenuDialog$Builder<T> setTitle(CharSequence cs) {
        cancelView.setText(cs);
        return this;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (dismissOnSelect) {
            dismiss();
        }
        if (listener != null) {
            listener.onSelected(getDialog(), position, adapter.getItem(position));
        }
    }

    @Override
    public BaseDialog create() {
        return super.create();
    }

    @Override
    public void onClick(View v) {
        // Any click dismisses when the flag is set, but only a click on cancelView reaches
        // onCancel.
        if (dismissOnSelect) {
            dismiss();
        }
        if (v == cancelView) {
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }
    }
}
