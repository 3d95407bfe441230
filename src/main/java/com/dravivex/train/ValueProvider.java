/*
 * Supplies a value of type T each time get is called.
 */
package com.dravivex.train;

public interface ValueProvider<T> {
    T get();
}
