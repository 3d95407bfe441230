/*
 * Turns an HTTP response body into a T by streaming its characters through Gson's JsonReader and
 * the type's adapter.
 */
package com.pingan.course.module.ai.http.converters;

import retrofit2.Converter;
import okhttp3.ResponseBody;
import com.google.gson.TypeAdapter;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class OtherGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public OtherGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closing in finally frees the response body whether parsing returns normally or
            // throws.
            value.close();
        }
    }
}
