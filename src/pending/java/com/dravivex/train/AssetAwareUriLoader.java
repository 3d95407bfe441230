/*
 * Turns asset names and Uris into InputStream fetchers for the model loading that BaseModelLoader
 * drives. The nested Factory builds each loader around the registry's loader for RemoteUrl to
 * InputStream, which is passed to the base class.
 */
package com.dravivex.train;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class AssetAwareUriLoader extends BaseModelLoader implements ModelLoader {

    public AssetAwareUriLoader(Context context, ModelLoader uriLoader) {
        super(context, uriLoader);
    }


    @Override
    public DataFetcher<InputStream> buildAssetFetcher(Context context, String asset) {
        // Reads through the application context's AssetManager rather than through the context
        // that was passed in.
        return new AssetInputStreamFetcher(context.getApplicationContext().getAssets(), asset);
    }

    @Override
    public DataFetcher<InputStream> buildUriFetcher(Context context, Uri uri) {
        return new UriInputStreamFetcher(context, uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(Context context, ModelLoaderRegistry modelLoaders) {
            return new AssetAwareUriLoader(context, modelLoaders.a(RemoteUrl.class, InputStream.class));
        }

        /**
         * Left empty, because the factory holds nothing that needs releasing.
         */
        @Override
        public void teardown() {

        }
    }
}
