package com.pingan.common.core.http.core.converters;

import com.dravivex.train.bo2;
import com.dravivex.train.dl2;
import com.dravivex.train.fl2;
import com.dravivex.train.j01;
import com.dravivex.train.jo2;
import com.dravivex.train.n11;
import com.dravivex.train.wz0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Creates converters in both directions from one shared wz0 instance. Annotations and the jo2
 * argument are not used when choosing a converter.
 */
public class ZNGsonConverterFactory extends bo2.a {

    /**
     * Uses a new default wz0, so any custom type adapters registered elsewhere are not seen here.
     */
    public static ZNGsonConverterFactory create() {
        return create(new wz0());
    }

    public static ZNGsonConverterFactory create(wz0 gson) {
        return new ZNGsonConverterFactory(gson);
    }

    private final wz0 gson;

    /**
     * Rejects null at once, so a missing wz0 fails at construction rather than on the first call.
     */
    private ZNGsonConverterFactory(wz0 gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public bo2<?, dl2> requestBodyConverter(Type type,
                                             Annotation[] parameterAnnotations,
                                             Annotation[] methodAnnotations, jo2 retrofit) {
        // The adapter is looked up from the declared type on each call, so every endpoint type
        // gets its own adapter.
        j01<?> adapter = gson.k(n11.get(type));
        return new ZNGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public bo2<fl2, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                    jo2 retrofit) {
        j01<?> adapter = gson.k(n11.get(type));
        return new ZNGsonResponseBodyConverter<>(gson, adapter);
    }
}
