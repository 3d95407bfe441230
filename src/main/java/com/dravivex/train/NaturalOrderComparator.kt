/*
 * Comparator that delegates to compareTo, so a before b gives a negative result; reversed()
 * returns the shared ReverseComparator object.
 */
package com.dravivex.train

import java.util.Comparator

/**
 * Standard Java Comparable natural ordering.
 */
object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> = ReverseComparator as Comparator<Comparable<Any>>
}
