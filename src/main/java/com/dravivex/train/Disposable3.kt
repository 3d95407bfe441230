package com.dravivex.train

/**
 * Implementers release what they hold only when dispose is called.
 */
interface Disposable3 {
    /**
     * Dispose of allocated resources.
     */
    fun dispose()
}
