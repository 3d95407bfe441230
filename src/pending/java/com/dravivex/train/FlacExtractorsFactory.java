/*
 * Extractor factory for FLAC. Plain creation returns the result of FlacExtractor.i(), and the Uri
 * variant delegates to ExtractorsFactoryDefaults, passing this factory.
 */
package com.dravivex.train;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import java.util.Map;

public final class FlacExtractorsFactory implements ExtractorsFactory {
    /**
     * Holds no state, so this one shared instance is enough for every caller.
     */
    public static final FlacExtractorsFactory INSTANCE = new FlacExtractorsFactory();

    @Override
    public final Extractor[] createExtractors() {
        return FlacExtractor.i();
    }

    @Override
    public Extractor[] createExtractorsForUri(Uri uri, Map map) {
        return ExtractorsFactoryDefaults.createExtractorsForUri(this, uri, map);
    }
}
