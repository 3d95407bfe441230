/*
 * Requests a verification code for an account by posting a form to the login host's
 * sendVerCodeCaptcha path. Unlike the other login requests here, build() sends buildParams(),
 * which takes getRequestMap() and adds the appId from the ZNComponent. The response carries its
 * status in code2, and isSuccess2() treats "0" as success.
 */
package com.pingan.base.module.http.login;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.request.BaseResult;
import com.pingan.component.Components;
import com.pingan.component.ZNComponent;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class SendCaptchaApi extends ZNApi<SendCaptchaApi.SendCaptchaResponse> {

    public static class SendCaptchaResponse extends BaseResult {
        public String code2;

        public boolean isSuccess2() {
            return "0".equals(code2);
        }

        public String getCode2() {
            return code2;
        }
    }

    @ApiParam
    public String version = HttpDataSource.getInstance().getV();

    @ApiParam
    public String bizType;

    /**
     * This is milliseconds since the epoch, fixed when the instance is created, not when build()
     * or the subscription runs.
     */
    @ApiParam
    public String timestamp = String.valueOf(System.currentTimeMillis());

    @ApiParam
    public String deviceId = HttpDataSource.getInstance().getDeviceId();

    @ApiParam(rsaEncrypt = true)
    public String encryptedAccount;

    @ApiParam
    public String account;

    @ApiParam
    public String captchaCode;

    /**
     * Field initializers run first, so encryptedAccount is the account followed by the device id,
     * e.g. "u1" and "D1" give "u1D1". optType is stored as bizType.
     */
    public SendCaptchaApi(String account,String version,String optType,String code){
        this.account = account;
        this.bizType = optType;
        // account and device id are sent together, RSA-encrypted
        this.encryptedAccount = account+deviceId;
        this.captchaCode = code;
    }


    private Map<String, String> buildParams() {
        Map<String, String> map = getRequestMap();
        ZNComponent component = Components.find(ZNComponent.class);
        // appId is put after getRequestMap() has filled the map, so it replaces any entry already
        // stored under "appId".
        map.put("appId", component.getRealAppId());
        return map;
    }

    public interface SendCaptchaService {
        @Headers("Accept-Encoding:gzip")
        @FormUrlEncoded
        @POST
        Observable<SendCaptchaResponse> of(@Url String url, @FieldMap Map<String, String> map);
    }

    @Override
    public Observable<SendCaptchaResponse> build() {
        return createApi(SendCaptchaService.class).of(getUrl(HttpCore.HostType.SERVER_HOST_LOGIN, "/learn-login/sendVerCodeCaptcha.do"),buildParams());
    }
}
