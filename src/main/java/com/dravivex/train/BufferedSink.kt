/*
 * Defines a buffered byte sink that also acts as a WritableByteChannel and exposes its Buffer.
 * Write methods return the sink itself so calls can be chained, and every operation here may throw
 * IOException.
 */
package com.dravivex.train

import java.io.IOException
import java.nio.channels.WritableByteChannel

import okio.Buffer
import okio.ByteString
import okio.Source

/**
 * A sink that keeps a buffer internally so that callers can do small writes
 * without a performance penalty.
 */
interface BufferedSink : Sink, WritableByteChannel {
    /** Returns this sink's internal buffer.  */
    val buffer: Buffer

    @Throws(IOException::class)
    fun writeAll(source: Source): Long

    @Throws(IOException::class)
    fun write(byteString: ByteString): BufferedSink

    /**
     * Takes a slice of source given by offset and byteCount, where writeBytes takes only the whole
     * array.
     */
    @Throws(IOException::class)
    fun write2(source: ByteArray, offset: Int, byteCount: Int): BufferedSink

    @Throws(IOException::class)
    override fun flush()

    @Throws(IOException::class)
    fun emit(): BufferedSink

    @Throws(IOException::class)
    fun writeByte(b: Int): BufferedSink

    @Throws(IOException::class)
    fun writeShort(s: Int): BufferedSink


    @Throws(IOException::class)
    fun writeInt(i: Int): BufferedSink

    @Throws(IOException::class)
    fun writeUtf8(string: String): BufferedSink

    @Throws(IOException::class)
    fun writeLong(v: Long): BufferedSink

    @Throws(IOException::class)
    fun writeBytes(source: ByteArray): BufferedSink

    @Throws(IOException::class)
    fun writeDecimalLong(v: Long): BufferedSink

    @Throws(IOException::class)
    fun emitCompleteSegments(): BufferedSink
}
