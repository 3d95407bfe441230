package com.pingan.course.module.login.activity.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class DialogKeyboardShowRunnable implements Runnable {

    /**
     * The Dialog.
     */
    public final VerifyCodePopup dialog;

    /**
     * Instantiates a new dialog keyboard show runnable.
     *
     * @param codePopup the code input code dialog
     */
    public DialogKeyboardShowRunnable(VerifyCodePopup codePopup) {
        super();
        this.dialog = codePopup;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager)
                dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state. It shows the keyboard when hidden and hides it
        // when already shown.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
