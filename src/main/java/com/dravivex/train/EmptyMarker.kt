/*
 * Declares an open class with no members that other classes may extend.
 */
package com.dravivex.train

open class EmptyMarker
