/*
 * Builds the token request: appId and appSecret are held in ApiParam fields, and build posts
 * getRequestMap() as a form-encoded body to the getToken path. The reply Entity carries the token
 * string.
 */
package com.pingan.course.module.ai.regulatoryplatform.api;

import io.reactivex.Observable;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.http.OtherApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 获取token  /training/trsdk/getToken
 */
public class GetTokenApi extends OtherApi<JGSdkGenericResp<GetTokenApi.Entity>> {
    /**
     * 应用ID
     */
    @ApiParam
    private String appId;
    /**
     * 应用秘钥
     */
    @ApiParam
    private String appSecret;


    public GetTokenApi(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public interface Api {
        @FormUrlEncoded
        @POST
        Observable<JGSdkGenericResp<Entity>> of(@Url String url, @FieldMap Map<String, String> jsonBody);
    }

    @Override
    public Observable<JGSdkGenericResp<Entity>> build() {
        // Unlike the other requests here, the path is passed as it stands rather than through
        // getOtherUrl, and the fields go as a form map instead of a JSON body.
        return createApi(Api.class).of("/training/trsdk/getToken", getRequestMap());
    }

    public static class Entity {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
