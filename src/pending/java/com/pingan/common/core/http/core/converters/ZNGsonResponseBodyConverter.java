package com.pingan.common.core.http.core.converters;

import com.dravivex.train.bo2;
import com.dravivex.train.fl2;
import com.dravivex.train.j01;
import com.dravivex.train.wz0;
import com.google.gson.stream.JsonReader;
import com.pingan.common.core.http.core.exception.ErrorCode;
import com.pingan.common.core.http.core.exception.ZNApiException;
import com.pingan.common.core.request.BaseResult;

import java.io.IOException;

/**
 * Parses the response and turns selected BaseResult error codes into ZNApiException.
 */
public class ZNGsonResponseBodyConverter<T> implements bo2<fl2, T> {
    private final wz0 gson;
    private final j01<T> adapter;

    public ZNGsonResponseBodyConverter(wz0 gson, j01<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(fl2 value) throws IOException {
        JsonReader jsonReader = gson.o(value.d());
        try {
            T result = adapter.b(jsonReader);
            // Results that are not BaseResult are returned without any code check.
            if (result instanceof BaseResult) {
                int code = ((BaseResult) result).getCode();
                String message = null;
                // A code only throws when it is nonzero and listed in ErrorCode.sServerApiError.
                // Any other nonzero code is returned as a normal result.
                if (code != 0 && ErrorCode.sServerApiError.contains(code)) {
                    message = ((BaseResult) result).getMessage();
                    throw new ZNApiException(code, message);
                }
            }
            return result;
        } finally {
            value.close();
        }
    }
}
