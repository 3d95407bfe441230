/*
 * Describes a form-encoded POST that submits a face image with a real name, national ID and
 * ID-image path for a manual identity check. The four constructor values sit in @ApiParam fields,
 * and build() sends the map from getRequestMap() to a path on the main server host, giving an
 * Observable of DataResult<Entity>.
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

public class ApplyArtificialVerifyApi extends ZNApi<DataResult<ApplyArtificialVerifyApi.Entity>> {

    /**
     * Has no fields, so callers read only the DataResult wrapper of the reply.
     */
    public static class Entity {
    }

    @ApiParam
    private String faceImgBase64;
    @ApiParam
    private String realName;
    @ApiParam
    private String nationalId;
    @ApiParam
    private String identifyImgPath;

    public ApplyArtificialVerifyApi(String faceImgBase64, String realName, String nationalId, String identifyImgPath) {
        this.faceImgBase64 = faceImgBase64;
        this.realName = realName;
        this.nationalId = nationalId;
        this.identifyImgPath = identifyImgPath;
    }

    @Override
    public Observable<DataResult<Entity>> build() {
        return createApi(Api.class).of(
                getUrl(HttpCore.HostType.SERVER_HOST, "/learn/app/clientapi/user/verify/applyArtificialVerify.do"),
                getRequestMap());
    }

    public interface Api {
        @FormUrlEncoded
        @POST
        @Headers({"Accept-Encoding:gzip"})
        Observable<DataResult<Entity>> of(@Url String url, @FieldMap Map<String, String> map);
    }
}
