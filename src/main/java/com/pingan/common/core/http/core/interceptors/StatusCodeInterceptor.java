/*
 * Turns selected HTTP error statuses into StatusCodeException before the response reaches later
 * code. intercept lets the request proceed; if the response is not successful and its code is in
 * the fixed static list, it closes the response and throws. Other statuses, including unlisted
 * errors, pass through unchanged.
 */
package com.pingan.common.core.http.core.interceptors;

import com.pingan.common.core.http.core.exception.StatusCodeException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *  服务器异常状态拦截
 */
public class StatusCodeInterceptor implements Interceptor {
    /**
     * Holds 401, 403, 404, 405, 408, 413, 500, 502, 503 and 504; a 400 or 409, for example, is not
     * listed and is returned normally.
     */
    private static final ArrayList<Integer> sStatusCodeArray = new ArrayList<>();
    static {
        sStatusCodeArray.add(HttpURLConnection.HTTP_UNAUTHORIZED);
        sStatusCodeArray.add(HttpURLConnection.HTTP_FORBIDDEN);
        sStatusCodeArray.add(HttpURLConnection.HTTP_NOT_FOUND);
        sStatusCodeArray.add(HttpURLConnection.HTTP_BAD_METHOD);
        sStatusCodeArray.add(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
        sStatusCodeArray.add(HttpURLConnection.HTTP_ENTITY_TOO_LARGE);
        sStatusCodeArray.add(HttpURLConnection.HTTP_INTERNAL_ERROR);
        sStatusCodeArray.add(HttpURLConnection.HTTP_BAD_GATEWAY);
        sStatusCodeArray.add(HttpURLConnection.HTTP_UNAVAILABLE);
        sStatusCodeArray.add(HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The list is only consulted when response.isSuccessful() is false. The exception carries the request
        // URL string and the status code.
        if (!response.isSuccessful()) {
            int responseCode = response.code();
            if (sStatusCodeArray.contains(responseCode)) {
                // Closed before throwing because the caller never receives this response and so
                // could not release it.
                response.close();
                throw new StatusCodeException(response.request().url().toString(),response.code());
            }
        }
        return response;
    }
}
