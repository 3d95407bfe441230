package com.dravivex.train

/**
 * Exposes an [AppComponent] through [buffer].
 */
interface Bufferable {
    val buffer: AppComponent
}
