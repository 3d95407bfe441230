/*
 * Adapts an ImmersionBar bar-change event to a Kotlin lambda, passing the possibly null properties
 * through unchanged.
 */
package com.dravivex.train

import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.OnBarListener

class BarChangeListener2(@JvmField val callback:(BarProperties?) -> Unit) :OnBarListener {
    override fun onBarChange(barProperties: BarProperties?) {
        callback(barProperties)
    }
}
