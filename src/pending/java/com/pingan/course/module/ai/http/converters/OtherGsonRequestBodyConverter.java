package com.pingan.course.module.ai.http.converters;

import com.dravivex.train.bo2;
import com.dravivex.train.dl2;
import com.dravivex.train.gn2;
import com.dravivex.train.j01;
import com.dravivex.train.wz0;
import com.dravivex.train.yk2;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Serializes a value to a JSON request body encoded as UTF-8.
 */
public class OtherGsonRequestBodyConverter<T> implements bo2<T, dl2> {

    private static final yk2 MEDIA_TYPE = yk2.c("application/json; charset=UTF-8");

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final wz0 gson;
    private final j01<T> adapter;

    public OtherGsonRequestBodyConverter(wz0 gson, j01<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public dl2 convert(T value) throws IOException {
        gn2 buffer = new gn2();

        Writer writer = new OutputStreamWriter(buffer.T(), UTF_8);
        JsonWriter jsonWriter = gson.p(writer);
        adapter.d(jsonWriter, value);
        // Closing flushes the writer into the buffer. Reading the buffer before this would give a
        // short or empty body.
        jsonWriter.close();

        return dl2.e(MEDIA_TYPE, buffer.W());
    }
}
