/*
 * Fetches the server's global timestamp with a GET request. The URL goes through getUrl, so the
 * alternate-host switch applies, and the subclass's fields become the query map.
 */
package com.pingan.common.core.request;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class GlobalTimestampRequest extends ZNApi<DataResult<GlobalTimestampRequest.GlobalTimestamp>> {
    @Override
    public Observable<DataResult<GlobalTimestamp>> build() {
        return createApi(GlobalTimestampApi.class).fetch(
                getUrl(HttpCore.HostType.SERVER_HOST, "/learn/app/getGlobalTimestamp.do"),
                getRequestMap()
        );
    }

    /**
     * The timestamp is kept as the raw string from the response.
     */
    public static class GlobalTimestamp {
        public String timestamp;
    }

    public interface GlobalTimestampApi {
        @GET
        Observable<DataResult<GlobalTimestamp>> fetch(@Url String url, @QueryMap Map<String, String> params);
    }
}
