/*
 * Handles the email-captcha reply after a code is submitted from VerifyCodePopup, hiding the
 * keyboard first on every reply. On success it hides the error view, sets requesting to true,
 * passes code3 and the message to the loading helper if present, and dismisses the popup. On
 * failure it sets requesting to false and reports to either onEmailCaptchaResult or the helper.
 */
package com.pingan.course.module.login.activity.widget;

import android.view.View;
import android.widget.Toast;

import com.pingan.base.module.http.login.EmailCaptchaApi.EmailCaptchaResponse;
import com.pingan.common.core.R;
import com.pingan.common.core.bean.CaptchaInfo;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.toast.ToastN;

/**
 * Verify code subscriber
 *
 */
public class VerifyCodeSubscriber extends ZNApiSubscriber<EmailCaptchaResponse> {

    public final VerifyCodePopup dialog;

    public VerifyCodeSubscriber(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void onNext(EmailCaptchaResponse emailCaptchaResponse) {
        VerifyCodePopup.getKeyboardHelper(dialog).hide();
        if (emailCaptchaResponse.isSuccess()) {
            dialog.errorView.setVisibility(View.GONE);
            dialog.requesting = true;
            if (VerifyCodePopup.getLoadingHelper(dialog) != null) {
                CaptchaInfo info = new CaptchaInfo();
                info.setCode(emailCaptchaResponse.code3);
                info.setMessage(emailCaptchaResponse.getMessage());
                VerifyCodePopup.getLoadingHelper(dialog).onResult(info);
            }
            dialog.dismiss();
        } else {
            // Unlike CodeInputSubscriber, a failure here neither shows errorView nor sets its
            // text.
            dialog.requesting = false;
            // Exactly one handler receives the failure: the popup's own method when no loading
            // helper is set, otherwise the helper.
            if (VerifyCodePopup.getLoadingHelper(dialog) == null) {
                VerifyCodePopup.onEmailCaptchaResult(dialog, emailCaptchaResponse);
            } else {
                CaptchaInfo info = new CaptchaInfo();
                info.setCode(emailCaptchaResponse.code3);
                info.setMessage(emailCaptchaResponse.getMessage());
                VerifyCodePopup.getLoadingHelper(dialog).onResult(info);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        VerifyCodePopup.getKeyboardHelper(dialog).hide();
        // A transport error only clears requesting and shows a toast; the popup stays open.
        dialog.requesting = false;
        ToastN.show(dialog.context, dialog.context.getString(R.string.zn_sdk_network_error), Toast.LENGTH_LONG);
    }
}
