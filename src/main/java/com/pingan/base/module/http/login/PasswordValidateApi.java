/*
 * Asks the login host whether a password is valid by form-posting it, with the client version, to
 * the validatePassword path. The reply's valid flag carries the answer.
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

public class PasswordValidateApi extends ZNApi<PasswordValidateApi.PasswordValidateResponse> {

    public static class PasswordValidateResponse extends BaseResult {

        /**
         * This is false unless the response sets it, so a reply without the flag reads as invalid.
         */
        private boolean valid;

        public boolean getValid() {
            return valid;
        }
    }

    public interface PasswordValidateService {
        @Headers("Accept-Encoding:gzip")
        @FormUrlEncoded
        @POST
        Observable<PasswordValidateResponse> of(@Url String url, @FieldMap Map<String, String> map);
    }

    /**
     * The field is flagged for RSA encryption, and the constructor stores the password argument
     * here unchanged.
     */
    @ApiParam(rsaEncrypt = true)
    private String encryptedPassword;

    /**
     * This is taken from HttpDataSource when the instance is created.
     */
    @ApiParam
    private String version = HttpDataSource.getInstance().getV();

    public PasswordValidateApi(String password) {
        this.encryptedPassword = password;
    }

    @Override
    public Observable<PasswordValidateResponse> build() {
        return createApi(PasswordValidateService.class).of(
            getUrl(HttpCore.HostType.SERVER_HOST_LOGIN,
                "/learn-login/clientapi/user/validatePassword.do"),
            getRequestMap());
    }
}
