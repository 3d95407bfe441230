/*
 * Adapts a Kotlin lambda to ImmersionBar's OnBarListener, forwarding each bar change's properties
 * to the callback.
 */
package com.dravivex.train

import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.OnBarListener

internal class BarChangeListener(val callback:Function1<BarProperties,Unit>): OnBarListener{

    override fun onBarChange(barProperties: BarProperties) {
        callback.invoke(barProperties)
    }
}
