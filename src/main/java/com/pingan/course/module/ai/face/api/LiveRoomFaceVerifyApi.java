/*
 * Posts a face image for a given live room to the main server host as form fields and returns the
 * reply as a DataResult holding an Integer, whose meaning is left to the caller.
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

public class LiveRoomFaceVerifyApi extends ZNApi<DataResult<Integer>> {
    @ApiParam
    private String faceImage;
    @ApiParam
    private String roomId;

    /**
     * The argument order is room ID first, then the face image, the reverse of the field order
     * above.
     */
    public LiveRoomFaceVerifyApi(String roomId, String faceImg) {
        this.faceImage = faceImg;
        this.roomId = roomId;
    }

    @Override
    public Observable<DataResult<Integer>> build() {
        return createApi(Api.class).of(
                getUrl(HttpCore.HostType.SERVER_HOST, "/learn/app/clientapi/live/prison/learn/PrisonLearnFaceVerify.do"),
                getRequestMap());
    }

    public interface Api {
        @FormUrlEncoded
        @POST
        @Headers({"Accept-Encoding:gzip"})
        Observable<DataResult<Integer>> of(@Url String url, @FieldMap Map<String, String> map);
    }
}
