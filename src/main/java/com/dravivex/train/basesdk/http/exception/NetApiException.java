package com.dravivex.train.basesdk.http.exception;

/**
 * A call the server answered with result false: its result code and message.
 */
public class NetApiException extends RuntimeException {
    public final int code;
    public final String msg;

    public NetApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
