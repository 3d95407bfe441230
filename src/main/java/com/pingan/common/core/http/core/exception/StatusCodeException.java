package com.pingan.common.core.http.core.exception;

import java.io.IOException;

/**
 * An HTTP error status that an interceptor turned into a failure of the request.
 */
public class StatusCodeException extends IOException {
    private final int statusCode;

    public StatusCodeException(String url, int statusCode) {
        super(url + " : " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
