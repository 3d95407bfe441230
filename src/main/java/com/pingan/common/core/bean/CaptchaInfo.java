package com.pingan.common.core.bean;

/**
 * The outcome of a captcha request: the server's code and message.
 */
public class CaptchaInfo {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
