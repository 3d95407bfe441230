/*
 * Posts a single Base64 face image to the login server host as form fields and maps the reply to
 * an Entity holding a numeric code and a message. It targets the login host type, where the other
 * requests in this package use the main server host.
 */
package com.pingan.course.module.ai.face.api;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.request.DataResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class FaceVerifyApi extends ZNApi<DataResult<FaceVerifyApi.Entity>> {
    public static class Entity {
        private int code;
        private String msg;

        public String getMsg() {
            return msg;
        }

        /**
         * Only a code of exactly 1 counts as success; 0, a negative number or any other value
         * reads as failure.
         */
        public boolean isFaceVerifySuccess() {
            return code == 1;
        }
    }

    @ApiParam
    private String faceImgBase64;

    public FaceVerifyApi(String faceImgBase64) {
        this.faceImgBase64 = faceImgBase64;
    }

    @Override
    public Observable<DataResult<Entity>> build() {
        return createApi(Api.class).of(
                getUrl(HttpCore.HostType.SERVER_HOST_LOGIN, "/learn-login/clientapi/user/verifyFace.do"),
                getRequestMap());
    }

    public interface Api {
        @FormUrlEncoded
        @POST
        @Headers({"Accept-Encoding:gzip"})
        Observable<DataResult<Entity>> of(@Url String url, @FieldMap Map<String, String> map);
    }
}
