package com.pingan.common.core.http.core.exception;

import java.io.IOException;

/**
 * A server result code listed in ErrorCode.sServerApiError, with the server's message.
 */
public class ZNApiException extends IOException {
    private final int code;

    public ZNApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
