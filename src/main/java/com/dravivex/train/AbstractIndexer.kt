/*
 * Declares an abstract lookup that turns a list and a position into an index, which subclasses
 * must implement.
 */
package com.dravivex.train

public abstract class AbstractIndexer<T> {

    public abstract fun findIndex(items: List<T>, position: Int): Int

    // Always throws NullPointerException.
    public fun requireIndex(index: Int): Int = throw NullPointerException()
}
