/*
 * Serializes a request value to JSON with a Gson TypeAdapter and wraps the bytes as an OkHttp
 * RequestBody typed application/json; charset=UTF-8. convert writes through a JsonWriter from the
 * shared Gson instance, so that instance's writer settings apply, into an in-memory okio Buffer,
 * then copies the finished bytes into the body.
 */
package com.pingan.common.core.http.core.converters;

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

public class ZNGsonRequestBodyConverter<T> implements Converter<T,RequestBody>{
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public ZNGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert( T value) throws IOException {
        Buffer buffer = new Buffer();
        // The charset is fixed to UTF-8 so the bytes match the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter also closes the OutputStreamWriter, which flushes its internal
        // buffer. Without this, buffer.readByteString() could miss the tail of the JSON.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
