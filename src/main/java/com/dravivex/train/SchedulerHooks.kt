package com.dravivex.train

interface SchedulerHooks {
    fun start()


    fun registerThread(thread: Thread)

    fun shutdown()

    /**
     * Wraps `task` and returns the task to run.
     */
    fun wrapTask(task: Runnable): Runnable

    /**
     * Returns a timer value in nanoseconds.
     */
    fun nanoTime(): Long
    /**
     * Waits on `target` for up to `nanos` nanoseconds.
     */
    fun awaitOn(target: Any, nanos: Long)

    fun park()

    fun unpark()
}
