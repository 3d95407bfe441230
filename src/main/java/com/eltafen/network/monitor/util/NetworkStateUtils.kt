/*
 * Maps the device's connectivity to a NetworkState, or reports whether it has usable internet,
 * using ConnectivityManager. From API 23 it reads the transports in NetworkCapabilities; below
 * that it reads the legacy type in activeNetworkInfo. Every method catches exceptions, prints the
 * trace and falls back to NONE or false. A null context or a missing service therefore reads as no
 * connection rather than an error.
 */
package com.eltafen.network.monitor.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import com.eltafen.network.monitor.enums.NetworkState

object NetworkStateUtils {

    /**
     * Classifies the currently active network. Wi-Fi is tested first, so a network that reports
     * both the Wi-Fi and cellular transports gives WIFI.
     */
    fun getNetworkState(context: Context?): NetworkState {
        try {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With no active network, or with a null context that leaves the manager null, the
                // result is NONE.
                val nw = manager?.activeNetwork ?: return NetworkState.NONE
                val actNw = manager.getNetworkCapabilities(nw) ?: return NetworkState.NONE

                return when {
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkState.WIFI
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkState.CELLULAR
                    else -> NetworkState.NONE
                }
            } else {
                //API < 23 (Api < Build.VERSION_CODES.M)
                val type = manager?.activeNetworkInfo?.type

                // Legacy types other than mobile or Wi-Fi, such as ethernet, map to NONE.
                return when {
                    type == null -> NetworkState.NONE
                    type == ConnectivityManager.TYPE_MOBILE -> NetworkState.CELLULAR
                    type == ConnectivityManager.TYPE_WIFI -> NetworkState.WIFI
                    else -> NetworkState.NONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return NetworkState.NONE
    }

    /**
     * Works like the one-argument form, but on API 23 and above it classifies the capabilities of
     * the given network instead of whichever network is active.
     */
    internal fun getNetworkState(context: Context?, network: android.net.Network?): NetworkState {
        try {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val actNw = manager?.getNetworkCapabilities(network) ?: return NetworkState.NONE
                return when {
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkState.WIFI
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkState.CELLULAR
                    else -> NetworkState.NONE
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                @Suppress("DEPRECATION")
                val nw = manager?.activeNetwork
                val actNw = manager?.getNetworkCapabilities(nw)
                return when {
                    actNw?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> NetworkState.WIFI
                    actNw?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> NetworkState.CELLULAR
                    else -> NetworkState.NONE
                }
            } else {
                //API < 23 (Api < Build.VERSION_CODES.M)
                val type = manager?.activeNetworkInfo?.type

                // Below API 23 the network argument is not consulted; the legacy type of the
                // active network decides the result.
                return when {
                    type == null -> NetworkState.NONE
                    type == ConnectivityManager.TYPE_MOBILE -> NetworkState.CELLULAR
                    type == ConnectivityManager.TYPE_WIFI -> NetworkState.WIFI
                    else -> NetworkState.NONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return NetworkState.NONE
    }

    /**
     * Returns true only when the active network has the INTERNET capability and the system has
     * also marked it VALIDATED. Below API 23 it instead requires the active network to be
     * available and connected.
     */
    fun hasNetworkCapability(context: Context): Boolean {
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val nw = manager?.activeNetwork ?: return false

                val actNw = manager.getNetworkCapabilities(nw)
                return actNw?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
                        && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                //API < 23 (Api < Build.VERSION_CODES.M)
                val activeInfo = manager?.activeNetworkInfo
                return if (activeInfo != null) activeInfo.isAvailable && activeInfo.isConnected else false
            }
        } catch (e: Exception) {
            // Any exception here is treated as having no usable network.
            e.printStackTrace()
        }

        return false
    }
}
