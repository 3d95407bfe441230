/*
 * Network callback that turns connectivity events into NetworkType values for NetworkMonitor. Only
 * onAvailable and onLost dispatch, and the other overrides just call super. Both map NetworkUtil's
 * code the same way: 0 gives NONE, 1 gives WIFI, and any other code gives GPRS. The monitor
 * registers this callback only after init has stored the application, so getApplication is
 * non-null when events arrive.
 */
package com.pingan.common.core.network;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Used from Lollipop onward. Becoming available or a loss re-reads the network type.
 */
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkChangeCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);

        // The type is read from the current system state rather than from the passed Network
        // object.
        int c = NetworkUtil.getNetworkType(NetworkMonitor.getApplication(monitor));
        // Preset to GPRS so any code other than 0 or 1, e.g. 2, falls through the default branch
        // as GPRS.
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

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);

        // The network type is queried again, so listeners get NONE only if no other network is
        // still up. Same mapping as onAvailable.
        int c = NetworkUtil.getNetworkType(NetworkMonitor.getApplication(monitor));
        NetworkMonitor.dispatchNetworkType(monitor,
                c == 0 ? NetworkType.NONE : (c == 1 ? NetworkType.WIFI : NetworkType.GPRS));
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
    }
}
