package com.pingan.course.module.ai.http;

import com.dravivex.train.AppNavigator;
import com.dravivex.train.ByteSource;
import com.dravivex.train.GsonBuilder;
import com.dravivex.train.HttpInterceptor;
import com.dravivex.train.HttpRequest;
import com.dravivex.train.HttpResponse;
import com.pingan.common.core.http.core.exception.StatusCodeException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Api错误处理
 */
public class OtherStatusCodeInterceptor implements HttpInterceptor {
    /**
     * HTTP error codes converted into StatusCodeException. An unsuccessful response with a code
     * not listed here is returned as is.
     */
    private static final ArrayList<Integer> sStatusCodeArray = new ArrayList<>();

    static {
        sStatusCodeArray.add(401);
        sStatusCodeArray.add(403);
        sStatusCodeArray.add(404);
        sStatusCodeArray.add(405);
        sStatusCodeArray.add(408);
        sStatusCodeArray.add(413);
        sStatusCodeArray.add(500);
        sStatusCodeArray.add(502);
        sStatusCodeArray.add(503);
        sStatusCodeArray.add(504);
    }

    /**
     * Business error codes carried inside a successful response body. Keep this list in step with
     * the cases in OtherApiErrorHandler.
     */
    private static final ArrayList<Integer> sOtherStatusCodeArray = new ArrayList<>();

    static {
        sOtherStatusCodeArray.add(10000);
        sOtherStatusCodeArray.add(10015);
        sOtherStatusCodeArray.add(10016);
        sOtherStatusCodeArray.add(10017);
    }

    private AppNavigator gson = new GsonBuilder().create();

    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) throws IOException {
        //正常错误的，statuscode = 200，但是需要取出来另外进行处理
        HttpRequest request = chain.request();
        HttpResponse chainProceed = chain.proceed(request);
        if (!chainProceed.isSuccessful() && sStatusCodeArray.contains(chainProceed.getCode())) {
            throw new StatusCodeException(chainProceed.getRequest().getUrl().toString(), chainProceed.getCode());
        }
        //正常返回 状态码为200，但是内部代码出现问题
        if (chainProceed.isSuccessful()) {
            JGSdkGenericResp merchantResponse = null;
            try {
                Charset UTF8 = Charset.forName("UTF-8");
                ByteSource chainSource = chainProceed.getBody().getSource();
                // Buffers the whole body and parses a copy, so the converter can still read the
                // original.
                chainSource.request(Long.MAX_VALUE);
                // A body that is empty or not JSON leaves merchantResponse null, and the response
                // then passes through unchanged.
                merchantResponse = gson.fromJson("" + chainSource.getBuffer().clone().readString(UTF8), JGSdkGenericResp.class);
            } catch (Exception e) {
            }
            if ( merchantResponse != null && sOtherStatusCodeArray.contains(merchantResponse.getCode())) {
                OtherStatusCodeException otherStatusCodeException =  new OtherStatusCodeException(chainProceed.getRequest().getUrl().toString(), merchantResponse.getCode());
                // The server message travels with the exception. OtherApiErrorHandler shows it, or
                // for 10016 parses it as a time.
                otherStatusCodeException.setLogMessage(merchantResponse.getMessage());
                throw otherStatusCodeException;
            }
        }
        return chainProceed;

    }
}
