/*
 * A singleton that fans connectivity changes out to registered objects. register scans an object
 * for its annotated methods and stores them under that object. init adds a system network callback
 * that computes a NetworkState on each available or lost network and posts it to the main thread,
 * where matching methods are invoked reflectively. Nothing is delivered before init, and each init
 * call adds another callback.
 */
package com.eltafen.network.monitor

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import com.eltafen.network.monitor.enums.NetworkState
import com.eltafen.network.monitor.util.AnnotationUtils
import com.eltafen.network.monitor.util.NetworkStateUtils

/**
 * Watches connectivity once [init] has run and, on the main thread, hands each new state to the
 * @NetworkMonitor methods of every registered object whose filter lists that state.
 */
class NetworkMonitorManager private constructor() {
    /**
     * Keeps insertion order, so objects are notified in the order they were first registered;
     * registering an object again replaces its methods.
     */
    private val receivers = LinkedHashMap<Any, List<NetworkStateReceiverMethod>>()
    private val handler = Handler(Looper.getMainLooper())

    fun init(application: Application) {
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.registerNetworkCallback(NetworkRequest.Builder().build(), object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                post(NetworkStateUtils.getNetworkState(application, network))
            }

            override fun onLost(network: Network) {
                post(NetworkStateUtils.getNetworkState(application))
            }
        })
    }

    fun register(any: Any) {
        synchronized(receivers) { receivers[any] = AnnotationUtils.findAnnotationMethod(any) }
    }

    fun unregister(any: Any) {
        synchronized(receivers) { receivers.remove(any) }
    }

    private fun post(state: NetworkState) {
        handler.post {
            // Flattens a snapshot under the lock, so a register or unregister during delivery
            // cannot disturb the loop.
            val methods = synchronized(receivers) { receivers.values.flatten() }
            for (receiver in methods) {
                // A method with a null filter is skipped.
                if (receiver.monitorFilter?.contains(state) != true) continue
                receiver.method?.isAccessible = true
                receiver.method?.invoke(receiver.any, state)
            }
        }
    }

    companion object {
        private val instance = NetworkMonitorManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
