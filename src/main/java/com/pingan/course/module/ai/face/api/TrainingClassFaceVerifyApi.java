/*
 * Sends a Base64 face image for a training-class check as the body of a POST, unlike the
 * form-encoded requests beside it; the map from getRequestMap() goes out as query parameters
 * instead. The reply reports whether the face passed, along with a message and a verify code.
 */
package com.pingan.course.module.ai.face.api;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.request.DataResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 人脸识别
 */

public class TrainingClassFaceVerifyApi extends ZNApi<DataResult<TrainingClassFaceVerifyApi.Entity>> {

    /**
     * Wraps the image so that Retrofit's configured converter writes it out as the request body.
     */
    public static class RequestEntity {
        private String imgBase64;

        public RequestEntity(String imgBase64) {
            this.imgBase64 = imgBase64;
        }
    }

    public static class Entity {
        private boolean isPass;
        private String msg;
        private String verifyCode;

        public String getMsg() {
            return msg;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public boolean isPass() {
            return isPass;
        }
    }

    public interface Api {
        @Headers({"Accept-Encoding:gzip"})
        @POST
        Observable<DataResult<Entity>> of(@Url String url, @QueryMap Map<String, String> map, @Body RequestEntity requestEntity);
    }

    /**
     * Set once in the constructor and reused by every build() call.
     */
    private RequestEntity entity;

    public TrainingClassFaceVerifyApi(String imgBase64) {
        this.entity = new RequestEntity(imgBase64);
    }

    @Override
    public Observable<DataResult<Entity>> build() {
        return createApi(Api.class).of(
                getUrl(HttpCore.HostType.SERVER_HOST, "/learn/app/clientapi/trainingclass/training/verifyFace.do"),
                getRequestMap(),
                entity
        );
    }
}
