/*
 * Backspace handler for a captcha box that steps back to the third box, with its cursor placed
 * after any text there.
 */
package com.pingan.course.module.login.activity.widget;

import android.widget.EditText;

/**
 * 验证码输入框的退格事件
 *
 */
public class ThirdInputDeleteListener implements DetectDeleteEditText.DelKeyListener {

    public final VerifyCodePopup dialog;

    public ThirdInputDeleteListener(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void onDelKey(EditText currentInput, int textLengthBefore, int textLengthAfter) {
        // 仅在输入框已为空时才切换焦点
        if (textLengthBefore == 0 && textLengthAfter == 0){
            // Both lengths are 0 only when the box had nothing to delete; a backspace that removed
            // a character leaves focus where it is.
            VerifyCodePopup.getCodeInput3(dialog).requestFocus();
            VerifyCodePopup.getCodeInput3(dialog).setSelection(VerifyCodePopup.getCodeInput3(dialog).length());
        }
    }
}
