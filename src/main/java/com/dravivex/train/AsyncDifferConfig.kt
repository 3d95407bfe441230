package com.dravivex.train

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Configuration for list diffing; keeps the executor results are posted on.
 */
class AsyncDifferConfig<T>(
        @get:RestrictTo(RestrictTo.Scope.LIBRARY)
        val mainThreadExecutor: Executor?,
        val backgroundThreadExecutor: Executor, val diffCallback: DiffUtil.ItemCallback<T>) {

    /**
     * Builder class for [AsyncDifferConfig].
     */
    class Builder<T>
    /**
     * Create a builder with the given [mDiffCallback].
     *
     * @param mDiffCallback The [DiffUtil.ItemCallback] to use to compute diffs.
     */
    (private val mDiffCallback: DiffUtil.ItemCallback<T>) {
        private var mMainThreadExecutor: Executor? = null
        private var mBackgroundThreadExecutor: Executor? = null

        /**
         * Creates a [AsyncDifferConfig] with the given parameters.
         *
         * @return A new AsyncDifferConfig.
         */
        fun build(): AsyncDifferConfig<T> {
            // Without an explicit background executor, every builder falls back to one pool of two
            // threads created once and shared.
            if (mBackgroundThreadExecutor == null) {
                // all builders share one lazily created pool of two threads
                synchronized(sExecutorLock) {
                    // Checked inside the lock so two threads building at once still create only
                    // one pool.
                    if (sDiffExecutor == null) {
                        sDiffExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                mBackgroundThreadExecutor = sDiffExecutor
            }
            // The main-thread executor is passed as is and may be null; the background one is
            // always non-null here.
            return AsyncDifferConfig(mMainThreadExecutor,
                    mBackgroundThreadExecutor!!,
                    mDiffCallback)
        }

        companion object {
            /**
             * Shared by all builders, so the pool outlives any single config.
             */
            private val sExecutorLock = Object()
            private var sDiffExecutor: Executor? = null
        }
    }
}
