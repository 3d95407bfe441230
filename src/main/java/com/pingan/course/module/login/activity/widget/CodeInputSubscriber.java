/*
 * Handles the send-captcha reply after a code is submitted from VerifyCodePopup, hiding the
 * popup's keyboard first on every reply. On success it hides the error view, sets requesting to
 * true, passes code2 and the message to the loading helper if there is one, and closes the popup.
 * On failure it sets requesting to false, shows an error and reports the result.
 */
package com.pingan.course.module.login.activity.widget;

import android.view.View;
import android.widget.Toast;

import com.pingan.base.module.http.login.SendCaptchaApi.SendCaptchaResponse;
import com.pingan.common.core.R;
import com.pingan.common.core.bean.CaptchaInfo;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.toast.ToastN;

/**
 * 输入验证码回调
 *
 */
public class CodeInputSubscriber extends ZNApiSubscriber<SendCaptchaResponse> {

    public final VerifyCodePopup dialog;

    public CodeInputSubscriber(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public void onNext(SendCaptchaResponse sendCaptchaResponse) {
        VerifyCodePopup.getKeyboardHelper(dialog).hide();
        if(sendCaptchaResponse.isSuccess()) {
            dialog.errorView.setVisibility(View.GONE);
            dialog.requesting = true;
            if (VerifyCodePopup.getLoadingHelper(dialog) != null) {
                CaptchaInfo info = new CaptchaInfo();
                info.setCode(sendCaptchaResponse.code2);
                info.setMessage(sendCaptchaResponse.getMessage());
                VerifyCodePopup.getLoadingHelper(dialog).onResult( info);
            }
            dialog.dismiss();// 验证成功，关闭弹窗
        } else {
            dialog.requesting = false;
            dialog.errorView.setVisibility(View.VISIBLE);
            // Code "-13" shows a fixed prompt to enter the code again; any other code shows the
            // server message.
            if ("-13".equals(sendCaptchaResponse.getCode())){
                dialog.errorView.setText(R.string.zn_sdk_error_code_input_again);
            } else {
                dialog.errorView.setText(sendCaptchaResponse.getMessage());
            }
            // Exactly one handler gets the failure: the popup's onSendCaptchaResult when no
            // loading helper is set, otherwise the helper.
            if (VerifyCodePopup.getLoadingHelper(dialog) == null) {
                VerifyCodePopup.onSendCaptchaResult(dialog, sendCaptchaResponse);
            } else {
                // This replaces the text set just above, so when a helper is present even a "-13"
                // reply shows the server message.
                dialog.errorView.setText(sendCaptchaResponse.getMessage());
                CaptchaInfo info = new CaptchaInfo();
                info.setCode(sendCaptchaResponse.code2);
                info.setMessage(sendCaptchaResponse.getMessage());
                VerifyCodePopup.getLoadingHelper(dialog).onResult( info);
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
