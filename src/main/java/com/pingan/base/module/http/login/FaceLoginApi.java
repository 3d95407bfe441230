/*
 * Requests a login by face comparison. The constructor takes a face id and a session key, and
 * build() form-posts them, together with device id, channel and black box, to the loginByFaceCmp
 * path. The reply is a DataResult wrapping a LoginEntity.
 */
package com.pingan.base.module.http.login;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.request.DataResult;
import com.pingan.component.data.account.LoginEntity;

import java.util.Locale;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class FaceLoginApi extends ZNApi<DataResult<LoginEntity>> {

    public interface FaceLoginService {
        @Headers("Accept-Encoding:gzip")
        @FormUrlEncoded
        @POST
        Observable<DataResult<LoginEntity>> of(@Url String url, @FieldMap Map<String, String> map);
    }

    @ApiParam
    private String deviceId = HttpDataSource.getInstance().getDeviceId();

    /**
     * Like deviceId and blackBox, this is read once from the HttpDataSource singleton when the
     * instance is created.
     */
    @ApiParam
    private String channel = HttpDataSource.getInstance().getChannel();


    @ApiParam
    public String blackBox = HttpDataSource.getInstance().getBlackBox();

    @ApiParam
    private String faceId;

    @ApiParam
    private String sessionKey;

    public FaceLoginApi(String faceId,String sessionKey) {
        // Locale.ENGLISH keeps the upper-casing independent of the device locale, so "ab1i" always
        // becomes "AB1I". A null faceId throws a NullPointerException here.
        this.faceId = faceId.toUpperCase(Locale.ENGLISH);
        this.sessionKey = sessionKey;
    }

    @Override
    public Observable<DataResult<LoginEntity>> build() {
        return createApi(FaceLoginService.class).of(
            getUrl(HttpCore.HostType.SERVER_HOST_LOGIN,
                "/learn-login/clientapi/login/loginByFaceCmp.do"),
            getRequestMap());
    }

}
