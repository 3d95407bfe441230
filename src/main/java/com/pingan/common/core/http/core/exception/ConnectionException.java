package com.pingan.common.core.http.core.exception;

import java.io.IOException;

/**
 * No connected network: the request failed before it was sent.
 */
public class ConnectionException extends IOException {
}
