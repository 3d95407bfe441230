package com.pingan.course.module.ai.http;

/**
 * Response wrapper of the regulatory platform API: code, message and the payload.
 */
public class JGSdkGenericResp<T> {
    private int code;
    private String message;
    private T body;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getBody() {
        return body;
    }
}
