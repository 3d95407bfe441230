package com.dravivex.train;

import com.dravivex.train.commonview.dialog.base.BaseDialog;

/**
 * 对话框确定、取消按钮的点击监听
 */
public interface DialogButtonListener {

    void onConfirm(BaseDialog dialog);

    default void onCancel(BaseDialog dialog) {
    }
}
