/*
 * Adds to ValueMatcher a test that sees the owning object, the key and its value at once.
 */
package com.dravivex.train;

/**
 * key的值的检查器
 */

public interface ValueChecker extends ValueMatcher {

    boolean accept(Object obj, String key, Object value);

}
