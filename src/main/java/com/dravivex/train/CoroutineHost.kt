package com.dravivex.train

/** A screen that runs coroutines of its own. */
interface CoroutineHost
