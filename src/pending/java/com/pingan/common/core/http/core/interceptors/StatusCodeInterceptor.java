package com.pingan.common.core.http.core.interceptors;

import com.dravivex.train.cl2;
import com.dravivex.train.el2;
import com.dravivex.train.xk2;
import com.pingan.common.core.http.core.exception.StatusCodeException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 *  服务器异常状态拦截
 */
public class StatusCodeInterceptor implements xk2 {
    /**
     * Only these ten 4xx/5xx codes raise StatusCodeException. Other failing codes, such as 400 or
     * 409, reach the caller unchanged.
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
    public el2 intercept(a chain) throws IOException {
        cl2 request = chain.request();
        el2 response = chain.a(request);
        // The list is only consulted when response.L() is false. The exception carries the request
        // URL string and the status code.
        if (!response.L()) {
            int responseCode = response.f();
            if (sStatusCodeArray.contains(responseCode)) {
                throw new StatusCodeException(response.W().i().toString(),response.f());
            }
        }
        return response;
    }
}
