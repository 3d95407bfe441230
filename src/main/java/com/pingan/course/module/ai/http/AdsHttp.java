/*
 * Holds one process-wide OkHttpClient and a Retrofit built on it, so every API created through
 * OtherApi.createApi shares the same timeouts, TLS setup and interceptors. OkHttp runs application
 * interceptors in the order they were added, so requests pass first through
 * OtherHttpLogInterceptor and then OtherStatusCodeInterceptor. A status-code exception thrown by
 * the inner one therefore skips the logging of that exchange. Retrofit adds an RxJava2 call
 * adapter and a Gson converter on top, while httpGet and httpPost send raw fire-and-forget calls
 * on the same client. SSLSocketClient supplies the platform-default trust managers and host name
 * verifier.
 */
package com.pingan.course.module.ai.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.pingan.course.module.ai.config.AiSdkConfig;
import com.pingan.course.module.ai.http.converters.OtherGsonConverterFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 网络请求管理类
 */
public class AdsHttp {
    public static final int SUCCESS = 200;
    private static AdsHttp mInstance = null;
    /**
     * Built once in the constructor and then only read; shared by Retrofit and the raw calls.
     */
    private volatile OkHttpClient okHttpClient;
    private volatile Retrofit retrofit;


    private AdsHttp() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        // TLS uses the platform's default trusted certificates and its default host name check,
        // both taken from SSLSocketClient below.
        // The trust manager goes beside the factory: OkHttp can't read it back from every platform.
        try {
            builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), (X509TrustManager) SSLSocketClient.getTrustManager()[0]);
        } catch (GeneralSecurityException e) {
            // A failure loading the default trust store aborts construction, so getInstance throws
            // and no instance is stored.
            throw new RuntimeException(e);
        }
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        builder.addInterceptor(new OtherHttpLogInterceptor());//http log
        builder.addInterceptor(new OtherStatusCodeInterceptor());
        okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(OtherGsonConverterFactory.create());
        // The base URL is read once here, so a value AiSdkConfig returns later does not reach this
        // Retrofit, which lives as long as the singleton.
        retrofitBuilder.baseUrl(AiSdkConfig.getBaseUrl());
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    public static AdsHttp getInstance() {
        // Creates the instance on first call; the second null check inside the lock stops two
        // threads that both passed the first check from building two clients.
        if (null == mInstance) {
            synchronized (AdsHttp.class) {
                if (null == mInstance) {
                    mInstance = new AdsHttp();
                }
            }
        }
        return mInstance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public void httpGet(String url) {
        Request.Builder request_builder = new Request.Builder();
        request_builder.url(url);
        request_builder.get();
        Request request = request_builder.build();
        Call client = okHttpClient.newCall(request);
        // The call is sent asynchronously and nothing is returned to the caller: failures are
        // ignored and a response is closed unread, so only the request's effect on the server
        // matters.
        client.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing releases the connection back to the pool even though the body is never
                // read.
                response.close();
            }
        });
    }

    public void httpPost(String url, RequestBody body) {
        Request.Builder request_builder = new Request.Builder();
        request_builder.url(url);
        request_builder.post(body);
        Request request = request_builder.build();
        Call client = okHttpClient.newCall(request);
        // Same fire-and-forget pattern as httpGet, with the given body as the POST payload.
        client.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    public static class SSLSocketClient {
        private SSLSocketClient() {
        }

        // 使用系统默认的主机名校验
        public static HostnameVerifier getHostnameVerifier() {
            HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

            return hostnameVerifier;
        }

        public static SSLSocketFactory getSSLSocketFactory() {
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                // Null key managers mean no client certificate is offered; the trust managers are
                // the system defaults from getTrustManager.
                sslContext.init(null, getTrustManager(), new SecureRandom());
                return sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // 使用系统默认的证书校验
        private static TrustManager[] getTrustManager() throws GeneralSecurityException {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates; the constructor relies on element 0 of the result being an
            // X509TrustManager.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            return trustManagers;
        }
    }
}
