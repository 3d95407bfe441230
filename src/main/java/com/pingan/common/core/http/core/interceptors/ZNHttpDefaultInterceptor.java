/*
 * Signs each outgoing request with headerMap, Referer and sid headers and normalizes its
 * Content-Type, Cache-Control, User-Agent and Accept-Encoding headers. intercept picks the
 * parameters to sign by body kind: query parameters when there is no body, form fields for a
 * FormBody, multipart API parameters for a MultipartBody, and query parameters for other bodies,
 * the last two only when the tag is not a String. Every signing path goes through createSignHead,
 * which a subclass can override. When the request asks for gzip, a gzip response body is
 * decompressed here before it is returned.
 */
package com.pingan.common.core.http.core.interceptors;

import android.text.TextUtils;

import com.pingan.common.core.config.AppConfig;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.http.util.MultipartBodyUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class ZNHttpDefaultInterceptor implements Interceptor {

    /**
     * Static, so all instances send the user agent passed to whichever constructor ran last.
     */
    private static String USER_AGENT;

    public ZNHttpDefaultInterceptor(String userAgent) {
        USER_AGENT = userAgent;
    }

    private Request addFormBody(Request request) {
        FormBody formBody = (FormBody) request.body();
        // A HashMap keeps one value per name, so for a repeated field such as a=1 and a=2 only the
        // last value, 2, is signed.
        HashMap<String, String> params = new HashMap<>();
        int size = formBody.size();
        for (int i = 0; i < size; i++) {
            params.put(formBody.name(i), formBody.value(i));
        }
        return createSignHead(request, params);
    }

    /**
     * A URL without a query yields an empty map, which is still signed.
     */
    private Request addHttpUrl(Request request) {
        HashMap<String, String> params = new HashMap<>();
        int size = request.url().querySize();
        for (int i = 0; i < size; i++) {
            params.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
        }
        return createSignHead(request, params);
    }

    private boolean isStg1() {
        String build_config_tag = AppConfig.getConfig("CONFIG_TAG");
        // Null-safe and case-insensitive, so a CONFIG_TAG of STG1 also matches.
        return build_config_tag != null && build_config_tag.equalsIgnoreCase("stg1");
    }

    public Request createSignHead(Request request, Map<String, String> params) {
        Request.Builder newBuilder = request.newBuilder();
        // A null map is replaced with an empty one so getHeaderMap receives a map here.
        if (params == null) {
            params = new HashMap<>();
        }
        // addHeader appends, so headers of the same names already on the request stay alongside
        // these.
        newBuilder.addHeader("headerMap", HttpDataSource.getInstance().getHeaderMap(params));
        newBuilder.addHeader("Referer", "https://www.app.example");
        newBuilder.addHeader("sid", HttpDataSource.getInstance().getSID());
        return newBuilder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean isJson = false;
        RequestBody requestBody = chain.request().body();
        if (requestBody == null) {
            request = addHttpUrl(chain.request());
        } else if (chain.request().body() instanceof FormBody) {
            request = addFormBody(chain.request());
        } else {
            if (chain.request().body().contentType() != null) {
                // Only a subtype of exactly json counts: application/json; charset=UTF-8 gives
                // json and the application/json Content-Type below, while a multipart or text body
                // gets application/x-www-form-urlencoded.
                isJson = "json".equals(chain.request().body().contentType().subtype());
            }
            // A request whose tag is a String skips signing entirely.
            if (!(chain.request().tag() instanceof String)) {
                if (chain.request().body() instanceof MultipartBody) {
                    Map<String, String> apiParams = MultipartBodyUtil.getApiParams((MultipartBody) chain.request().body());
                    request = createSignHead(request, apiParams);
                } else {
                    request = addHttpUrl(chain.request());
                }
            }
        }
        // Read from the signed request, so it reflects the Accept-Encoding the caller set; a
        // missing header counts as not gzip.
        final boolean gzip = "gzip".equalsIgnoreCase(request.header("Accept-Encoding"));
        Request newRequest;
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.header("Content-Type", isJson ? "application/json" : "application/x-www-form-urlencoded");
        requestBuilder.header("Cache-Control", "no-cache");
        requestBuilder.header("User-Agent", USER_AGENT);
        // Replaces the tag with the request's hash code, so a String tag used above to skip
        // signing is not carried forward.
        requestBuilder.tag(request.hashCode());
        // Without gzip the response is returned untouched, after identity encoding and a nonGzip
        // marker are added.
        if (!gzip) {
            requestBuilder.addHeader("Accept-Encoding", "identity");
            requestBuilder.addHeader("nonGzip", "1");
            newRequest = requestBuilder.build();
            return chain.proceed(newRequest);
        }
        // Under the stg1 config a gzip request is downgraded to identity, so no decompression is
        // needed.
        if (isStg1()) {
            requestBuilder.removeHeader("Accept-Encoding");
            requestBuilder.addHeader("Accept-Encoding", "identity");
            requestBuilder.addHeader("nonGzip", "1");
            newRequest = requestBuilder.build();
            return chain.proceed(newRequest);
        }
        newRequest = requestBuilder.build();
        // OkHttp only decompresses by itself when it added Accept-Encoding; since the caller set
        // the header, a gzip body arrives compressed and is unwrapped below.
        Response realResponse = chain.proceed(newRequest);
        // Responses marked Local-Response or Local-Cache are returned as they are. Only gzip-encoded
        // network responses get their body rewrapped.
        if (!TextUtils.equals(realResponse.header("Local-Response"), "1") &&
                !TextUtils.equals(realResponse.header("Local-Cache"), "1") &&
                "gzip".equalsIgnoreCase(realResponse.header("Content-Encoding"))) {
            Response.Builder newBuilder = realResponse.newBuilder();
            newBuilder.request(newRequest);
            BufferedSource originalSource = realResponse.body().source();
            GzipSource wrappedSource = new GzipSource(originalSource);
            Headers.Builder headerBuilder = realResponse.headers().newBuilder();
            // The body is re-served through GzipSource rather than the original source, so the old
            // Content-Encoding and Content-Length headers are dropped.
            headerBuilder.removeAll("Content-Encoding");
            headerBuilder.removeAll("Content-Length");
            newBuilder.headers(headerBuilder.build());
            ResponseBody rawBody = realResponse.body();
            if (rawBody != null) {
                // A null content type becomes an empty string. The length is passed as -1 because
                // the decompressed size is unknown.
                RealResponseBody realResponseBody1 = new RealResponseBody(rawBody.contentType() != null ? rawBody.contentType().toString() : "", -1L, Okio.buffer(wrappedSource));
                newBuilder.body(realResponseBody1);
            }
            return newBuilder.build();
        }
        return realResponse;
    }
}
