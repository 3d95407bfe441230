/*
 * Declares six type parameters but adds no members beyond those of ResultMarker.
 */
package com.dravivex.train

interface SixArgFunction<P1, P2, P3, P4, P5, P6, R> : ResultMarker<R>
