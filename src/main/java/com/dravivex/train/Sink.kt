package com.dravivex.train

import java.io.Closeable
import java.io.Flushable
import java.io.IOException
import okio.Buffer
import okio.Timeout

/**
 * A **Sink** receives bytes written from a [Buffer].
 */
interface Sink : Closeable, Flushable {
    /**
     * Removes `byteCount` bytes from `source` and appends them to this sink.
     *
     * @param source buffer to take the bytes from.
     * @param byteCount the number of bytes to write.
     */
    @kotlin.jvm.Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)

    /** Pushes all buffered bytes to their final destination.  */
    @kotlin.jvm.Throws(IOException::class)
    override fun flush()

    /** Returns the timeout for this sink.  */
    fun timeout(): Timeout

    /**
     * Releases the resources held by this sink.
     */
    @kotlin.jvm.Throws(IOException::class)
    override fun close()
}
