/*
 * Raises errors from inside the OkHttp chain so that Retrofit's Rx streams fail with types
 * OtherApiErrorHandler recognises. Listed HTTP failure codes become StatusCodeException after
 * closing the response. A successful response is parsed as JGSdkGenericResp, and a listed business
 * code becomes OtherStatusCodeException carrying the server message. Everything else, including
 * unlisted failure codes, passes through.
 */
package com.pingan.course.module.ai.http;

import com.google.gson.Gson;
import okio.BufferedSource;
import com.google.gson.GsonBuilder;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.pingan.common.core.http.core.exception.StatusCodeException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Api错误处理
 */
public class OtherStatusCodeInterceptor implements Interceptor {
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

    private static final ArrayList<Integer> sOtherStatusCodeArray = new ArrayList<>();

    static {
        sOtherStatusCodeArray.add(10000);
        sOtherStatusCodeArray.add(10015);
        sOtherStatusCodeArray.add(10016);
        sOtherStatusCodeArray.add(10017);
    }

    private Gson gson = new GsonBuilder().create();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //正常错误的，statuscode = 200，但是需要取出来另外进行处理
        Request request = chain.request();
        Response chainProceed = chain.proceed(request);
        // A 404 is in the list and throws; a 400 is not, so it is returned for the caller to
        // handle.
        if (!chainProceed.isSuccessful() && sStatusCodeArray.contains(chainProceed.code())) {
            chainProceed.close();
            throw new StatusCodeException(chainProceed.request().url().toString(), chainProceed.code());
        }
        //正常返回 状态码为200，但是内部代码出现问题
        if (chainProceed.isSuccessful()) {
            JGSdkGenericResp merchantResponse = null;
            try {
                Charset UTF8 = Charset.forName("UTF-8");
                BufferedSource chainSource = chainProceed.body().source();
                // Peeks at the fully buffered body through a clone so the converter can still read
                // it after this interceptor returns.
                chainSource.request(Long.MAX_VALUE);
                merchantResponse = gson.fromJson("" + chainSource.getBuffer().clone().readString(UTF8), JGSdkGenericResp.class);
            } catch (Exception e) {
            }
            // If parsing failed, merchantResponse stays null and the response passes through. A
            // 200 whose body has code 10016 throws here, and its message is what the handler's
            // 10016 dialog later parses as a time.
            if ( merchantResponse != null && sOtherStatusCodeArray.contains(merchantResponse.getCode())) {
                OtherStatusCodeException otherStatusCodeException =  new OtherStatusCodeException(chainProceed.request().url().toString(), merchantResponse.getCode());
                otherStatusCodeException.setLogMessage(merchantResponse.getMessage());
                throw otherStatusCodeException;
            }
        }
        return chainProceed;

    }
}
