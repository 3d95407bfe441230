package com.pingan.course.module.login.activity.widget;

import android.widget.Toast;

import com.dravivex.train.ImageLoadListener;
import com.dravivex.train.ImageModel;
import com.dravivex.train.ImageResource;
import com.dravivex.train.ImageTarget;
import com.pingan.common.core.toast.ToastN;

/**
 * 监听加载图片
 *
 */
public class CaptchaLoadListener implements ImageLoadListener<ImageModel, ImageResource> {

    public final VerifyCodePopup dialog;

    public CaptchaLoadListener(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public boolean onResourceReady(ImageResource resource, ImageModel model, ImageTarget<ImageResource> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        // Clears the spin started by the refresh and resend listeners.
        dialog.refreshButton.setAnimation(null); // 停止加载动画
        return false;
    }

    @Override
    public boolean onException(Exception e, ImageModel model, ImageTarget<ImageResource> target, boolean isFirstResource) {
        // A failure only shows a toast, and the user has to tap refresh to try again.
        ToastN.show(dialog.context, "网络请求异常，请重新获取验证码", Toast.LENGTH_SHORT);
        return false;
    }
}
