/*
 * Head node of a circular job list that always reports itself active. Only when
 * DebugSettings.debugEnabled does toString walk the ring and list its JobNode entries.
 */
package com.dravivex.train

internal class ActiveJobList : EmptyJobNode(), ActiveMarker {
    fun buildDebugString(state: String): String {
        val sb = StringBuilder()
        sb.append("List{").append(state).append("}[")
        var first = true
        var node = getNext() as ListNode
        // The ring is circular, so reaching the head again ends the walk. For example,
        // head→A(JobNode)→B(other)→head yields List{Active}[A].
        while (node != this) {
            if (node is JobNode) {
                if (first) {
                    sb.append(node)
                    first = false
                } else {
                    sb.append(", ").append(node)
                }
            }
            node = node.nextNode()
        }
        sb.append("]")
        return sb.toString()
    }

    override fun toString(): String =
        if (DebugSettings.debugEnabled) buildDebugString("Active") else super.toString()

    override fun self(): ActiveJobList = this

    override val isActive: Boolean
        get() = true
}
