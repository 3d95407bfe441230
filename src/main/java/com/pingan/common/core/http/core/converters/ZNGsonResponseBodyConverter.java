/*
 * Parses a response body into T with a Gson TypeAdapter and turns some server-reported failures
 * into exceptions. A parsed BaseResult whose code is non-zero and listed in
 * ErrorCode.sServerApiError makes convert throw ZNApiException with that code and message; any
 * other result is returned as parsed.
 */
package com.pingan.common.core.http.core.converters;

import retrofit2.Converter;
import okhttp3.ResponseBody;
import com.google.gson.TypeAdapter;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.pingan.common.core.http.core.exception.ErrorCode;
import com.pingan.common.core.http.core.exception.ZNApiException;
import com.pingan.common.core.request.BaseResult;

import java.io.IOException;

public class ZNGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public ZNGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            if (result instanceof BaseResult) {
                int code = ((BaseResult) result).getCode();
                String message = null;
                // Code 0 is never thrown even if the set holds it, and a non-zero code missing
                // from the set is returned as a normal result.
                if (code != 0 && ErrorCode.sServerApiError.contains(code)) {
                    message = ((BaseResult) result).getMessage();
                    throw new ZNApiException(code, message);
                }
            }
            return result;
        } finally {
            // Runs after success, a parse failure or the thrown ZNApiException, so the body is
            // closed in each case.
            value.close();
        }
    }
}
