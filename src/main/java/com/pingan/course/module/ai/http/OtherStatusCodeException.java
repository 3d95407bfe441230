package com.pingan.course.module.ai.http;

import com.pingan.common.core.http.core.exception.StatusCodeException;

/**
 * A business error code inside a successful regulatory response, with the server's message.
 */
public class OtherStatusCodeException extends StatusCodeException {
    private String logMessage;

    public OtherStatusCodeException(String url, int statusCode) {
        super(url, statusCode);
    }

    public String getLogMessage() {
        return logMessage;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }
}
