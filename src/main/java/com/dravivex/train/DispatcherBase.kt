/*
 * Abstract coroutine dispatcher base; concrete subclasses still have to implement dispatch.
 */
package com.dravivex.train

import kotlinx.coroutines.CoroutineDispatcher

abstract class DispatcherBase : CoroutineDispatcher()
