package com.pingan.course.module.ai.http.converters;

import com.dravivex.train.bo2;
import com.dravivex.train.dl2;
import com.dravivex.train.fl2;
import com.dravivex.train.j01;
import com.dravivex.train.jo2;
import com.dravivex.train.n11;
import com.dravivex.train.wz0;
import com.dravivex.train.xz0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Creates converters that read and write bodies as JSON through one shared gson instance, for any
 * requested type.
 */
public class OtherGsonConverterFactory extends bo2.a {

    private final wz0 gson;

    public static OtherGsonConverterFactory create() {
        return create(new xz0().b());
    }

    public static OtherGsonConverterFactory create(wz0 gson) {
        return new OtherGsonConverterFactory(gson);
    }

    private OtherGsonConverterFactory(wz0 gson) {
        // Rejects null when the factory is built, so converters never receive a missing gson.
        if (gson == null) { throw new NullPointerException("gson == null"); }
        this.gson = gson;
    }

    @Override
    public bo2<?, dl2> requestBodyConverter(Type type,
                                                       Annotation[] parameterAnnotations, Annotation[] methodAnnotations, jo2 retrofit) {
        // The adapter is looked up for the exact declared type, generics included, and the
        // annotations are not consulted.
        j01<?> adapter = gson.k(n11.get(type));
        return new OtherGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public bo2<fl2, ?> responseBodyConverter(Type type,
                                                        Annotation[] annotations, jo2 retrofit) {
        j01<?> adapter = gson.k(n11.get(type));
        return  new OtherGsonResponseBodyConverter<>(gson, adapter);
    }
}
