package com.pingan.common.core.http.core;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.pingan.jar.utils.DeviceIdUtils;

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

    public Map<String, String> getDefaultParam() {
        return new HashMap<>();
    }

    public Map<String, String> getPrivateDefaultParam() {
        return new HashMap<>();
    }

    /** The app's version, as the ZN requests name it. */
    public String getV() {
        return AppUtils.getAppVersionName();
    }

    public String getDeviceId() {
        return DeviceIdUtils.getDeviceId(Utils.getApp());
    }

    /** The device-risk fingerprint of a fingerprint SDK; this app has none, so it is empty. */
    public String getBlackBox() {
        return "";
    }

    /** The headers a request hands the ZN server in its "headerMap" header, as JSON. */
    public String getHeaderMap(Map<String, String> headers) {
        return new Gson().toJson(headers);
    }
}
