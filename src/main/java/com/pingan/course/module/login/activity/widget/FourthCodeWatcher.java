package com.pingan.course.module.login.activity.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the last code box: the code is submitted once all four boxes are filled.
 */
public class FourthCodeWatcher implements TextWatcher {

    public final VerifyCodePopup dialog;

    public FourthCodeWatcher(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (VerifyCodePopup.checkCodeComplete(dialog)) {
            VerifyCodePopup.triggerSubmit(dialog);
        }
    }
}
