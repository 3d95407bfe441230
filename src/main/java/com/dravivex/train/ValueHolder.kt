/*
 * Declares a read-only, covariant holder exposing a single value of type T.
 */
package com.dravivex.train

interface ValueHolder<out T> {

    val value: T

}
