package com.pingan.common.ui.imgload.impl.glide.okhttp;

import android.content.Context;

import com.dravivex.train.Call;
import com.dravivex.train.DataFetcher;
import com.dravivex.train.GenericLoaderFactory;
import com.dravivex.train.GlideUrl;
import com.dravivex.train.ModelLoader;
import com.dravivex.train.ModelLoaderFactory;
import com.dravivex.train.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // Width and height are unused: each fetch targets the URL alone.
        return new OkHttpStreamFetcher(client, model);
    }

    /**
     * Settings match OKHttpGlideModule.Factory. Each build call creates a separate client, though,
     * so loaders from different builds share no connections.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.retryOnConnectionFailure(true);
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = builder.build();
            return new OkHttpUrlLoader(okHttpClient);
        }

        @Override
        public void teardown() {

        }
    }
}
