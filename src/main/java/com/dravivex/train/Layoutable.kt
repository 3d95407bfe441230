/*
 * Layout hooks with defaults: content container, zero top offset, swipe on with edge size 18,
 * opaque, refresh required.
 */
package com.dravivex.train

import androidx.annotation.IdRes

interface Layoutable {
    @IdRes
    fun containerId() = android.R.id.content

    fun topOffset() = 0
    fun isSwipeEnabled() = true
    fun isTranslucent() = false
    fun refresh()
    fun swipeEdgeSize(): Int {
        return 18
    }
}
