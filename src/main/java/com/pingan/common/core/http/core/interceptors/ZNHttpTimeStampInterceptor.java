/*
 * Records the server clock from each response. After the request completes, the numeric timestamp
 * header is parsed and stored in HttpDataSource, and the response is returned unchanged. A header
 * that fails to parse is rethrown when CONFIG_TAG is stg1, stg5 or stg6, and is only logged
 * otherwise.
 */
package com.pingan.common.core.http.core.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.common.core.config.AppConfig;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.log.ZNLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置请求服务器时间戳拦截器
 */
public class ZNHttpTimeStampInterceptor implements Interceptor{

    public ZNHttpTimeStampInterceptor(Context context){

    }

    /**
     * 测试环境
     */
    private boolean isDebug() {
        // The tag is compared ignoring case; a missing tag counts as not being a test environment.
        String configTag = AppConfig.getConfig("CONFIG_TAG");
        return configTag != null &&
                (configTag.equalsIgnoreCase("stg1")
                        || configTag.equalsIgnoreCase("stg5")
                        || configTag.equalsIgnoreCase("stg6"));
    }

    private void setTimeStamp(Response response) {
        try {
            String timestamp = response.header("timestamp");
            String url = response.request().url().toString();
            ZNLog.i("ZNHttpTimeStampInterceptor","url = " + url + ", timestamp = " + timestamp);
            // A response without the header leaves the stored server time as it was.
            if(!TextUtils.isEmpty(timestamp)) {
                // Long.parseLong throws NumberFormatException for a non-numeric value such as
                // "12a", and the catch below handles it.
                long serverTimeStamp = Long.parseLong(timestamp);
                //缓存时间戳
                HttpDataSource.getInstance().setServerTimeStamp(serverTimeStamp);
            }
        } catch (Exception e) {
            if(isDebug()) {
                // setTimeStamp declares no checked exceptions, so only unchecked ones reach this
                // rethrow; it escapes intercept and fails the whole call in test configurations.
                throw e;
            } else {
                ZNLog.printStacktrace(e);
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The timestamp is read only after proceed returns, so it comes from this request's own
        // response.
        Response response = chain.proceed(request);
        setTimeStamp(response);
        return response;
    }

}
