/*
 * Builds a form-encoded POST to the login host that asks for an e-mail verification code. The
 * constructor sets the e-mail, verify type and captcha, plus a combined value flagged for RSA
 * encryption, and build() posts getRequestMap() to the sendVerCodeByEmail path. The response
 * reports its result as the string code3, which the helper methods test.
 */
package com.pingan.base.module.http.login;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.request.BaseResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class EmailCaptchaApi extends ZNApi<EmailCaptchaApi.EmailCaptchaResponse> {

    public static class EmailCaptchaResponse extends BaseResult {
        /**
         * Each helper compares code3 as an exact string, so a null or unexpected code makes all
         * four return false.
         */
        public String code3;

         public boolean isSuccess3() {
            return "0".equals(code3);
        }

        public boolean isCodeMinus2() {
            return "-2".equals(code3);
        }

        public boolean isCodeMinus3() {
            return "-3".equals(code3);
        }

        public boolean isCodeMinus10() {
            return "-10".equals(code3);
        }
    }

    @ApiParam(rsaEncrypt = true)
    public String encryptedEmail;

    @ApiParam
    public String deviceId = HttpDataSource.getInstance().getDeviceId();

    @ApiParam
    public String email;

    @ApiParam
    public String verifyType;

    @ApiParam
    public String version = HttpDataSource.getInstance().getV();

    @ApiParam
    public String captchaCode;

    public EmailCaptchaApi(String email,String verifyType,String captchaCode) {
        this.email = email;
        this.verifyType = verifyType;
        // e-mail and device id are sent together, RSA-encrypted
        this.encryptedEmail = email + deviceId;
        this.captchaCode = captchaCode;
    }

    public interface EmailCaptchaService {
        @Headers("Accept-Encoding:gzip")
        @FormUrlEncoded
        @POST
        Observable<EmailCaptchaResponse> of(@Url String url, @FieldMap Map<String, String> map);
    }

    @Override
    public Observable<EmailCaptchaResponse> build() {
        return createApi(EmailCaptchaService.class).of(
            getUrl(HttpCore.HostType.SERVER_HOST_LOGIN,
                "/learn-login/clientapi/user/sendVerCodeByEmail.do"),
            getRequestMap());
    }
}
