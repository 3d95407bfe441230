/*
 * On click, starts the popup's loading animation on the refresh button and asks VerifyCodePopup
 * for a new picture captcha. CaptchaLoadListener clears the animation once the image loads or
 * fails.
 */
package com.pingan.course.module.login.activity.widget;

import android.view.View;

/**
 * 刷新（图形）验证码
 *
 */
public class RefreshClickListener implements View.OnClickListener {

    public final VerifyCodePopup dialog;

    public RefreshClickListener(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshButton.startAnimation(VerifyCodePopup.getLoadingAnimation(dialog));
        dialog.refreshCaptcha();
    }
}
