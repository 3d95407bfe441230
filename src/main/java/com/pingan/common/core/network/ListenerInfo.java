/*
 * Pairs a listener method with the object it is invoked on, plus the network types it wants.
 * NetworkMonitor calls the method only when a dispatched type appears in networkTypes.
 */
package com.pingan.common.core.network;

import java.lang.reflect.Method;

/*
 *************************************************************************
 * Description : 监听器实体类 
 ************************************************************************* 
 */
public class ListenerInfo {
    public Method method;
    public Object target;
    //默认监听所有
    public NetworkType[] networkTypes = new NetworkType[]{NetworkType.GPRS,
            NetworkType.WIFI, NetworkType.NONE};

    public Method getMethod() {
        return method;
    }

    public NetworkType[] getNetworkTypes() {
        return networkTypes;
    }

    public Object getTarget() {
        return target;
    }
}
