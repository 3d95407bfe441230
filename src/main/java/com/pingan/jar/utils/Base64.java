package com.pingan.jar.utils;

/**
 * Base64 of the SDK, on the platform's coder.
 */
public class Base64 {

    public static byte[] decode(String text, int flags) {
        return android.util.Base64.decode(text, flags);
    }
}
