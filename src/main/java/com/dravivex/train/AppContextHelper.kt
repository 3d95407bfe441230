package com.dravivex.train

import android.content.Context

/**
 * Keeps the context the application was attached with, for code that has none at hand.
 */
object AppContextHelper {
    var context: Context? = null
        private set

    fun init(context: Context?) {
        this.context = context
    }
}
