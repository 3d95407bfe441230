/*
 * Builds a form-encoded POST that compares a face image against the identity given by national ID
 * and name, and also sends the phone model, a fixed image type and an ID-image path. The reply
 * carries its code as a string, which Entity.getCode() turns into an int that callers can match
 * against the CODE_ constants to tell success from each kind of mismatch.
 */
package com.pingan.course.module.ai.face.api;

import android.os.Build;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.request.DataResult;
import com.pingan.jar.utils.NumberUtils;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 身份证比对接口
 */
public class IdComparisonApi extends ZNApi<DataResult<IdComparisonApi.Entity>> {

    public static final int CODE_SUCCESS = 23000;// 验证成功
    public static final int CODE_INFO_FAIL = 23401;// 个人基础信息不一致
    public static final int CODE_FACE_FAIL = 23402;// 人脸不一致
    public static final int CODE_PIC_FAIL = 23403;// 图片问题
    public static final int CODE_ALIVE_FAIL = 23404;// 非活体检测
    public static final int CODE_BG_FAIL = 23405;// 背景问题

    public static class Entity {
        private String code;

        private String message;

        /**
         * Codes longer than three characters lose their last two characters before parsing, so
         * "2300001" becomes "23000" and matches CODE_SUCCESS; codes of one to three characters are
         * parsed whole, so "23" gives 23.
         */
        public int getCode() {
            if (code.length() > 1) {
                if (code.length() > 3) {
                    String str = code.substring(0, code.length() - 2);
                    return NumberUtils.parseInt(str);
                }
            }
            return NumberUtils.parseInt(code);
        }

        public String getMsg() {
            return message;
        }
    }

    @ApiParam
    private String nationalId;
    @ApiParam
    private String name;
    @ApiParam
    private String faceImgBase64;
    @ApiParam
    public String phoneModel;
    @ApiParam
    private String faceImgType;
    @ApiParam
    public String identifyImgPath;

    public IdComparisonApi(String nationalId, String name, String faceImgBase64, String identifyImgPath) {
        this.nationalId = nationalId;
        this.name = name;
        this.faceImgBase64 = faceImgBase64;
        // Build.MODEL is read here, so the request carries the device model without the caller
        // passing it.
        this.phoneModel = Build.MODEL;
        // The type is always sent as JPG, whatever format the caller used for faceImgBase64.
        this.faceImgType = "JPG";
        this.identifyImgPath = identifyImgPath;
    }

    @Override
    public Observable<DataResult<Entity>> build() {
        return createApi(Api.class).of(
                getUrl(HttpCore.HostType.SERVER_HOST, "/learn/app/clientapi/user/verify/idComparison.do"),
                getRequestMap());
    }

    public interface Api {
        @FormUrlEncoded
        @POST
        @Headers({"Accept-Encoding:gzip"})
        Observable<DataResult<Entity>> of(@Url String url, @FieldMap Map<String, String> map);
    }
}
