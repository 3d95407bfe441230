package com.dravivex.train

import java.util.concurrent.atomic.AtomicReference

/**
 * A collection of unused segments.
 * This pool is a thread-safe static singleton.
 */
internal object SegmentPool {
    /** Marks a bucket whose segments are currently being taken by a thread.  */
    val EMPTY = Segment2(ByteArray(0), 0, 0, false, false)

    /** The maximum number of bytes to pool per hash bucket.  */
    private const val MAX_POOL_SIZE = 64 * 1024

    /** The number of hash buckets, a power of two.  */
    private val HASH_BUCKET_COUNT =
            Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    private val hashBuckets = Array(HASH_BUCKET_COUNT) { AtomicReference<Segment2?>() }

    @JvmStatic
    fun recycle(segment: Segment2) {
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return

        val bucket = currentBucket()
        val oldSegment = bucket.get()
        if (oldSegment === EMPTY) return
        val oldSize = oldSegment?.limit ?: 0
        if (oldSize >= MAX_POOL_SIZE) return
        segment.next = oldSegment
        segment.pos = 0
        segment.limit = oldSize + 8192
        if (!bucket.compareAndSet(oldSegment, segment)) {
            segment.next = null // Don't leak a reference in the case of a data race.
        }

    }

    @JvmStatic
    fun take(): Segment2 {
        val bucket = currentBucket()
        val first = bucket.getAndSet(EMPTY)
        if (first === EMPTY) {
            // Another thread holds the bucket. Allocate a new segment.
            return Segment2()
        } else if (first == null) {
            // The bucket was empty. Release it and allocate a new segment.
            bucket.set(null)
            return Segment2()
        } else {
            // Pop the first segment and release the bucket with the rest of the list.
            bucket.set(first.next)
            first.next = null
            first.limit = 0
            return first
        }
    }

    private fun currentBucket(): AtomicReference<Segment2?> {
        // Get the bucket based on the current thread.
        val threadId = Thread.currentThread().id
        val poolIndex = (threadId and (HASH_BUCKET_COUNT - 1).toLong()).toInt()
        return hashBuckets[poolIndex]
    }
}
