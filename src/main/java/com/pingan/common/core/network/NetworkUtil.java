package com.pingan.common.core.network;

import android.content.Context;

import com.eltafen.network.monitor.enums.NetworkState;
import com.eltafen.network.monitor.util.NetworkStateUtils;

/**
 * The current connection as a code: 0 none, 1 wifi, 2 mobile data.
 */
public class NetworkUtil {

    public static int getNetworkType(Context context) {
        NetworkState state = NetworkStateUtils.INSTANCE.getNetworkState(context);
        return state == NetworkState.NONE ? 0 : state == NetworkState.WIFI ? 1 : 2;
    }
}
