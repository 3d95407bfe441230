/*
 * Turns elapsed ticks into seconds left: with startSeconds 60, tick 15 gives 45.
 */
package com.dravivex.train.commonview.dialog

import io.reactivex.rxjava3.functions.Function

class RemainingTimeMapper(private val startSeconds: Long) : Function<Long, Long> {
    override fun apply(time: Long): Long {
        return startSeconds - time
    }
}
