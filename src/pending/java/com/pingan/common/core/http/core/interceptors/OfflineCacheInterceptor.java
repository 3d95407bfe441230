package com.pingan.common.core.http.core.interceptors;

import com.dravivex.train.el2;
import com.dravivex.train.xk2;

import java.io.IOException;

public class OfflineCacheInterceptor implements xk2 {
    @Override
    public el2 intercept(a chain) throws IOException {
        return null;
    }
}
