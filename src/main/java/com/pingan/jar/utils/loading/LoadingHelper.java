package com.pingan.jar.utils.loading;

import com.pingan.common.core.bean.CaptchaInfo;

/**
 * Takes the outcome of a captcha request in place of the popup's own handling.
 */
public interface LoadingHelper {
    void onResult(CaptchaInfo info);
}
