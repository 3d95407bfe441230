package com.pingan.course.module.ai.http.converters;

import com.dravivex.train.bo2;
import com.dravivex.train.fl2;
import com.dravivex.train.j01;
import com.dravivex.train.wz0;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Parses a response body as JSON into the adapter's type.
 */
public class OtherGsonResponseBodyConverter<T> implements bo2<fl2, T> {

    private final wz0 gson;
    private final j01<T> adapter;

    public OtherGsonResponseBodyConverter(wz0 gson, j01<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(fl2 value) throws IOException {
        JsonReader jsonReader = gson.o(value.d());
        try {
            return adapter.b(jsonReader);
        } finally {
            // Closed in finally, so the body is released whether parsing succeeds or throws.
            value.close();
        }
    }
}
