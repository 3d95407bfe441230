package com.dravivex.train

/**
 * Exposes an [AppComponent] through [getBuffer].
 */
interface Bufferable {
    fun getBuffer(): AppComponent
}
