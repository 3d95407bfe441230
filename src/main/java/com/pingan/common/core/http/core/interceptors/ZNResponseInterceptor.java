/*
 * Serves saved JSON in place of the network body when mock mode and the KEY_OPEN_LOCAL_RESPONSE
 * preference are both on. getLocalJsonPath picks a file name from request headers, and when needed
 * it generates a JSON file under files/local_response and saves it. intercept then puts that file
 * into the real server response, with status 200 and a Local-Response marker. If either switch is
 * off, or no usable file is found, the request goes through untouched.
 */
package com.pingan.common.core.http.core.interceptors;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pingan.common.core.config.AppConfig;
import com.pingan.common.core.http.util.ResponseGenerator;
import com.pingan.common.core.log.ZNLog;
import com.pingan.jar.utils.PrefUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * 返回对象拦截器
 */
public class ZNResponseInterceptor implements Interceptor {

    private static final String TAG = "ZNResponseInterceptor";

    /**
     * Built with serializeNulls, so generated files write null fields as null instead of leaving
     * them out.
     */
    private Gson mGson;

    public ZNResponseInterceptor(){
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        mGson = builder.create();
    }

    private String getJsonString(Object object) {
        // A null generated object gives an empty string, and getLocalJsonPath then falls back to a
        // normal request.
        if(object==null) return "";
        try {
            return mGson.toJson(object);
        }catch (Exception e){
            ZNLog.printStacktrace(e);
        }
        return "";
    }

    private String getLocalJsonPath(Chain chain) {
        if(chain == null) return "";
        Request request = chain.request();
        if(request == null) return "";
        // An explicit file name in Local-Response-Path takes priority over the class header.
        // intercept looks for it inside local_response, so it is not checked for existence here.
        String localPath = request.header("Local-Response-Path");
        if(!TextUtils.isEmpty(localPath)) {
            return localPath;
        }
        //  获取自定义
        String localClassName = request.header("Local-Response-Class");
        if(TextUtils.isEmpty(localClassName)) return "";
        // For example, a Local-Response-Class of UserInfo maps to local_response/UserInfo.json.
        String fileName = localClassName + ".json";
        // 如果存在Json数据缓存就直接返回
        File jsonFile = new File(Utils.getApp().getFilesDir(), "local_response/" +fileName);
        // An existing file is reused as it is, so hand edits to it last until the file is deleted.
        if(jsonFile.exists()) {
            return fileName;
        }
        // 生成Json文件
        Object responseObj = ResponseGenerator.getResponse(localClassName);
        String jsonStr = getJsonString(responseObj);
        if(TextUtils.isEmpty(jsonStr)) return "";
        try {
            // Creates the local_response directory the first time a file is generated.
            jsonFile.getParentFile().mkdirs();
            Sink sink = Okio.sink(jsonFile);
            BufferedSink bufferedSink = Okio.buffer(sink);
            bufferedSink.writeUtf8(jsonStr);
            bufferedSink.flush();
            sink.close();
            return fileName;
        } catch (Exception e) {
            ZNLog.printStacktrace(e);
        }
        // localPath is null or empty at this point, so a failed write also leads to a normal
        // request.
        return localPath;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // 开启本地数据服务
        if(AppConfig.isMockMode() && PrefUtils.getBoolean2("KEY_OPEN_LOCAL_RESPONSE", false)) {
            Request request = chain.request();
            String fileName = getLocalJsonPath(chain);
            // 找不到fileName，正常请求
            if(TextUtils.isEmpty(fileName)) {
                return chain.proceed(request);
            }
            // 找不到文件，正常请求
            File cacheDir = new File(Utils.getApp().getFilesDir(), "local_response");
            // Makes sure the directory exists even when the file name came from
            // Local-Response-Path.
            if(!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            File jsonFile = new File(cacheDir, fileName);
            if(!jsonFile.exists()){
                return chain.proceed(request);
            }

            // 找到文件，拦截返回数据
            Response response = chain.proceed(chain.request());
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.code(HttpURLConnection.HTTP_OK);
            // Local-Response=1 lets ZnHttpCacheInterceptor skip its gzip branch, and identity
            // declares the replacement body as uncompressed.
            responseBuilder.header("Local-Response", "1");
            responseBuilder.header("Content-Encoding", "identity");
            // The server's length no longer fits the file, so it is dropped; the new body reports
            // jsonFile.length() instead.
            responseBuilder.removeHeader("Content-Length");
            ResponseBody body = response.body();
            // With no server body, the response keeps the 200 code and the new headers but gets no
            // file content.
            if(body == null) {
                return responseBuilder.build();
            }

            // 设置新的body 返回
            MediaType mediaType = body.contentType();
            String type = "";
            if(mediaType != null && mediaType.toString() != null){
                type = mediaType.toString();
            }
            // The server body is closed before it is replaced, because nothing will read it.
            body.close();
            // The new body reuses the server's content type and declares the file's size.
            ResponseBody realResponseBody =
                    new RealResponseBody(type, jsonFile.length(),
                            Okio.buffer(Okio.source(jsonFile)));
            responseBuilder.body(realResponseBody);
            return responseBuilder.build();
        }
        // Normal path when mock mode or the preference is off.
        return chain.proceed(chain.request());
    }

}
