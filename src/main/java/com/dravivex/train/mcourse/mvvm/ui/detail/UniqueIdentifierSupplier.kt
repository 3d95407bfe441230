/*
 * Returns System.currentTimeMillis() on each invoke, so two calls within one millisecond return
 * equal values.
 */
package com.dravivex.train.mcourse.mvvm.ui.detail

object UniqueIdentifierSupplier : () -> Long {
    override fun invoke() = System.currentTimeMillis()
}
