/*
 * A single shared listener that accepts dispatched messages and ignores them.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.ErrorDispatcher

/**
 * 空的Handler
 */
internal class EmptyJsHandler private constructor() : ErrorDispatcher.ErrorListener {

    override fun handleJsMessage(target: Any?, info: ErrorDispatcher.ErrorInfo?) {
        //空操作，不做处理
    }

    companion object {

        /**
         * The private constructor makes this the only instance.
         */
        val instance = EmptyJsHandler()
    }

}
