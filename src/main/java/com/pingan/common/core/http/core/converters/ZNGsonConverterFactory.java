package com.pingan.common.core.http.core.converters;

import retrofit2.Converter;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import com.google.gson.TypeAdapter;
import retrofit2.Retrofit;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Creates converters in both directions from one shared Gson instance. Annotations and the Retrofit
 * argument are not used when choosing a converter.
 */
public class ZNGsonConverterFactory extends Converter.Factory {

    /**
     * Uses a new default Gson, so any custom type adapters registered elsewhere are not seen here.
     */
    public static ZNGsonConverterFactory create() {
        return create(new Gson());
    }

    public static ZNGsonConverterFactory create(Gson gson) {
        return new ZNGsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * Rejects null at once, so a missing Gson fails at construction rather than on the first call.
     */
    private ZNGsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                             Annotation[] parameterAnnotations,
                                             Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up from the declared type on each call, so every endpoint type
        // gets its own adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ZNGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                    Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ZNGsonResponseBodyConverter<>(gson, adapter);
    }
}
