package com.pingan.base.bridge;

import android.app.Activity;

/**
 * What the SDK asks of its host app (its help dialog and search screen), through the bridge the
 * host hands in. This app hands in none.
 */
public class BridgeFactory {
    private static final BridgeFactory instance = new BridgeFactory();

    public interface HostBridge {
        void showZNHelpDialog(Activity activity, boolean fromLogin);

        void jumpToZnSearch(Activity activity);
    }

    public static BridgeFactory getInstance() {
        return instance;
    }

    /** The host's bridge: null, as this app hands in none. */
    public HostBridge getHostBridge() {
        return null;
    }
}
