/*
 * Lazily created singleton that forwards register, unregister and post to the default greenrobot
 * EventBus, so every caller shares one bus.
 */
package com.dravivex.train

import org.greenrobot.eventbus.EventBus

class EventBusHelper {

    companion object {

        @Volatile
        private var instance: EventBusHelper? = null

        fun getInstance(): EventBusHelper {
            // Double-checked locking: read the @Volatile field first, then recheck inside
            // synchronized so only one instance is ever stored.
            return instance ?: synchronized(this) {
                instance ?: EventBusHelper().also {
                    instance = it
                }
            }
        }
    }

    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
