/*
 * Compresses bytes written to it with a Deflater and pushes the output into the wrapped
 * BufferedSink's buffer. write feeds each source segment to the deflater and drains it through
 * deflate before consuming the segment; flush does a sync flush and then flushes the sink. close
 * finishes the stream, ends the deflater and closes the sink just once, rethrowing the first
 * failure among those steps.
 */
package com.dravivex.train

import java.io.IOException
import java.util.zip.Deflater
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

class DeflaterSink(private val sink: BufferedSink,
    private val deflater: Deflater) : Sink {
    private var closed: Boolean = false

    constructor(sink: Sink, deflater: Deflater) : this(sink.buffer(), deflater)

    @IgnoreJRERequirement
    @Throws(IOException::class)
    fun deflate(syncFlush: Boolean) {
        val buffer = sink.buffer
        while (true) {
            // Deflates straight into the tail segment of the sink's buffer; writableSegment(1)
            // ensures at least one free byte, and 8192 - s.limit is the space left in it.
            val s = buffer.writableSegment(1)
            val deflated: Int = if (syncFlush) {
                deflater.deflate(
                    s.data,
                    s.limit,
                    8192 - s.limit,
                    Deflater.SYNC_FLUSH
                )
            } else {
                deflater.deflate(s.data, s.limit, 8192 - s.limit)
            }
            // Output was produced, so it is counted in the buffer and full segments are emitted
            // downstream; the loop repeats since the deflater may hold more.
            if (deflated > 0) {
                s.limit += deflated
                buffer.size += deflated.toLong()
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                if (s.pos == s.limit) {
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    fun finishDeflate() {
        deflater.finish()
        deflate(false)
    }

    @Throws(IOException::class)
    override fun close() {
        // A second close returns at once.
        if (closed) return

        // Emit deflated data to the underlying sink. If this fails, the deflater
        // and the sink are still closed.
        var thrown: Throwable? = null
        try {
            finishDeflate()
        } catch (e: Throwable) {
            thrown = e
        }
        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        closed = true

        if (thrown != null) throw thrown
    }

    @Throws(IOException::class)
    override fun flush() {
        deflate(true)
        sink.flush()
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    override fun toString(): String {
        return "DeflaterSink($sink)"
    }

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            val head = source.head!!
            // Feeds at most the readable part of the head segment, e.g. 10000 remaining with 8192
            // readable deflates 8192 this pass.
            val toDeflate = Math.min(remaining, (head.limit - head.pos).toLong()).toInt()
            deflater.setInput(head.data, head.pos, toDeflate)
            deflate(false)
            // Source size and position advance only after deflate returns, so a failure there
            // leaves the source buffer's fields as they were.
            source.size -= toDeflate.toLong()
            head.pos += toDeflate
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
            remaining -= toDeflate.toLong()
        }
    }
}
