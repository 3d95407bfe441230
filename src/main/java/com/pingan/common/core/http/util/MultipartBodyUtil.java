/*
 * Reads the parts of an OkHttp multipart body back out, either as a map from form field name to
 * value or as a text dump for logging. Both methods walk the parts in order, write a part's body
 * into an Okio Buffer and read it back as UTF-8 text. Any exception is logged and ends the walk.
 * getApiParams then returns whatever it collected before the failure, while getBodyLog returns an
 * empty string.
 */
package com.pingan.common.core.http.util;

import com.pingan.common.core.log.ZNLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

public class MultipartBodyUtil {

    /**
     * Only multipart/form-data parts that carry a recognisable field name end up in the map.
     */
    public static HashMap<String, String> getApiParams(MultipartBody multipartBody) {
        HashMap<String, String> params = new HashMap<>();
        try {
            List<MultipartBody.Part> parts = multipartBody.parts();
            List<String> keys = new ArrayList<>();
            for (int i = 0; i < parts.size(); i++) {
                MultipartBody.Part part = parts.get(i);
                RequestBody requestBody = part.body();
                // HTTP接口参数，Content-Type（contentType）为type: text and subtype: plain
                // HTTP文件(包括图片，语音等二进制)接口参数，Content-Type（contentType）为multipart/form-data
                // 最终这些数据会被解析到HTTP请求正文里面去
                MediaType mediaType = requestBody.contentType();
                // A part is used only when its body type is exactly multipart/form-data, which is
                // the type bodies from ZNApiParseFactory.createBodyFromString carry; parts with
                // any other type, or with none, are skipped before their body is read.
                if (mediaType == null || !"multipart".equals(mediaType.type()) || !"form-data".equals(mediaType.subtype())) {
                    continue;
                }
                Headers headers = part.headers();
                if (headers == null) {
                    continue;
                }
                Set<String> headerNames = headers.names();
                // Keys are collected across all parts, so the count before this part's headers is
                // saved to tell whether this part added a name of its own.
                int keyCount = keys.size();
                for (String name : headerNames) {
                    String headerValue = headers.get(name);
                    if (headerValue == null) {
                        continue;
                    }
                    if (headerValue.contains("form-data; name=")) {
                        // Stripping the prefix, the quotes and any carriage return turns a header
                        // value such as form-data; name="userId" into the key userId.
                        headerValue = headerValue.replace("form-data; name=", "");
                        headerValue = headerValue.replace("\"", "");
                        headerValue = headerValue.replace("\r", "");
                        keys.add(headerValue);
                    }
                }
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                String value = buffer.readUtf8();
                // If no header of this part yielded a name, the value read is dropped; if several
                // did, the last name found is used. A later part with the same name overwrites the
                // earlier value in the map.
                if (keys.size() > keyCount) {
                    params.put(keys.get(keys.size() - 1), value);
                }
            }
        } catch (Exception e) {
            ZNLog.printStacktrace(e);
        }
        return params;
    }

    /**
     * Each part is logged as its header lines followed by its body text, with a blank line after
     * each part.
     */
    public static String getBodyLog(MultipartBody multipartBody) {
        try {
            List<MultipartBody.Part> parts = multipartBody.parts();
            StringBuilder logContent = new StringBuilder();
            for (int i = 0; i < parts.size(); i++) {
                MultipartBody.Part part = parts.get(i);
                RequestBody requestBody = part.body();
                // HTTP接口参数，Content-Type（contentType）为type: text and subtype: plain
                // HTTP文件(包括图片，语音等二进制)接口参数，Content-Type（contentType）为multipart/form-data
                // 最终这些数据会被解析到HTTP请求正文里面去
                Headers headers = part.headers();
                if (headers != null) {
                    Set<String> headerNames = headers.names();
                    for (String name : headerNames) {
                        // The header name is appended before the null check, so a header with a
                        // null value leaves only "name:" with no line break after it.
                        logContent.append(name).append(":");
                        String headerValue = headers.get(name);
                        if (headerValue == null) {
                            continue;
                        }
                        logContent.append(headerValue).append("\n");
                    }
                    logContent.append("\n");
                }
                MediaType mediaType = requestBody.contentType();
                // The limit is 5 * 1024 = 5120 bytes. For example, a 6000-byte image part is left
                // out, while a 6000-byte multipart/form-data part is still printed. A length
                // reported as unknown is -1 in OkHttp, so it counts as small and is printed.
                boolean largeContent = part.body().contentLength() > 5 * 1024;  // body超过5K且不是表单数据时不输出内容
                if (!largeContent
                        || (mediaType != null && "multipart".equals(mediaType.type()) && "form-data".equals(mediaType.subtype()))) {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    String logInfo = buffer.readUtf8();
                    logContent.append(logInfo);
                }
                logContent.append("\n");
            }
            return logContent.toString();
        } catch (Exception e) {
            ZNLog.printStacktrace(e);
        }
        return "";
    }
}
