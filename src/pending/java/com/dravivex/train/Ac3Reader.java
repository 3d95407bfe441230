package com.dravivex.train;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.Ac3Util;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * Parses a continuous ac3 byte stream and extracts individual frames.
 */
public final class Ac3Reader implements ElementaryStreamReader {

    private static final int STATE_FINDING_SYNC = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_SAMPLE = 2;

    private static final int HEADER_SIZE = 128;

    public final ParsableBitArray headerBits;
    public final ParsableByteArray headerBytes;
    @Nullable
    public final String language;

    public int state;
    public int frameSize; // In bytes.
    public boolean seenSync; // Whether a sync byte has been seen during FINDING_SYNC.

    public int bytesRead;

    // Track output properties
    public String trackId;
    public TrackOutput output;
    public Format format;

    public long sampleDurationUs;
    public long timeUs;

    /**
     * No language is attached to the track format in this case.
     */
    public Ac3Reader() {
        this(null);
    }

    /**
     * @param language Track language.
     */
    public Ac3Reader(@Nullable String language) {
        // headerBytes wraps the same array as headerBits. Bytes copied in through one view are
        // therefore read by the other without a copy.
        headerBits = new ParsableBitArray(new byte[HEADER_SIZE]);
        headerBytes = new ParsableByteArray(headerBits.a);
        state = STATE_FINDING_SYNC;
        this.language = language;
    }

    @Override
    public void seek() {
        state = STATE_FINDING_SYNC;
        bytesRead = 0;
        seenSync = false;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.d idGenerator) {
        idGenerator.a();
        trackId = idGenerator.b();
        output = extractorOutput.f(idGenerator.c(), C.TRACK_TYPE_AUDIO);
    }

    @Override
    public void packetStarted(long pesTimeUs, int flags) {
        // Every frame finished after this call takes its time from here. Each further frame in the
        // packet adds sampleDurationUs.
        timeUs = pesTimeUs;
    }

    @Override
    public void consume(ParsableByteArray data) {
        Assertions.h(output);
        while (data.a() > 0) {
            switch (state) {
                case STATE_FINDING_SYNC:
                    // findSync consumes both sync bytes. They are written back into the header
                    // buffer, and bytesRead starts at 2, so the header read fills only the
                    // remaining bytes.
                    if (findSync(data)) {
                        state = STATE_READING_HEADER;
                        headerBytes.c()[0] = 0x0B;
                        headerBytes.c()[1] = 0x77;
                        bytesRead = 2;
                    }
                    break;
                case STATE_READING_HEADER:
                    // The header bytes go to output as well, so they count toward frameSize.
                    // bytesRead is still HEADER_SIZE on entering the sample state.
                    if (continueRead(data, headerBytes.c(), HEADER_SIZE)) {
                        parseSyncFrame();
                        headerBytes.N(0);
                        output.c(headerBytes, HEADER_SIZE);
                        state = STATE_READING_SAMPLE;
                    }
                    break;
                case STATE_READING_SAMPLE:
                    int bytesToRead = Math.min(data.a(), frameSize - bytesRead);
                    output.c(data, bytesToRead);
                    bytesRead += bytesToRead;
                    // Each frame is committed as a key frame of exactly frameSize bytes, then the
                    // search for the next sync word starts again.
                    if (bytesRead == frameSize) {
                        output.d(
                                timeUs,
                                C.BUFFER_FLAG_KEY_FRAME,
                                frameSize,
                                0,
                                null);
                        timeUs += sampleDurationUs;
                        state = STATE_FINDING_SYNC;
                    }
                    break;
            }
        }
    }

    @Override
    public void packetFinished() {
        // Do nothing
    }

    /**
     * Continues a read from the provided {@code source} into a given {@code target}, writing at the
     * offset given by the bytes already read.
     *
     * @param source From which to read.
     * @param target The target into which data is read.
     * @param targetLength The target length of the read.
     * @return Whether the target length has been achieved.
     */
    public final boolean continueRead(ParsableByteArray source, byte[] target, int targetLength) {
        int bytesToRead = Math.min(source.a(), targetLength - bytesRead);
        source.i(target, bytesRead, bytesToRead);
        bytesRead += bytesToRead;
        return bytesRead == targetLength;
    }

    /**
     * Locates the next AC-3 syncword, advancing the position to the byte that immediately follows
     * the syncword. If a syncword was not found, the position is advanced to the limit.
     *
     * @return Whether a syncword position was found.
     */
    public final boolean findSync(ParsableByteArray pesBuffer) {
        while (true) {
            if (pesBuffer.a() <= 0) {
                return false;
            } else if (seenSync) {
                int secondByte = pesBuffer.B();
                if (secondByte == 0x77) {
                    seenSync = false;
                    return true;
                }
                // Handles runs like 0x0B 0x0B 0x77: a second 0x0B keeps the match open instead of
                // restarting.
                seenSync = secondByte == 0x0B;
            } else {
                seenSync = pesBuffer.B() == 0x0B;
            }
        }
    }

    @RequiresNonNull("output")
    public final void parseSyncFrame() {
        headerBits.p(0);
        Ac3Util.SyncFrameInfo frameInfo = Ac3Util.e(headerBits);
        // A new format goes to output only when one of the compared fields changes. Identical
        // frames reuse the current format, so format is never null below.
        if (format == null
                || frameInfo.c != format.y
                || frameInfo.b != format.z
                || !Util.b(frameInfo.a, format.l)) {
            Format.b_2 formatBuilder = new Format.b_2();
            formatBuilder.S(trackId);
            formatBuilder.e0(frameInfo.a);
            formatBuilder.H(frameInfo.c);
            formatBuilder.f0(frameInfo.b);
            formatBuilder.V(language);
            format = formatBuilder.E();
            output.e(format);
        }
        frameSize = frameInfo.d;
        // The multiply comes before the divide to keep precision. Long division then truncates any
        // remainder toward zero.
        sampleDurationUs = (frameInfo.e * C.MICROS_PER_SECOND) / format.z;
    }
}
