/*
 * Thin static wrappers over SharedPreferences taken from the application returned by
 * Utils.getApp(), all in private mode. Methods without a preferences argument use the
 * "zhiniao_pref" file; the *ToPrefs variants work on one the caller passes in. Every write uses
 * apply, so the in-memory value changes at once while the disk write happens in the background.
 */
package com.pingan.jar.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class PrefUtils {
    /**
     * The platform returns the same SharedPreferences instance for the same name, so repeated
     * calls share one cache.
     */
    public static SharedPreferences getNamedPrefs(String name) {
        return Utils.getApp().getSharedPreferences(name, Activity.MODE_PRIVATE);
    }

    public static SharedPreferences getAppPrefs() {
        return Utils.getApp().getSharedPreferences("zhiniao_pref", Activity.MODE_PRIVATE);
    }


    public static SharedPreferences getHtmlPrefs() {
        return Utils.getApp().getSharedPreferences("htmlSource", Activity.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt2(String key, int defVal) {
        return getAppPrefs().getInt(key, defVal);
    }

    public static long getLong2(String key, long defVal) {
        return getAppPrefs().getLong(key, defVal);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }


    /**
     * The second argument is the default returned when the key is absent, not a value to store.
     */
    public static String getString2(String key, String value) {
        return getAppPrefs().getString(key, value);
    }

    public static boolean getBoolean2(String key, boolean defaultvalue) {
        return getAppPrefs().getBoolean(key, defaultvalue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * The third argument is only the default returned when flag has no stored value.
     */
    public static int getIntFromPrefs(SharedPreferences prefs, String flag, int index) {
        return prefs.getInt(flag, index);
    }

    public static void putStringToPrefs(SharedPreferences prefs, String sign, String appAddToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(sign, appAddToken);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getAppPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putIntToPrefs(SharedPreferences prefs, String flag, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(flag, value);
        editor.apply();
    }
}
