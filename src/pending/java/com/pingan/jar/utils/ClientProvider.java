/*
 * Lazily builds one TelephonyInfo from the application context on the first call and returns that
 * cached object afterwards.
 */
package com.pingan.jar.utils;

import com.dravivex.train.TelephonyInfo;
import com.blankj.utilcode.util.Utils;

public class ClientProvider {
    private static TelephonyInfo client;

    public static TelephonyInfo getClient() {
        if (client == null) {
            client = new TelephonyInfo(Utils.getApp().getApplicationContext());
        }
        return client;
    }
}
