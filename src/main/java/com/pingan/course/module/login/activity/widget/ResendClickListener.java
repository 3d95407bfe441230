/*
 * Does the same as RefreshClickListener: it starts the loading animation on the popup's refresh
 * button, then calls refreshCaptcha, and CaptchaLoadListener later stops the spin.
 */
package com.pingan.course.module.login.activity.widget;

import android.view.View;

/**
 * 刷新验证码
 *
 */
public class ResendClickListener implements View.OnClickListener{

    public final VerifyCodePopup dialog;

    public ResendClickListener(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshButton.startAnimation(VerifyCodePopup.getLoadingAnimation(dialog));
        dialog.refreshCaptcha();
    }
}
