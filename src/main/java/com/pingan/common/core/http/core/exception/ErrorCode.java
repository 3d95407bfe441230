package com.pingan.common.core.http.core.exception;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Server result codes that fail the request as a ZNApiException: the ones the error handlers act
 * on (-4 kicked out, -100, 41766, 41767 shown with the server's message).
 */
public class ErrorCode {
    public static final Set<Integer> sServerApiError = new HashSet<>(Arrays.asList(-4, -100, 41766, 41767));
}
