/*
 * Holds a shared CONDITION_FALSE sentinel and a helper that resolves a ListHolder to its node or
 * else casts the value to ListNode.
 */
package com.dravivex.train

internal object ConditionUtils {
    @JvmField
    val conditionFalse: Any = NamedText("CONDITION_FALSE")

    @PublishedApi
    internal inline fun nodeOf(any: Any) = (any as? ListHolder)?.node ?: any as ListNode
}
