/*
 * An OkHttp interceptor whose intercept returns null without calling chain.proceed.
 */
package com.pingan.common.core.http.core.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OfflineCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return null;
    }
}
