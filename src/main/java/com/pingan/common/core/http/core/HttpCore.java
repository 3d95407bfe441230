/*
 * One lazily made instance holds two Retrofit clients that differ only in their signing
 * interceptor; both use the same base URL, BODY-level logging, Gson conversion and the RxJava2
 * call adapter. getUrl and getOtherUrl resolve a path against that base URL.
 */
package com.pingan.common.core.http.core;

import com.blankj.utilcode.util.AppUtils;
import com.dravivex.train.basesdk.util.AppSettingsKt;
import com.pingan.common.core.http.core.converters.ZNGsonConverterFactory;
import com.pingan.common.core.http.core.interceptors.ZNHttpDefaultInterceptor;
import com.pingan.common.core.http.core.interceptors.ZNHttpLogInterceptor;
import com.pingan.common.core.http.core.interceptors.ZNHttpOtherInterceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The ZN API clients. Every host is the app's server from its settings (AppSettings). Each call is
 * signed (the other client with the private header map and SID), logged, and with the API console
 * open, handed to the HTTP log window.
 */
public class HttpCore {
    public enum HostType {
        SERVER_HOST, SERVER_HOST_LOGIN
    }

    private static HttpCore instance;
    /**
     * Built when getInstance first constructs the singleton; each build makes its own
     * OkHttpClient, so the two clients keep separate connection pools.
     */
    private final Retrofit retrofit = build(new ZNHttpDefaultInterceptor(userAgent()));
    private final Retrofit otherRetrofit = build(new ZNHttpOtherInterceptor(userAgent()));

    public static synchronized HttpCore getInstance() {
        if (instance == null) {
            instance = new HttpCore();
        }
        return instance;
    }

    private static String userAgent() {
        return AppUtils.getAppPackageName() + "/" + AppUtils.getAppVersionName();
    }

    /**
     * The signer is added before the log interceptor, so OkHttp runs it first and the log shows
     * the request as signed.
     */
    private static Retrofit build(Interceptor signer) {
        return new Retrofit.Builder()
                .baseUrl(AppSettingsKt.getBaseUrl())
                .client(new OkHttpClient.Builder().addInterceptor(signer).addInterceptor(new ZNHttpLogInterceptor(ZNHttpLogInterceptor.Level.BODY)).build())
                .addConverterFactory(ZNGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public Retrofit getOtherRetrofit() {
        return otherRetrofit;
    }

    /**
     * Standard URL resolution: a base ending in /api/ with user/info gives /api/user/info, while
     * /user/info replaces the base's whole path.
     */
    public String getUrl(HostType hostType, String path) {
        return HttpUrl.get(AppSettingsKt.getBaseUrl()).resolve(path).toString();
    }

    public String getOtherUrl(HostType hostType, String path) {
        return getUrl(hostType, path);
    }
}
