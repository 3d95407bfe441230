package com.eltafen.network.monitor.enums

/**
 * NONE also stands for failed lookups and for transports other than wifi or cellular.
 */
enum class NetworkState {
    WIFI,         //wifi
    CELLULAR,     //移动流量
    NONE          //无网络
}
