/*
 * Asks the main server host, through a GET, whether the current user must pass a face check before
 * entering live pages. The same reply also says whether a face has been collected and whether the
 * login was by phone. LifeFaceInterceptor sends this request and routes the user by these three
 * flags.
 */
package com.pingan.course.module.ai.face.interceptor;

import io.reactivex.Observable;
import com.blankj.utilcode.util.Utils;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.request.DataResult;
import com.pingan.jar.utils.DeviceIdUtils;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class CanEnterNewHomePage extends ZNApi<DataResult<CanEnterNewHomePage.Entity>> {
    /**
     * Each flag is an int where only 1 means true; 0 or any other value reads as false.
     */
    public static class Entity {
        private int isCollectFace;
        private int isLoginPhone;
        private int isRequireFaceLogin;

        public boolean isCollectFace() {
            return isCollectFace == 1;
        }

        public boolean isLoginPhone() {
            return isLoginPhone == 1;
        }

        public boolean isRequireFaceLogin() {
            return isRequireFaceLogin == 1;
        }
    }

    public interface Api {
        @GET
        @Headers({"Accept-Encoding:gzip"})
        Observable<DataResult<Entity>> of(@Url String url, @QueryMap Map<String, String> map);
    }

    private static final String URI = "/learn/app/clientapi/live/school/homepage/canEnterNewHomePage.do";

    /**
     * Read when the object is constructed, so each new CanEnterNewHomePage picks up the device ID
     * from the application context at that moment.
     */
    @ApiParam
    private String deviceId = DeviceIdUtils.getDeviceId(Utils.getApp().getApplicationContext());

    @Override
    public Observable<DataResult<Entity>> build() {
        return createApi(Api.class).of(
                getUrl(HttpCore.HostType.SERVER_HOST, URI),
                getRequestMap());
    }
}
