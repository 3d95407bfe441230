package com.eltafen.network.monitor

import com.eltafen.network.monitor.enums.NetworkState
import java.lang.reflect.Method

/**
 * 描 述: 网络状态变化监听的实体类
 */
internal class NetworkStateReceiverMethod(var any: Any? = null,
                                          var method: Method? = null,
                                          var monitorFilter: Array<NetworkState>? = null)
