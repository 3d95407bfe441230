package com.pingan.common.core.http.core.interceptors;

import android.text.TextUtils;

import com.dravivex.train.cl2;
import com.dravivex.train.cm2;
import com.dravivex.train.dl2;
import com.dravivex.train.el2;
import com.dravivex.train.fl2;
import com.dravivex.train.in2;
import com.dravivex.train.mn2;
import com.dravivex.train.on2;
import com.dravivex.train.uk2;
import com.dravivex.train.wk2;
import com.dravivex.train.xk2;
import com.dravivex.train.zk2;
import com.pingan.common.core.config.AppConfig;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.http.util.MultipartBodyUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ZNHttpDefaultInterceptor implements xk2 {

    /**
     * The field is static, so each construction overwrites the value used by every instance,
     * subclasses included. The last constructed one wins.
     */
    private static String USER_AGENT;

    public ZNHttpDefaultInterceptor(String userAgent) {
        USER_AGENT = userAgent;
    }

    /**
     * Flattens form fields into a map for signing. When a name repeats, the later value overwrites
     * the earlier one.
     */
    private cl2 addFormBody(cl2 request) {
        uk2 formBody = (uk2) request.a();
        HashMap<String, String> params = new HashMap<>();
        int size = formBody.l();
        for (int i = 0; i < size; i++) {
            params.put(formBody.k(i), formBody.m(i));
        }
        return createSignHead(request, params);
    }

    /**
     * Query parameters are collected the same way. Duplicate names keep only the last value.
     */
    private cl2 addHttpUrl(cl2 request) {
        HashMap<String, String> params = new HashMap<>();
        int size = request.i().C();
        for (int i = 0; i < size; i++) {
            params.put(request.i().A(i), request.i().B(i));
        }
        return createSignHead(request, params);
    }

    private boolean isStg1() {
        String build_config_tag = AppConfig.getConfig("CONFIG_TAG");
        return build_config_tag != null && build_config_tag.equalsIgnoreCase("stg1");
    }

    /**
     * A null map is treated as empty, so the sign headers are still added. Subclasses override
     * this to sign differently.
     */
    public cl2 createSignHead(cl2 request, Map<String, String> params) {
        cl2.a newBuilder = request.g();
        if (params == null) {
            params = new HashMap<>();
        }
        newBuilder.a("headerMap", HttpDataSource.getInstance().getHeaderMap(params));
        newBuilder.a("Referer", "https://www.app.example");
        newBuilder.a("sid", HttpDataSource.getInstance().getSID());
        return newBuilder.b();
    }

    @Override
    public el2 intercept(a chain) throws IOException {
        cl2 request = chain.request();
        boolean isJson = false;
        // Signing source: query parameters when there is no body, form fields for uk2 bodies, API
        // params for zk2 bodies, and otherwise query parameters again.
        dl2 requestBody = chain.request().a();
        if (requestBody == null) {
            request = addHttpUrl(chain.request());
        } else if (chain.request().a() instanceof uk2) {
            request = addFormBody(chain.request());
        } else {
            // isJson is only set here. Requests without a body and form requests always get the
            // form-urlencoded Content-Type below.
            if (chain.request().a().b() != null) {
                isJson = "json".equals(chain.request().a().b().d());
            }
            // A request whose tag request.h() is a String skips signing entirely.
            if (!(chain.request().h() instanceof String)) {
                if (chain.request().a() instanceof zk2) {
                    Map<String, String> apiParams = MultipartBodyUtil.getApiParams((zk2) chain.request().a());
                    request = createSignHead(request, apiParams);
                } else {
                    request = addHttpUrl(chain.request());
                }
            }
        }
        // equalsIgnoreCase(null) is false, so a missing Accept-Encoding header counts as non-gzip.
        final boolean gzip = "gzip".equalsIgnoreCase(request.c("Accept-Encoding"));
        cl2 newRequest;
        cl2.a requestBuilder = request.g();
        requestBuilder.d("Content-Type", isJson ? "application/json" : "application/x-www-form-urlencoded");
        requestBuilder.d("Cache-Control", "no-cache");
        requestBuilder.d("User-Agent", USER_AGENT);
        requestBuilder.i(request.hashCode());
        // Non-gzip requests are sent with Accept-Encoding identity and the nonGzip marker, and
        // their response is returned untouched.
        if (!gzip) {
            requestBuilder.a("Accept-Encoding", "identity");
            requestBuilder.a("nonGzip", "1");
            newRequest = requestBuilder.b();
            return chain.a(newRequest);
        }
        // When CONFIG_TAG is stg1, gzip is turned off even if requested. The existing
        // Accept-Encoding is removed first so identity is the only value.
        if (isStg1()) {
            requestBuilder.h("Accept-Encoding");
            requestBuilder.a("Accept-Encoding", "identity");
            requestBuilder.a("nonGzip", "1");
            newRequest = requestBuilder.b();
            return chain.a(newRequest);
        }
        newRequest = requestBuilder.b();
        el2 realResponse = chain.a(newRequest);
        // Responses marked Local-Response or Local-Cache are returned as they are. Only network
        // responses get their body rewrapped.
        if (!TextUtils.equals(realResponse.h("Local-Response"), "1") &&
                !TextUtils.equals(realResponse.h("Local-Cache"), "1")) {
            el2.a newBuilder = realResponse.S();
            newBuilder.q(newRequest);
            in2 originalSource = realResponse.a().L();
            mn2 wrappedSource = new mn2(originalSource);
            wk2.a headerBuilder = realResponse.J().e();
            // The body is re-served through mn2 rather than the original source, so the old
            // Content-Encoding and Content-Length headers are dropped.
            headerBuilder.f("Content-Encoding");
            headerBuilder.f("Content-Length");
            newBuilder.j(headerBuilder.d());
            fl2 rawBody = realResponse.a();
            if (rawBody != null) {
                // A null content type becomes an empty string. The length passed is rawBody.g()
                // from the original body.
                cm2 realResponseBody1 = new cm2(rawBody.h() != null ? rawBody.h().toString() : "", rawBody.g(), on2.b(wrappedSource));
                newBuilder.b(realResponseBody1);
            }
            return newBuilder.c();
        }
        return realResponse;
    }
}
