/*
 * Adapts ImmersionBar's OnBarListener to a lambda, passing each bar change's properties, null
 * included, straight through.
 */
package com.dravivex.train

import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.OnBarListener

internal class BarChangeListener4(private val callback: (BarProperties?) -> Unit) : OnBarListener {
    override fun onBarChange(barParams: BarProperties?) {
        callback(barParams)
    }
}
