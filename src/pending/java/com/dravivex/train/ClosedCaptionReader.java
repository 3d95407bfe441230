/*
 * Sends caption data to one text track per configured format. createTracks has to run first,
 * because it fills outputs, which consume then hands to CeaUtil.b once the header checks pass.
 */
package com.dravivex.train;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

import java.util.List;

public final class ClosedCaptionReader {

    public final List<Format> formats;
    public final TrackOutput[] outputs;

    public ClosedCaptionReader(List<Format> formats) {
        this.formats = formats;
        // The array is sized to the format list, and each slot stays null until createTracks
        // assigns it.
        outputs = new TrackOutput[formats.size()];
    }

    public void consume(long presentationTimeUs, ParsableByteArray seiBuffer) {
        // Returns before reading anything when fewer than nine bytes remain; a buffer with eight
        // bytes left is ignored.
        if (seiBuffer.a() < 9) {
            return;
        }
        int nalUnitType = seiBuffer.l();
        int userIdentifier = seiBuffer.l();
        int userDataTypeCode = seiBuffer.B();
        // Start code 0x1B2, identifier "GA94" and type code 3.
        if (nalUnitType == 434
                && userIdentifier == 1195456820
                && userDataTypeCode == 0x03) {
            // Only a buffer that matches all three header values reaches this call. Any other
            // buffer is dropped, with its header bytes already read.
            CeaUtil.b(presentationTimeUs, seiBuffer, outputs);
        }
    }

    public void createTracks(ExtractorOutput output, TsPayloadReader.d idGenerator) {
        // Tracks are created in list order, so outputs[i] always belongs to formats.get(i).
        for (int i = 0; i < outputs.length; i++) {
            idGenerator.a();
            TrackOutput output608 = output.f(idGenerator.c(), C.TRACK_TYPE_TEXT);
            Format channelFormat = formats.get(i);
            String channelMimeType = channelFormat.l;
            // Any format whose mime type is neither cea-608 nor cea-708 fails this check, and its
            // type appears in the message.
            Assertions.b("application/cea-608".equals(channelMimeType) || "application/cea-708".equals(channelMimeType),
                    "Invalid closed caption mime type provided: " + channelMimeType);
            // The new format takes its id from the generator and keeps the channel's mime type
            // along with four other fields of the channel format.
            Format.b_2 channelFormatBuilder = new Format.b_2();
            channelFormatBuilder.S(idGenerator.b());
            channelFormatBuilder.e0(channelMimeType);
            channelFormatBuilder.g0(channelFormat.d);
            channelFormatBuilder.V(channelFormat.c);
            channelFormatBuilder.F(channelFormat.D);
            channelFormatBuilder.T(channelFormat.n);
            output608.e(channelFormatBuilder.E());
            outputs[i] = output608;
        }
    }

}
