package com.dravivex.train

/**
 * A typed callable that takes three arguments and returns R.
 */
public interface ThreeArgFunction<P1, P2, P3, R> : Function<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
