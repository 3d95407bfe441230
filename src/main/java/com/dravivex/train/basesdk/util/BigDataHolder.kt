/*
 * Keeps one process-wide store mapping string keys to weakly held objects, so a large value can
 * pass between screens without being kept alive.
 */
package com.dravivex.train.basesdk.util

import java.lang.ref.WeakReference

class BigDataHolder {
    //支持多页面同时使用可建HashMap
    var dataList:MutableMap<String, WeakReference<Any>> = mutableMapOf()
    companion object{
        @Volatile
        private var instance: BigDataHolder? = null
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: BigDataHolder().also { instance = it }
            }
    }

    fun retrieve(key: String): Any? {
        val weakReference: WeakReference<Any>? = dataList[key]
        // Null when the key was never saved or the object has already been garbage-collected.
        return weakReference?.get()
    }
    fun save(key: String, any: Any){
        dataList[key] = WeakReference(any)
    }
}
