/*
 * Declares a single callback that implementers receive when they are destroyed.
 */
package com.dravivex.train

interface Destroyable {
    /**
     * 当这个[Destroyable]被销毁的时候调用
     */
    fun onDestroy()
}
