/*
 * Serialises a value to a JSON request body. It writes through Gson's JsonWriter and the type's
 * adapter into an in-memory buffer, encoded as UTF-8.
 */
package com.pingan.course.module.ai.http.converters;

import retrofit2.Converter;
import okhttp3.RequestBody;
import okio.Buffer;
import com.google.gson.TypeAdapter;
import com.google.gson.Gson;
import okhttp3.MediaType;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public class OtherGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * Content type sent with every body built here, declaring the same UTF-8 charset the writer
     * encodes with.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public OtherGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();

        // The writer encodes with UTF-8 so the bytes match the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; reading the buffer before this could
        // miss characters still held in the writer.
        jsonWriter.close();

        // readByteString drains the whole buffer into the body's bytes.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
