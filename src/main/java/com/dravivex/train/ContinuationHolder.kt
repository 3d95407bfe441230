/*
 * Wraps a continuation of any result type, exposed as a plain Java field.
 */
package com.dravivex.train

import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField

class ContinuationHolder(@JvmField val continuation: Continuation<*>)
