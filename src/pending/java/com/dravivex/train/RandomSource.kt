/*
 * An internal marker interface that adds no members beyond BaseSource.
 */
package com.dravivex.train

internal interface RandomSource : BaseSource
