package com.pingan.common.ui.imgload.impl.glide.okhttp;

import android.content.Context;

import com.dravivex.train.GenericLoaderFactory;
import com.dravivex.train.GlideBuilder;
import com.dravivex.train.GlideModule;
import com.dravivex.train.Glide;
import com.dravivex.train.GlideUrl;
import com.dravivex.train.ModelLoader;
import com.dravivex.train.ModelLoaderFactory;
import com.dravivex.train.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Routes Glide's GlideUrl to InputStream loading through OkHttp. Connections retry on failure,
 * with 15 second connect and read timeouts.
 */
public class OKHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OKHttpGlideModule.Factory());
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Created on first build and then reused, so every loader from this factory instance
         * shares one client.
         */
        private OkHttpClient mOkHttpClient;

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(getClient());
        }

        private OkHttpClient getClient() {
            if (mOkHttpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.retryOnConnectionFailure(true);
                builder.connectTimeout(15, TimeUnit.SECONDS);
                builder.readTimeout(15, TimeUnit.SECONDS);
                mOkHttpClient = builder.build();
            }
            return mOkHttpClient;
        }

        /**
         * Nothing is released here, so the cached client stays in this factory.
         */
        @Override
        public void teardown() {
        }
    }
}
