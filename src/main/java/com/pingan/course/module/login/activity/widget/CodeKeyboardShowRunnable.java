/*
 * When run, toggles the soft keyboard through VerifyCodePopup's context. Because toggleSoftInput
 * flips the current state, running it while the keyboard is showing hides it.
 */
package com.pingan.course.module.login.activity.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 切换软键盘
 *
 */
public class CodeKeyboardShowRunnable implements Runnable{

    public final VerifyCodePopup dialog;

    public CodeKeyboardShowRunnable(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager)
                dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
