package com.dravivex.train

/**
 * Represents a function or operation with eight arguments.
 *
 * @param P1 type of the first argument.
 * @param P2 type of the second argument.
 * @param P3 type of the third argument.
 * @param P4 type of the fourth argument.
 * @param P5 type of the fifth argument.
 * @param P6 type of the sixth argument.
 * @param P7 type of the seventh argument.
 * @param P8 type of the eighth argument.
 * @param R type of the result.
 */
interface OctaFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, out R> : ResultMarker<R>
