/*
 * Text watcher for one VerifyCodePopup captcha box that moves the code along after each edit.
 */
package com.pingan.course.module.login.activity.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 获取焦点
 *
 */
public class FirstCodeWatcher implements TextWatcher {

    public final VerifyCodePopup dialog;

    public FirstCodeWatcher(VerifyCodePopup codePopup) {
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
        // 验证码输入完整时提交；否则按输入长度移动焦点或拆分到两个输入框
        if (VerifyCodePopup.checkCodeComplete(dialog)) {
            VerifyCodePopup.triggerSubmit(dialog);
        } else if (1 == s.length()) {
            VerifyCodePopup.getCodeInput3(dialog).requestFocus();
        } else if (2 == s.length()) {
            String first = s.charAt(0) + "";
            String second = s.charAt(1) + "";
            VerifyCodePopup.getCodeInput2(dialog).setText(first);
            VerifyCodePopup.getCodeInput3(dialog).setText(second);
        }
    }
}
