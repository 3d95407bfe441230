package com.pingan.common.core.http.core;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.pingan.common.core.store.CoreStore;
import com.pingan.component.data.account.LoginBusiness;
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

    /** The signed-in user's id. */
    public String getUMID() {
        return LoginBusiness.getInstance().getUmid();
    }

    /** The app's version, as the ZN requests name it. */
    public String getV() {
        return AppUtils.getAppVersionName();
    }

    public String getDeviceId() {
        return DeviceIdUtils.getDeviceId(Utils.getApp());
    }

    /** The app's distribution channel; this app is not split into channels, so it is empty. */
    public String getChannel() {
        return "";
    }

    /** The device-risk fingerprint of a fingerprint SDK; this app has none, so it is empty. */
    public String getBlackBox() {
        return "";
    }

    /** The headers a request hands the ZN server in its "headerMap" header, as JSON. */
    public String getHeaderMap(Map<String, String> headers) {
        return new Gson().toJson(headers);
    }

    /** The private host's headers, built as the public host's. */
    public String getPrivateHeaderMap(Map<String, String> headers) {
        return getHeaderMap(headers);
    }

    /** The ZN session ids the SDK keeps (CoreStore), empty while it has none. */
    public String getSID() {
        return CoreStore.getInstance().getSid();
    }

    public String getOtherSID() {
        return CoreStore.getInstance().getOtherSid();
    }
}
