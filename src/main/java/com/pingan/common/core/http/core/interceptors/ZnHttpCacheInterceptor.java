/*
 * Stores the successful text body of requests marked with the header Cache: 1 and replays it when
 * the device is offline. Each marked request gets a key made from HttpDataSource's UMID and V,
 * followed by the URL for non-POST methods or by the body parameters for POST. Online, a 200
 * response replaces the stored entry with its body. The body is gunzipped first when both request
 * and response declare gzip and the response is not one of ZNResponseInterceptor's local files.
 * Offline, a stored entry becomes a made-up 200 JSON response marked Local-Cache; without an entry
 * the request is sent on anyway.
 */
package com.pingan.common.core.http.core.interceptors;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.task.ResponseCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 缓存拦截器
 */
public class ZnHttpCacheInterceptor implements Interceptor {

    private static final String NEED_CACHE = "1";
    private static final String CACHE = "Cache";
    private static final int SUCCESS = 200;
    private final String TAG = ZnHttpCacheInterceptor.class.getSimpleName();
    private static final String METHOD_POST = "POST";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private Context mContext;

    public ZnHttpCacheInterceptor(Context context){
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //开关未开始，正常放行
        if (!TextUtils.equals(NEED_CACHE, request.header(CACHE))) {
            return chain.proceed(request);
        }

        //获取缓存key
        String key;
        // Every non-POST method uses the URL key. POST bodies that are not FormBody or MultipartBody
        // add their raw content as params.
        if (TextUtils.equals(METHOD_POST, request.method())) {
            // The POST key has no URL in it, so two POST endpoints with the same parameters share
            // one entry.
            key = getPostKey(request);
        } else {
            key = getGetKey(request);
        }


        // Connectivity is checked once per call, and the result decides between storing and
        // replaying.
        if (NetworkUtils.isConnected()) {
            Response response = chain.proceed(request);
            // Non-200 responses neither clear nor update the cache, so after an error the last
            // good copy is still available offline.
            if (SUCCESS != response.code()) {
                return response;
            }

            if(!TextUtils.isEmpty(key)
                    && !TextUtils.isEmpty(ResponseCache.getInstance().get(key))) {
                // The old entry is dropped before the body is read, so a 200 whose body is null,
                // has a declared length of zero or has no charset leaves no entry behind.
                ResponseCache.getInstance().remove(key);
            }

            ResponseBody body = response.body();
            if (body == null) {
                return response;
            }

            BufferedSource source = body.source();
            if (source == null) {
                return response;
            }

            //缓存主要逻辑
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            // Only clones of this buffer are read below, so the buffered bytes stay in place and
            // the caller still gets the full body.
            Buffer buffer = source.getBuffer();

            Charset charset = UTF8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // A charset parameter in Content-Type overrides UTF-8; without one, UTF-8 is used.
                charset = contentType.charset(charset);
            }

            if (charset == null) {
                return response;
            }

            //1）判断请求为gzip & 非本地数据
            if (isGzip(request) && !isLocalResponse(response)
                    && "gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                // Gzip bytes are stored decompressed, which lets offline replays declare identity
                // encoding.
                String cacheJson = unZip(buffer.clone());
                ResponseCache.getInstance().put(key, cacheJson);
                ZNLog.i(TAG, "------- save cacheResp：" + request.url());
                ZNLog.i(TAG, "------- save cacheResp：" + cacheJson);
                return response;
            }

            //2） 普通情况
            if (body.contentLength() != 0) {
                String cacheJson = buffer.clone().readString(charset);
                ResponseCache.getInstance().put(key, cacheJson);
                ZNLog.i(TAG, "------- save cacheResp：" + request.url());
                ZNLog.i(TAG, "------- save cacheResp：" + cacheJson);
            }
            return response;
        } else {
            // An empty stored string, such as the one left by a failed unZip, counts as no entry.
            if(!TextUtils.isEmpty(key)
                    && !TextUtils.isEmpty(ResponseCache.getInstance().get(key))){
                String cacheJson = ResponseCache.getInstance().get(key);
                ZNLog.i(TAG, "------- get cacheJson：" + cacheJson);
                Response.Builder builder = new Response.Builder();
                builder.header("Local-Cache", "1");
                builder.header("Content-Encoding", "identity");
                // Replays always claim application/json, and the text is encoded with the default
                // charset through getBytes.
                builder.body(ResponseBody.create(MediaType.parse("application/json"), cacheJson.getBytes()));
                builder.request(request);
                builder.protocol(Protocol.HTTP_1_1);
                builder.code(SUCCESS);
                builder.message("Local cache data！");
                builder.build();
                return builder.build();
            }
        }

        // Reached only offline with no stored entry; the request is sent as normal.
        return chain.proceed(request);
    }

    /**
     * 获取Get请求关键信息
     */
    private String getGetKey(Request request) {
        return getKey() + request.url();
    }

    /**
     * 获取Post请求关键信息
     */
    private String getPostKey(Request request) {
        // For example, form fields a=1 and b=2 give a key of UMID + V + "a=1,b=2", built from the
        // encoded names and values.
        String key = getKey();
        String params = "";
        StringBuilder sb = new StringBuilder();
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            if (body != null) {
                for (int i = 0; i < body.size(); i++) {
                    sb.append(body.encodedName(i));
                    sb.append("=");
                    sb.append(body.encodedValue(i));
                    sb.append(",");
                }
                if (sb.length() > 0) {
                    // Removes the trailing comma; an empty form leaves params empty.
                    sb.delete(sb.length() - 1, sb.length());
                }
            }
            params = sb.toString();//获取body参数
            sb.delete(0, sb.length());//清空StringBuilder
        } else if (request.body() != null && !(request.body() instanceof MultipartBody)) {
            Buffer bodyBuffer = new Buffer();
            try {
                request.body().writeTo(bodyBuffer);
                // A raw body such as a JSON string becomes the params word for word, read as
                // UTF-8; if writeTo fails, params stays empty.
                params = bodyBuffer.readUtf8();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return key + params;
    }

    @NonNull
    private String getKey() {
        // Both kinds of key start with this prefix, so entries are kept apart for each UMID and V
        // value.
        return HttpDataSource.getInstance().getUMID() + HttpDataSource.getInstance().getV();
    }

    /**
     * 判断请求是否为gzip
     */
    private boolean isGzip(Request request) {
        // Only the exact value gzip matches; a list such as "gzip, deflate" does not.
        return "gzip".equalsIgnoreCase(request.header("Accept-Encoding"));
    }

    /**
     * 判断返回是否为本地数据
     */
    private boolean isLocalResponse(Response response) {
        return TextUtils.equals(response.header("Local-Response"), "1");
    }


    /**
     * 解压缩
     */
    private String unZip(Buffer buffer) {
        String result = "";
        ByteArrayOutputStream out = null;
        GZIPInputStream gunzip = null;
        try {
            out = new ByteArrayOutputStream();
            gunzip = new GZIPInputStream(buffer.inputStream());
            byte[] buf = new byte[256];
            int len;
            // Reads 256 bytes at a time until the stream ends and read returns -1.
            while ((len = gunzip.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            // The bytes are decoded with the platform default charset, not the response's charset.
            result = out.toString();
        } catch (IOException e) {
            // 解压失败时返回空字符串
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

                if (gunzip != null) {
                    gunzip.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return result;
    }
}
