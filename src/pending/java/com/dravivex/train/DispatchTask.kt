/*
 * A dispatchable task that wraps a Runnable together with its submission time and task context.
 */
package com.dravivex.train

import kotlin.jvm.JvmField

class DispatchTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : DispatchedTask(submissionTime, taskContext) {

    /**
     * The finally block makes taskContext.afterTask run even when the block throws; the exception
     * still propagates.
     */
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String {
        return "Task[${DebugStrings.classSimpleName(block)}@${DebugStrings.hexAddress(
            block
        )}, $submissionTime, $taskContext]"
    }

}
