package com.pingan.common.core.task;

import android.content.SharedPreferences;

import com.pingan.jar.utils.PrefUtils;

/**
 * The responses kept for requests that ask to be cached, by key, so that they can be answered
 * while the device is offline. Kept in the app's preferences file "zn_response_cache".
 */
public class ResponseCache {
    private static final ResponseCache instance = new ResponseCache();

    public static ResponseCache getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return PrefUtils.getNamedPrefs("zn_response_cache");
    }

    /** The kept response, or null. */
    public String get(String key) {
        return prefs().getString(key, null);
    }

    public void put(String key, String response) {
        prefs().edit().putString(key, response).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
