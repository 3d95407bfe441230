/*
 * Runtime-retained marker that reflection looks for on functions and property accessors that take
 * a NetworkState.
 */
package com.eltafen.network.monitor.interfaces

import com.eltafen.network.monitor.enums.NetworkState
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 监听网络变化回调
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER)
/**
 * monitorFilter holds the states the marked method wants to hear about, and by default it lists
 * all three values.
 */
annotation class NetworkMonitor(val monitorFilter: Array<NetworkState> = [
    NetworkState.CELLULAR, NetworkState.WIFI, NetworkState.NONE])
