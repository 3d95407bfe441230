/*
 * Maps interval tick index i to seconds left, total − i, so ticks 0..total become total..0.
 */
package com.dravivex.captcha

import io.reactivex.rxjava3.functions.Function

internal class CountdownMapper(
    private val total: Long,
) : Function<Long, Long> {

    override fun apply(aLong: Long): Long {
        return total - aLong
    }

}
