/*
 * Uploads one Base64 identity image to the server's verify endpoint and reads the reply into
 * Entity. The constructor fills the three @ApiParam fields. build() joins the endpoint path to the
 * server host and sends the result of getRequestMap() through the Retrofit interface Api as a form
 * POST.
 */
package com.pingan.course.module.ai.mobile.api;

import android.os.Build;

import com.pingan.common.core.request.DataResult;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.jar.utils.NumberUtils;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class UploadIdentifyImageApi extends ZNApi<DataResult<UploadIdentifyImageApi.Entity>> {

    @ApiParam
    public String identifyImgBase64;
    @ApiParam
    public String phoneModel;
    @ApiParam
    public String imgType;// 图片类型

    public UploadIdentifyImageApi(String imgBase64) {
        this.identifyImgBase64 = imgBase64;
        // phoneModel is the device model reported by Android. The image type is fixed to "JPG"
        // whatever the caller passes in.
        this.phoneModel = Build.MODEL;
        this.imgType = "JPG";
    }

    @Override
    public Observable<DataResult<UploadIdentifyImageApi.Entity>> build() {
        return createApi(Api.class)
                .of(getUrl(HttpCore.HostType.SERVER_HOST, "/learn/app/clientapi/user/verify/uploadIdentifyImage.do"), getRequestMap());
    }

    public interface Api {
        @FormUrlEncoded
        @Headers("Accept-Encoding:gzip")
        @POST
        Observable<DataResult<UploadIdentifyImageApi.Entity>> of(@Url String url, @FieldMap Map<String, String> requestMap);

    }

    public static class Entity {
        private String code;
        private String name;
        private String nationalId;
        private String message;
        private String identifyImgPath;

        public String getCode() {
            return code;
        }

        /**
         * Returns the server-side image path from identifyImgPath, not image data.
         */
        public String getIdentifyImage() {
            return identifyImgPath;
        }

        public String getMessage() {
            return message;
        }

        public String getName() {
            return name;
        }

        public String getNationalId() {
            return nationalId;
        }

        /**
         * Success requires the code to parse to exactly 2300000; any other parsed value counts as
         * failure.
         */
        public boolean isVerifySuccess() {
            return NumberUtils.parseInt(code) == 2300000;
        }

    }

}
