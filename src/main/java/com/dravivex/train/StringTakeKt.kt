package com.dravivex.train

/** Returns a string containing the first [n] characters from this string, or the entire string if this string is shorter. */
public fun String.take(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    // An n larger than length is clamped. For example, "abc".take(5) returns "abc".
    return substring(0, n.coerceAtMost(length))
}
