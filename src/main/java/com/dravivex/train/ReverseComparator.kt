/*
 * Comparator that orders comparables in descending order by comparing b to a, and whose reverse is
 * NaturalOrderComparator.
 */
package com.dravivex.train

import java.util.Comparator

internal object ReverseComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
