package com.dravivex.train.basesdk.http.exception;

/**
 * A failed call as the screens show it: a code (see CodeException) and the message for the user.
 */
public class ApiException extends Exception {
    private int code;
    private String displayMessage;

    public ApiException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
