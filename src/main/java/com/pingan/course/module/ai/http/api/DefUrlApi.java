/*
 * Wraps one GET request to a caller-supplied URL as a Retrofit call whose Observable emits a
 * generic response carrying an Entity, which has no fields of its own.
 */
package com.pingan.course.module.ai.http.api;

import io.reactivex.Observable;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.http.OtherApi;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class DefUrlApi extends OtherApi<JGSdkGenericResp<DefUrlApi.Entity>> {

    private final String url;

    public DefUrlApi(String url) {
        this.url = url;
    }

    @Override
    public Observable<JGSdkGenericResp<Entity>> build() {
        // The @Url parameter makes Retrofit use the value from getOtherUrl as the full request
        // URL, so the bare @GET needs no path of its own.
        return createApi(Api.class).of(getOtherUrl(url), getRequestMap());
    }

    public interface Api {
        @GET
        Observable<JGSdkGenericResp<Entity>> of(@Url String apiName, @QueryMap Map<String, String> parameters);
    }

    public static class Entity {

    }
}
