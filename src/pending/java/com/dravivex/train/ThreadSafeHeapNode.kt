/*
 * Lets a node record which ThreadSafeHeap holds it, and its index.
 */
package com.dravivex.train

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
interface ThreadSafeHeapNode {
    var heap: ThreadSafeHeap<*>?
    var index: Int
}
