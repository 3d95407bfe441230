package com.pingan.jar.utils.request;

/**
 * A failed request as handed to a page's onFail.
 */
public class RequestError {
}
