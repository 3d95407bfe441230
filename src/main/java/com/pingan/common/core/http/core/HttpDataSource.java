package com.pingan.common.core.http.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The data the ZN requests carry besides their own fields. The app gives the SDK no default
 * params, so each request sends only its own fields.
 */
public class HttpDataSource {
    private static final HttpDataSource instance = new HttpDataSource();

    public static HttpDataSource getInstance() {
        return instance;
    }

    /** The server's time as the timestamp header of its last answer gave it. */
    private long serverTimeStamp;

    public void setServerTimeStamp(long serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }

    public Map<String, String> getDefaultParam() {
        return new HashMap<>();
    }

    public Map<String, String> getPrivateDefaultParam() {
        return new HashMap<>();
    }
}
