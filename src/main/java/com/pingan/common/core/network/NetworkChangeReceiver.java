/*
 * Broadcast fallback for connectivity changes. It reacts only to CONNECTIVITY_ACTION, matched
 * ignoring case.
 */
package com.pingan.common.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered by NetworkMonitor only below Lollipop. It maps NetworkUtil's code to a NetworkType
 * and forwards it to the monitor.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public final NetworkMonitor monitor;

    public NetworkChangeReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Uses the broadcast's own context rather than the monitor's stored application.
            int c = NetworkUtil.getNetworkType(context);

            //通知所有 监听器
            NetworkType nt = NetworkType.GPRS;
            switch (c) {
                case 0:
                    nt = NetworkType.NONE;
                    break;
                case 1:
                    nt = NetworkType.WIFI;
                    break;
                default:
                    break;
            }

            NetworkMonitor.dispatchNetworkType(monitor, nt);
        }
    }
}
