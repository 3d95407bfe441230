package com.pingan.course.module.ai.http;

import com.dravivex.train.ByteSource;
import com.dravivex.train.DataBuffer;
import com.dravivex.train.HttpInterceptor;
import com.dravivex.train.HttpRequest;
import com.dravivex.train.HttpRequestBody;
import com.dravivex.train.HttpResponse;
import com.pingan.common.core.log.ZNLog;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * OkHttp拦截器 ，打印一定的Http信息
 */

public class OhterHttpLogInterceptor implements HttpInterceptor {

    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) throws IOException {
        HttpRequest request = chain.request();
        // Logging runs only after proceed returns. An exception from further down the chain
        // propagates without anything being logged.
        HttpResponse chainProceed = chain.proceed(request);
        try {
            StringBuilder log_builder = new StringBuilder();
            Charset UTF8 = Charset.forName("UTF-8");
            log_builder.append(request.toString()).append(" ");
            HttpRequestBody request_body = request.getBody();
            DataBuffer request_buffer = new DataBuffer();
            // A request without a body fails here. The empty catch then skips both log lines,
            // including the request line already built.
            request_body.writeTo(request_buffer);
            log_builder.append(request_buffer.clone().readString(UTF8));
            ZNLog.d("OhterHttpLogInterceptor",log_builder.toString());

            ByteSource chainSource = chainProceed.getBody().getSource();
            // Buffers the whole response body. Reading a clone leaves the bytes in place for later
            // readers.
            chainSource.request(Long.MAX_VALUE);
            ZNLog.d("OhterHttpLogInterceptor","" + chainSource.getBuffer().clone().readString(UTF8));
        }catch (Exception e){

        }

        return chainProceed;
    }
}
