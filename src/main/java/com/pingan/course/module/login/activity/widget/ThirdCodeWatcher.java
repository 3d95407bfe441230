/*
 * Text watcher for a VerifyCodePopup captcha box. It submits once the code is complete, sends
 * focus to the second box after one character, and spreads two characters over the first and
 * second boxes.
 */
package com.pingan.course.module.login.activity.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监听输入的验证码
 *
 */
public class ThirdCodeWatcher implements TextWatcher{

    public final VerifyCodePopup dialog;

    public ThirdCodeWatcher(VerifyCodePopup codePopup) {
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
        // Completeness is checked before the length cases, so when checkCodeComplete reports true,
        // no focus move or split happens.
        if (VerifyCodePopup.checkCodeComplete(dialog)) {
            VerifyCodePopup.triggerSubmit(dialog);
        } else if (1 == s.length()) {
            VerifyCodePopup.getCodeInput2(dialog).requestFocus();
        } else if (2 == s.length()) {
            String first = s.charAt(0) + "";
            String second = s.charAt(1) + "";
            // For two characters, such as "36", the first box gets "3" and the second gets "6".
            VerifyCodePopup.getCodeInput1(dialog).setText(first);
            VerifyCodePopup.getCodeInput2(dialog).setText(second);
        }
    }
}
