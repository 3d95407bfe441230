/*
 * Holds a given thread and returns it from the boundThread override.
 */
package com.dravivex.train

class ThreadElement(val thread: Thread) : ThreadBoundBase() {
    override fun boundThread(): Thread = thread
}
