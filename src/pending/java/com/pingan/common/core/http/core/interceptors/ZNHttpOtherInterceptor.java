package com.pingan.common.core.http.core.interceptors;

import com.dravivex.train.cl2;
import com.pingan.common.core.http.core.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Same pipeline as ZNHttpDefaultInterceptor, but signs with the private header map and the other
 * SID.
 */
public class ZNHttpOtherInterceptor extends ZNHttpDefaultInterceptor {

    public ZNHttpOtherInterceptor(String userAgent) {
        super(userAgent);
    }

    @Override
    public cl2 createSignHead(cl2 request, Map<String, String> params) {
        cl2.a newBuilder = request.g();
        // Null params become an empty map, so signing still runs.
        if (params == null) {
            params = new HashMap<>();
        }
        newBuilder.a("headerMap", HttpDataSource.getInstance().getPrivateHeaderMap(params));
        newBuilder.a("Referer", "https://www.app.example");
        newBuilder.a("sid", HttpDataSource.getInstance().getOtherSID());
        return newBuilder.b();
    }


}
