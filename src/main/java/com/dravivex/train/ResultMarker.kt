package com.dravivex.train

/**
 * Marker interface carrying a result type.
 *
 * @param R result type.
 */
interface ResultMarker<out R>
