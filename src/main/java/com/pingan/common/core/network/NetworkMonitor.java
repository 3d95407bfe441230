/*
 * Singleton that watches connectivity and forwards each NetworkType to registered listeners
 * through reflection. init stores the application and picks one mechanism by SDK level: a
 * default-network callback, a general network callback, or a broadcast receiver. Whichever fires
 * calls dispatchNetworkType, which walks the listeners map. Both the receiver and the callback are
 * built eagerly, but only one is ever registered.
 */
package com.pingan.common.core.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/*
 *************************************************************************
 * Description : 网络状态广播处理 
 ************************************************************************* 
 */
public class NetworkMonitor {
    private static NetworkMonitor instance;
    public BroadcastReceiver receiver = new NetworkChangeReceiver(this);
    public ConnectivityManager.NetworkCallback networkCallback = new NetworkChangeCallback(this);
    /**
     * Keyed by the listening object, and each value says which method to invoke and for which
     * types.
     */
    public Map<Object, ListenerInfo> listeners = new HashMap<>();

    private Application application;

    private NetworkMonitor() {
    }

    /**
     * Static accessors let the receiver and callback reach private state and the private
     * notifyListeners.
     */
    public static Application getApplication(NetworkMonitor networkMonitor2) {
        return networkMonitor2.application;
    }

    public static void dispatchNetworkType(NetworkMonitor monitor, NetworkType networkType) {
        monitor.notifyListeners(networkType);
    }

    public static NetworkMonitor getInstance() {
        // Creation is locked so concurrent first calls share one instance.
        synchronized (NetworkMonitor.class) {
            if (instance == null) {
                instance = new NetworkMonitor();
            }
        }
        return instance;
    }

    public void init(Application application) {
        // Fails fast on null before any registration uses the application.
        this.application = Objects.requireNonNull(application, "application can not be null");
        registerCallbacks();
    }

    private void registerCallbacks() {
        ConnectivityManager cm
                = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From O the callback follows only the system default network; from Lollipop it uses a
        // request built with no added criteria.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cm.registerDefaultNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cm.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            application.registerReceiver(receiver, intentFilter);
        }
    }


    private void notifyListeners(NetworkType networkType) {
        for (Object obj : listeners.keySet()) {
            // Entries whose value is null are skipped by notifyListener.
            notifyListener(listeners.get(obj), networkType);
        }
    }

    //通知监听器
    private void notifyListener(ListenerInfo listener, NetworkType networkType) {
        if (listener == null) {
            return;
        }

        try {
            NetworkType[] nts = listener.getNetworkTypes();
            for (NetworkType nt : nts) {
                // Returning after the first match invokes the method once even if the type is
                // listed twice.
                if (nt == networkType) {
                    listener.getMethod().invoke(listener.getTarget(), networkType);
                    return;
                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
