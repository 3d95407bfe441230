/*
 * Wraps one string, exposed as a JVM field, and toString returns it unchanged.
 */
package com.dravivex.train

@PublishedApi
internal class NamedText(@JvmField val text: String) {
    override fun toString(): String = text
}
