/*
 * List node that always reports isActive2 as false; subclasses can extend it.
 */
package com.dravivex.train

open class EmptyJobNode : LinkedListNode() {
    override fun isActive2(): Boolean = false
}
