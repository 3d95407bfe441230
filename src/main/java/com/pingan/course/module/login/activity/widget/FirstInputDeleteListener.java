/*
 * Backspace handler for a captcha box that steps back to the first box, with its cursor placed
 * after any text there.
 */
package com.pingan.course.module.login.activity.widget;

import android.widget.EditText;

/**
 * 验证码输入框的退格事件
 *
 */
public class FirstInputDeleteListener implements DetectDeleteEditText.DelKeyListener {

    public final VerifyCodePopup dialog;

    public FirstInputDeleteListener(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void onDelKey(EditText currentInput, int textLengthBefore, int textLengthAfter) {
        // 仅在输入框已为空时才切换焦点
        if (textLengthBefore == 0 && textLengthAfter == 0){
            // Both lengths are 0 only when there was nothing to delete, so a backspace that
            // removes a character keeps focus in place.
            VerifyCodePopup.getCodeInput1(dialog).requestFocus();
            VerifyCodePopup.getCodeInput1(dialog).setSelection(VerifyCodePopup.getCodeInput1(dialog).length());
        }
    }
}
