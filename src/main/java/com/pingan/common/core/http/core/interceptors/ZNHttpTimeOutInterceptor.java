/*
 * Gives the request paths listed in LONG_TIMEOUT_APIS a 30-second connect and read timeout for the
 * single call, and sends every other request on with the client's own timeouts. intercept takes
 * the full request URL and asks isLongTimeOutApis, which matches by substring, before it changes
 * the chain's timeouts.
 */
package com.pingan.common.core.http.core.interceptors;

import android.text.TextUtils;


import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置超时时间拦截器
 */
public class ZNHttpTimeOutInterceptor implements Interceptor {

    /** 30s */
    private static final int LONG_TIMEOUT_TIME = 30;
    /**
     * Path fragments are matched anywhere in the full URL, so a host prefix or a query string does
     * not stop a match.
     */
    private static final String[] LONG_TIMEOUT_APIS = {
            "/clientapi/intellitrain/irobot/next.do",
            "/learn/app/clientapi/course/addCourseSupervise.do",
            "/learn/app/clientapi/exam/faceCollectBackUp.do",
            "/learn/app/clientapi/exam/faceRecognition.do",
            "/learn/app/clientapi/user/verify/applyArtificialVerify.do",
            "/learn-login/clientapi/user/verifyFace.do",
            "/learn/app/clientapi/user/verify/idComparison.do",
            "/learn/app/clientapi/live/prison/learn/PrisonLearnFaceVerify.do",
            "/learn/app/clientapi/trainingclass/training/verifyFace.do",
    };

    /**
     * 判断是否为长超时时间的接口
     */
    private boolean isLongTimeOutApis(String url) {
        if (TextUtils.isEmpty(url)) return false;
        for (String api : LONG_TIMEOUT_APIS) {
            if (url.contains(api)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        if (!TextUtils.isEmpty(url) && isLongTimeOutApis(url)) {
            // The with*Timeout calls return a new chain, so the 30 s values apply only to this
            // call and not to other requests made with the client.
            return chain.withConnectTimeout(LONG_TIMEOUT_TIME, TimeUnit.SECONDS)
                    .withReadTimeout(LONG_TIMEOUT_TIME, TimeUnit.SECONDS)
                    .proceed(request);
        }
        return chain.proceed(request);
    }
}
