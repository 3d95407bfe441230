/*
 * Logs each exchange after it completes, first the request line with its body and then the
 * response body, and returns the response unchanged to the caller.
 */
package com.pingan.course.module.ai.http;

import okio.BufferedSource;
import okio.Buffer;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.pingan.common.core.log.ZNLog;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * OkHttp拦截器 ，打印一定的Http信息
 */

public class OtherHttpLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Proceeds first, so a request that throws further down the chain is never logged.
        Response chainProceed = chain.proceed(request);
        // Anything thrown while building the log, such as a missing response body, is caught below
        // and ignored, so the response is still returned.
        try {
            StringBuilder log_builder = new StringBuilder();
            Charset UTF8 = Charset.forName("UTF-8");
            log_builder.append(request.toString()).append(" ");
            RequestBody request_body = request.body();
            Buffer request_buffer = new Buffer();
            // A request without a body leaves the buffer empty and logs only the request line.
            if (request_body != null) request_body.writeTo(request_buffer);
            log_builder.append(request_buffer.clone().readString(UTF8));
            ZNLog.d("OtherHttpLogInterceptor",log_builder.toString());

            BufferedSource chainSource = chainProceed.body().source();
            // Buffers the whole body inside the source without consuming it; reading a clone of
            // that buffer leaves the bytes for the converter that parses the response later.
            chainSource.request(Long.MAX_VALUE);
            ZNLog.d("OtherHttpLogInterceptor","" + chainSource.getBuffer().clone().readString(UTF8));
        }catch (Exception e){

        }

        return chainProceed;
    }
}
