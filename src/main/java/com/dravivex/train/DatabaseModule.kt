/*
 * Builds the client and then the Retrofit instance that uses it, so okHttpClient's result must
 * exist before retrofit is called. When a ResponseInterceptor is supplied, it joins both stages.
 * It is the first OkHttp interceptor, and the first converter factory added after any config hook.
 */
package com.dravivex.train

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Module
import java.lang.reflect.Type
import java.util.concurrent.ExecutorService
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the OkHttp client and Retrofit. The [ResponseInterceptor] builds each request, sees each
 * response body and decodes the typed bodies.
 */
@Module
class DatabaseModule {

    fun okHttpBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()

    fun retrofitBuilder(): Retrofit.Builder = Retrofit.Builder()

    fun okHttpClient(
        application: Application,
        config: OkHttpConfig?,
        builder: OkHttpClient.Builder,
        responseInterceptor: ResponseInterceptor?,
        executor: ExecutorService,
        interceptors: List<Interceptor>
    ): OkHttpClient {
        if (responseInterceptor != null) {
            // Added before the list below, so it is the outermost of these interceptors: it sees
            // requests before them and responses after them.
            builder.addInterceptor { chain ->
                val response = chain.proceed(responseInterceptor.buildRequest(chain, chain.request()))
                // peekBody copies the body into memory up to Long.MAX_VALUE bytes, in practice in
                // full, and leaves the original unread for later readers.
                val body = response.peekBody(Long.MAX_VALUE).string()
                // The lambda returns what interceptResponse gives back, and that is the response
                // every later stage receives.
                responseInterceptor.interceptResponse(body, chain, response)
            }
        }
        interceptors.forEach { builder.addInterceptor(it) }
        builder.dispatcher(Dispatcher(executor))
        // The hook runs after the interceptors and dispatcher are set, so it can replace the
        // dispatcher or add more interceptors.
        config?.configOkHttp(application, builder)
        return builder.build()
    }

    fun retrofit(
        application: Application,
        config: RetrofitConfig?,
        responseInterceptor: ResponseInterceptor?,
        builder: Retrofit.Builder,
        client: OkHttpClient,
        baseUrl: HttpUrl,
        gson: Gson
    ): Retrofit {
        builder.baseUrl(baseUrl).client(client)
        // Factories the config adds are registered before the ones below, and Retrofit tries them
        // first.
        config?.configRetrofit(application, builder)
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        if (responseInterceptor != null) {
            // Its responseBodyConverter never returns null, so when present it decodes every
            // response type ahead of the plain Gson factory.
            builder.addConverterFactory(BodyConverterFactory(responseInterceptor, gson))
        }
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        return builder.build()
    }

    /** Decodes response bodies through [ResponseInterceptor.parseBody], request bodies as Gson does. */
    private class BodyConverterFactory(private val interceptor: ResponseInterceptor, private val gson: Gson) : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
            val adapter = gson.getAdapter(TypeToken.get(type))
            return Converter<ResponseBody, Any> { interceptor.parseBody(adapter, gson, it) }
        }

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    interface OkHttpConfig {
        fun configOkHttp(context: Context, builder: OkHttpClient.Builder)
    }

    interface RetrofitConfig {
        fun configRetrofit(context: Context, builder: Retrofit.Builder)
    }
}
