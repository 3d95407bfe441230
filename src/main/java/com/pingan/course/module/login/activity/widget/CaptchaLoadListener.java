/*
 * Glide listener for the picture captcha in VerifyCodePopup. Whether the image loads or fails, it
 * clears the animation on the popup's refresh button; on failure it also shows a toast. Both
 * callbacks return false, so Glide still applies its usual handling to the target.
 */
package com.pingan.course.module.login.activity.widget;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pingan.common.core.toast.ToastN;

/**
 * 监听加载图片
 *
 */
public class CaptchaLoadListener implements RequestListener<Drawable> {

    public final VerifyCodePopup dialog;

    public CaptchaLoadListener(VerifyCodePopup codePopup) {
        dialog = codePopup;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        dialog.refreshButton.setAnimation(null); // 停止加载动画
        // Returning false leaves Glide to set the drawable on the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failure stops the spin and shows a toast, and the user has to tap refresh to try again.
        dialog.refreshButton.setAnimation(null); // 停止加载动画
        ToastN.show(dialog.context, "网络请求异常，请重新获取验证码", Toast.LENGTH_SHORT);
        return false;
    }
}
