/*
 * Adapts an InputStream to Source, copying at most the free space of the sink's tail segment per
 * read and checking the timeout before each read.
 */
package com.dravivex.train

import java.io.IOException
import java.io.InputStream

internal class InputStreamSource(
    private val input: InputStream,
    private val timeout: Timeout
) : Source {

    override fun read(sink: Buffer, byteCount: Long): Long {
        // A zero count returns before the sign check and never touches the stream.
        if (byteCount == 0L) return 0L
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // A segment holds at most 8192 bytes
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // At end of stream an empty tail segment is unlinked and recycled.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }
            tail.limit += bytesRead
            sink.setSize(sink.size() + bytesRead)
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // This Android socket assertion becomes an IOException; other assertion errors pass
            // through.
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun close() = input.close()

    override fun timeout(): Timeout = timeout

    override fun toString() = "source($input)"
}
