/*
 * Generic interface with no members of its own that combines EmptyMarker2 and SourceMarker.
 */
package com.dravivex.train

interface TypedSource<T> : EmptyMarker2, SourceMarker
