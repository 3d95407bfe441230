/*
 * Loading callbacks with empty defaults, so implementers override only those they need.
 */
package com.dravivex.train

interface LoadingView {
    fun showLoading() {}
    fun stopLoading() {}
}
