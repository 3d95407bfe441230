/*
 * Connects one Gson instance to Retrofit's request and response body conversion. For each type
 * Retrofit asks about, the factory looks up Gson's TypeAdapter and passes it, with the Gson, to
 * the matching converter in this package. Neither method ever returns null, so this factory claims
 * every body type; factories registered after it are not reached for bodies.
 */
package com.pingan.course.module.ai.http.converters;

import retrofit2.Converter;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import com.google.gson.TypeAdapter;
import retrofit2.Retrofit;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class OtherGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static OtherGsonConverterFactory create() {
        // The default Gson has no custom adapters or settings.
        return create(new GsonBuilder().create());
    }

    public static OtherGsonConverterFactory create(Gson gson) {
        return new OtherGsonConverterFactory(gson);
    }

    private OtherGsonConverterFactory(Gson gson) {
        // Rejecting null here means neither converter can later get a null Gson.
        if (gson == null) { throw new NullPointerException("gson == null"); }
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                       Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved once per type, when Retrofit builds the converter, not on each
        // call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new OtherGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                        Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return  new OtherGsonResponseBodyConverter<>(gson, adapter);
    }
}
