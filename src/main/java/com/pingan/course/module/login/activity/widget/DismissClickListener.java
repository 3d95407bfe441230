/*
 * Click listener that closes the VerifyCodePopup it was built with, whatever view it is attached
 * to.
 */
package com.pingan.course.module.login.activity.widget;

import android.view.View;

/**
 * 隐藏弹窗
 *
 */
public class DismissClickListener implements View.OnClickListener{

    public final VerifyCodePopup dialog;

    public DismissClickListener(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
