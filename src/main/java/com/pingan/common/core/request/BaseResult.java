/*
 * Common code and message of a server response, where only code 0 counts as success.
 */
package com.pingan.common.core.request;

public class BaseResult {
    /**
     * A result whose code is never set keeps this value, so isSuccess stays false.
     */
    private int code = -100000;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
