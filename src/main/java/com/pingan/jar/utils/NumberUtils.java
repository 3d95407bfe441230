package com.pingan.jar.utils;

/**
 * Number parsing that does not throw: text that is not an int gives 0.
 */
public class NumberUtils {

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
