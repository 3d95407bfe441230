package com.dravivex.train

/**
 * The presenter of an MVP screen: the screen calls [onDestroy] when it is destroyed.
 */
interface Presenter {
    fun onDestroy()
}
