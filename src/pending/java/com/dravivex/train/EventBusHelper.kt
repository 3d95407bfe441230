package com.dravivex.train

class EventBusHelper {

    companion object {

        @Volatile
        private var instance: EventBusHelper? = null

        fun getInstance(): EventBusHelper {
            // Double-checked locking: @Volatile and the second null check inside synchronized keep
            // every thread on one instance.
            return instance ?: synchronized(this) {
                instance ?: EventBusHelper().also {
                    instance = it
                }
            }
        }
    }

    fun register(subscriber: Any) {
        EventCenter.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventCenter.getDefault().unregister(subscriber)
    }

    fun post(event: Any) {
        EventCenter.getDefault().post(event)
    }
}
