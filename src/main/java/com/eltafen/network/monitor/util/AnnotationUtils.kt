/*
 * Uses reflection to scan an object's methods and collect each one that has a NetworkMonitor
 * annotation and a single NetworkState parameter. Each match becomes a NetworkStateReceiverMethod
 * holding the object, the method and its monitorFilter.
 */
package com.eltafen.network.monitor.util

import com.eltafen.network.monitor.NetworkStateReceiverMethod
import com.eltafen.network.monitor.enums.NetworkState
import com.eltafen.network.monitor.interfaces.NetworkMonitor

object AnnotationUtils {

    /**
     * Returns an empty list when nothing qualifies. Inherited methods are not scanned, because
     * declaredMethods lists only the methods declared on the object's own class.
     */
    internal fun findAnnotationMethod(any: Any): ArrayList<NetworkStateReceiverMethod> {
        val methodList = ArrayList<NetworkStateReceiverMethod>()

        val methods = any.javaClass.declaredMethods
        for (method in methods) {
            val parameterTypes = method.parameterTypes
            if (1 != parameterTypes.size) {
                continue
            }

            //取第一个参数
            val parameterType = parameterTypes[0]
            //参数类型必须是NetworkState
            if (!parameterType.name.equals(NetworkState::class.java.name)) {
                continue
            }

            val annotations = method.annotations
            for (annotation in annotations) {
                if (annotation.annotationClass != NetworkMonitor::class) {
                    continue
                }

                // The annotation was just found on this method, so the filter here is either the
                // declared array or the default one.
                val networkMonitorAnnotation = method.getAnnotation(NetworkMonitor::class.java)
                val monitorFilterType = networkMonitorAnnotation?.monitorFilter
                methodList.add(NetworkStateReceiverMethod(any, method, monitorFilterType))
            }
        }

        return methodList
    }
}
