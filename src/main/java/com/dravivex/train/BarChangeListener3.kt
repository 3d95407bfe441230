/*
 * Adapts a Kotlin lambda to the ImmersionBar bar-change listener, passing each possibly null
 * BarProperties straight to it.
 */
package com.dravivex.train

import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.OnBarListener

class BarChangeListener3(private val callback: (properties: BarProperties?) -> Unit) : OnBarListener {
    override fun onBarChange(properties: BarProperties?) {
        callback(properties)
    }
}
