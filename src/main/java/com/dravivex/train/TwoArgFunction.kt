package com.dravivex.train

/**
 * Represents a function with two arguments.
 */
interface TwoArgFunction<P1, P2, R> : ResultMarker<R> {
    /** Invokes the function with the specified [arg1] and [arg2] as arguments and returns the result. */
    operator fun invoke(arg1: P1, arg2: P2): R
}
