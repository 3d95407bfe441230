/*
 * An internal interface with no members, so it contributes only a type.
 */
package com.dravivex.train

internal interface EmptyMarker2
