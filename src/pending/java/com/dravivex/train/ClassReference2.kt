/*
 * Wraps a Java Class so that two instances are equal exactly when they wrap the same class; the
 * module name is not stored.
 */
package com.dravivex.train

import kotlin.SinceKotlin

@SinceKotlin("1.1")
internal class ClassReference2(override val jClass: Class<*>, moduleName: String) : JavaClassContainer {
    override fun equals(other: Any?): Boolean = other is ClassReference2 && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()
    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
