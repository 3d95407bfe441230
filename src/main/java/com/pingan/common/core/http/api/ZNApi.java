/*
 * Base class for one HTTP request that builds its own Observable. A subclass declares its response
 * type as ZNApi's type argument, and that class is resolved once when the object is constructed.
 * Inside build it calls createApi for a Retrofit service and getUrl for the address. It also uses
 * the helpers that turn the subclass into a query map, multipart parts or a JSON body through
 * ZNApiParseFactory. createApi and getUrl apply the same test to pick the alternate host, so a
 * request's service and URL always agree on which host is used.
 */
package com.pingan.common.core.http.api;

import com.pingan.common.core.config.AppConfig;
import com.pingan.common.core.request.UploadFile;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.util.ZNApiParseFactory;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/*
 *************************************************************************
 * Description : 需要的参数都抽象出来
 ************************************************************************* 
 */
public abstract class ZNApi<Response> {
    /**
     * 日志标签
     */
    public final String TAG = this.getClass().getSimpleName();
    // 期望得到的响应类
    public Class<Response> mResponseClass;

    /**
     * Runs during super construction, before subclass fields are set, which is safe because
     * initialize only reads this.getClass().
     */
    public ZNApi() {
        initialize();
    }

    /**
     * 初始化时解析了期望返回的结果类型
     */
    private void initialize() {
        // Asks ZNApiParseFactory for the type arguments the runtime subclass binds to ZNApi and
        // keeps the first; e.g. GlobalTimestampRequest yields its DataResult type.
        mResponseClass = (Class) ZNApiParseFactory.getTypeArguments(ZNApi.class, this.getClass()).get(0);
    }

    /**
     * 构建请求
     */
    public abstract Observable<Response> build();

    public <T> T createApi(Class<T> clazz) {
        // The alternate Retrofit is used only when both this request is judged private and the app
        // config enables the other host; otherwise the default one is used.
        if (ZNApiParseFactory.isPrivate(this) && AppConfig.isOtherHostEnabled()) {
            return HttpCore
                    .getInstance()
                    .getOtherRetrofit()
                    .create(clazz);
        }

        return HttpCore
                .getInstance()
                .getRetrofit()
                .create(clazz);
    }

    /**
     * Copies the default Retrofit's settings and replaces only the HTTP client, so the host switch
     * in createApi never applies here.
     */
    public <T> T createApiCustomClient(Class<T> clazz, OkHttpClient client) {
        Retrofit.Builder builder = HttpCore.getInstance()
                .getRetrofit()
                .newBuilder();
        builder.client(client);
        return builder.build().create(clazz);
    }

    /**
     * 获取请求链接
     */
    public String getUrl(HttpCore.HostType hostType, String path) {
        // Same condition as createApi, keeping the URL consistent with the chosen Retrofit.
        if (ZNApiParseFactory.isPrivate(this) && AppConfig.isOtherHostEnabled()) {
            return HttpCore.getInstance().getOtherUrl(hostType, path);
        }
        return HttpCore.getInstance().getUrl(hostType, path);
    }

    public MultipartBody.Part createImagePart(UploadFile file) {
        // Passes a fixed "image/jpg" where createPart passes the file's uri.
        return ZNApiParseFactory.prepareFilePart(file.partName, file.fileName, "image/jpg");
    }

    public MultipartBody.Part createPart(UploadFile file) {
        return ZNApiParseFactory.prepareFilePart(file.partName, file.fileName, file.uri);
    }

    public Map<String, String> getRequestMap() {
        return ZNApiParseFactory.parseRequestMap(this);
    }

    public Map<String, String> getRequestMapNoSid() {
        return ZNApiParseFactory.parseRequestMap(this, true);
    }

    public Map<String, RequestBody> getRequestBodyMap() {
        return ZNApiParseFactory.getRequestBodyMap(this);
    }

    public RequestBody getRequestJsonBody() {
        return ZNApiParseFactory.getRequestJsonBody(this);
    }
}
