/*
 * When run, flips the soft keyboard through VerifyCodePopup's context. toggleSoftInput shows it if
 * hidden and hides it if shown, so the effect depends on the state at that moment.
 */
package com.pingan.course.module.login.activity.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 切换软键盘
 *
 */
public class SmsKeyboardShowRunnable implements Runnable {

    public final VerifyCodePopup dialog;

    /**
     * constructor
     *
     * @param codePopup codePopup
     */
    public SmsKeyboardShowRunnable(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager)
                dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
