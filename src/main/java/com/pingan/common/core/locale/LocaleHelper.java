/*
 * Holds a shared Locale built from the language code "in".
 */
package com.pingan.common.core.locale;

import java.util.Locale;

public class LocaleHelper {
    public static Locale INDONESIAN = new Locale("in");

    private static LocaleHelper instance = null;
}
