/*
 * Job node linking a parent and a child: cancellation callbacks go to onCancellation, which
 * attaches job to childJob, and childCancelled is forwarded to job.
 */
package com.dravivex.train

internal class ChildHandle(
    job: BaseJob,
    @JvmField val childJob: ParentJob
) : TypedJobBase<BaseJob>(job) , CancellableChild {
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }
    override fun onCancellation(cause: Throwable?) {
        childJob.attachChildJob(job)
    }
    override fun toString(): String = "ChildHandle[$childJob]"
}
