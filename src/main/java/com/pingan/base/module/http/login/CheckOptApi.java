/*
 * Describes a GET request to the login host's checkOpt endpoint. The constructor fills in the
 * account and opt value, and build() resolves the URL through getUrl and sends getRequestMap() as
 * query parameters. The result is a bare CheckOptResponse.
 */
package com.pingan.base.module.http.login;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.request.BaseResult;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class CheckOptApi extends ZNApi<CheckOptApi.CheckOptResponse> {

    public static class CheckOptResponse extends BaseResult {

    }

    public interface CheckOptService {
        @Headers("Accept-Encoding:gzip")
        @GET
        Observable<CheckOptResponse> of(@Url String url, @QueryMap Map<String, String> map);
    }

    @ApiParam
    public String account;

    @ApiParam
    public String type;

    @ApiParam
    public String optValue;

    /**
     * This is read from the HttpDataSource singleton when the instance is created, so a later
     * device-id change does not reach an existing instance.
     */
    @ApiParam
    public String deviceId = HttpDataSource.getInstance().getDeviceId();

    public CheckOptApi(String account, String optValue) {
        this.account = account;
        this.optValue = optValue;
        // type is always "0" for requests made through this constructor.
        this.type = "0";
    }

    @Override
    public Observable<CheckOptResponse> build() {
        return createApi(CheckOptService.class).of(getUrl(HttpCore.HostType.SERVER_HOST_LOGIN,
            "/learn-login/checkOpt.do"), getRequestMap());
    }
}
