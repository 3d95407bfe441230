/*
 * Variant of the default interceptor that signs requests with HttpDataSource's private header map
 * and other SID. It overrides only createSignHead, so the parent's intercept routes form, query
 * and multipart signing through this version.
 */
package com.pingan.common.core.http.core.interceptors;

import com.pingan.common.core.http.core.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ZNHttpOtherInterceptor extends ZNHttpDefaultInterceptor {

    public ZNHttpOtherInterceptor(String userAgent) {
        super(userAgent);
    }

    @Override
    public Request createSignHead(Request request, Map<String, String> params) {
        Request.Builder newBuilder = request.newBuilder();
        if (params == null) {
            params = new HashMap<>();
        }
        newBuilder.addHeader("headerMap", HttpDataSource.getInstance().getPrivateHeaderMap(params));
        newBuilder.addHeader("Referer", "https://www.app.example");
        newBuilder.addHeader("sid", HttpDataSource.getInstance().getOtherSID());
        return newBuilder.build();
    }


}
