/*
 * Plugs OkHttp into Glide as the network layer. registerComponents replaces Glide's
 * GlideUrl-to-InputStream loader with Factory, which gives every OkHttpUrlLoader it builds the
 * same lazily created client. applyOptions and teardown do nothing, so Glide's other defaults stay
 * in place.
 */
package com.pingan.common.ui.imgload.impl.glide.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OKHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OKHttpGlideModule.Factory());
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Created on the first build call and reused afterwards, so all loaders from one Factory
         * share a single client and its connection pool.
         */
        private OkHttpClient mOkHttpClient;

        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factories) {
            return new OkHttpUrlLoader(getClient());
        }

        private OkHttpClient getClient() {
            if (mOkHttpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Retries after a connection failure and limits connect and read to 15 seconds
                // each; a request that exceeds a limit fails and reaches Glide through the
                // fetcher's onLoadFailed.
                builder.retryOnConnectionFailure(true);
                builder.connectTimeout(15, TimeUnit.SECONDS);
                builder.readTimeout(15, TimeUnit.SECONDS);
                mOkHttpClient = builder.build();
            }
            return mOkHttpClient;
        }

        @Override
        public void teardown() {
        }
    }
}
