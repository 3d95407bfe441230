/*
 * Logs each HTTP exchange as framed lines through ZNLog and, when the API console is enabled, also
 * collects the request and response lines into two StringBuilders handed to LogFlusher.flush.
 * intercept logs the request line, then headers and body as the level allows, proceeds, and logs
 * the status line, elapsed time, headers and a copy of the body. Response bodies are read through
 * clones of the source buffer, so the caller still receives the full unread body. Long bodies are
 * split into fixed-size lines, and gzip responses are decompressed for display only.
 */
package com.pingan.common.core.http.core.interceptors;

import android.text.TextUtils;

import com.pingan.common.core.config.AppConfig;
import com.pingan.common.core.http.util.MultipartBodyUtil;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.section.LogFlusher;
import com.pingan.common.core.section.gate.ApiConsoleGate;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;

public class ZNHttpLogInterceptor implements Interceptor {
    /**
     * Public and static, so setTAG changes the log tag for all instances at once.
     */
    public static String TAG = "ZN_HTTP";
    private static final String LOG_REQUEST_HEADER = "======   开始请求-> %s  ======";
    private static final String LOG_RESPONSE_HEADER = "======   响应<- %s  ======";
    private static final String LOG_LINE_START = "|   %s";
    private static final String LOG_BOTTOM = "=====================";
    // 单条log最大长度
    private static int LOG_LINE_MAX_SIZE = 2000;
    // 最大读取长度
    private static int LOG_MAX_SIZE = 5242880;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Volatile so a level set on one thread is seen by requests running on others.
     */
    private volatile Level level = Level.NONE;

    public ZNHttpLogInterceptor(Level level) {
        this.level = level;
    }

    private boolean isLocalResponse(Response response) {
        return TextUtils.equals(response.header("Local-Response"), "1") ||
                TextUtils.equals(response.header("Local-Cache"), "1");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once so one exchange is logged at a single level even if setLevel runs meanwhile.
        Level level = this.level;

        Request request = chain.request();
        StringBuilder requestLog = null;
        StringBuilder responseLog = null;
        // When the console is off both builders stay null and log writes only to ZNLog.
        if (ApiConsoleGate.isApiConsoleEnabled()) {
            requestLog = new StringBuilder();
            responseLog = new StringBuilder();
        }
        // A Close-Log value of 1 skips all logging outside dev builds; in dev builds the exchange
        // is logged anyway.
        if (TextUtils.equals(request.header("Close-Log"), "1")) {
            final boolean isDev = AppConfig.isDev();
            if (!isDev) {
                return chain.proceed(request);
            }
        }
        // The same tag appears in the response header line, which pairs request and response logs.
        String logRequestStart = String.format(LOG_REQUEST_HEADER, request.tag());
        log(requestLog, logRequestStart);
        boolean logBody = level == Level.BODY;
        // logHeaders is false for both NONE and BASIC, so either level still logs the start and
        // summary lines.
        boolean logHeaders = logBody || level == Level.HEADERS;
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        Connection connection = chain.connection();
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String requestStartMessage = "--> " +
                request.method() + ' '
                + request.url()
                + ' ' + protocol;
        // A length of -1 from requestBody.contentLength() means unknown and is printed as "-1-byte body".
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        log(requestLog, String.format(LOG_LINE_START, requestStartMessage));
        if (logHeaders) {
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    log(requestLog, String.format(LOG_LINE_START, "Content-Type: " + requestBody.contentType()));
                }
                if (requestBody.contentLength() != -1) {
                    log(requestLog, String.format(LOG_LINE_START, "Content-Length: " + requestBody.contentLength()));
                }
            }
            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    log(requestLog, String.format(LOG_LINE_START, String.format("%s:%s", name, headers.value(i))));
                }
            }

            if (!logBody || !hasRequestBody) {
                log(requestLog, String.format(LOG_LINE_START, "--> END " + request.method()));

            } else if (bodyEncoded(request.headers())) {
                log(requestLog, String.format(LOG_LINE_START, "--> END " + request.method() + " (encoded body omitted)"));

            } else {
                // Multipart parts are logged straight through ZNLog, so they never reach
                // requestLog or the console output.
                if (request.body() instanceof MultipartBody) {
                    ZNLog.i(TAG, MultipartBodyUtil.getBodyLog((MultipartBody) request.body()));
                    ZNLog.i(TAG, String.format(LOG_LINE_START, "--> END multipart body-byte body)"));
                } else {
                    // The body is serialized into a separate buffer for display; reading that
                    // buffer does not touch the request.
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    Charset charset = UTF8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }
                    // Bodies that look binary, or reach 5 MiB (5242880 bytes), are summarized by
                    // length instead of printed.
                    if (isPlaintext(buffer) && buffer.size() < LOG_MAX_SIZE) {
                        logFormatRequest(requestLog, buffer.readString(charset));
                        log(requestLog, String.format(LOG_LINE_START, "--> END " + request.method()
                                + " (" + requestBody.contentLength() + "-byte body)"));

                    } else {
                        log(requestLog, String.format(LOG_LINE_START, "--> END " + request.method()
                                + " (binary " + requestBody.contentLength() + "-byte body omitted)"));
                    }
                }
            }
        }
        log(requestLog, LOG_BOTTOM);

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
            String logResponseStart = String.format(LOG_RESPONSE_HEADER, request.tag());
            log(responseLog, logResponseStart);
        } catch (Exception e) {
            String logResponseStart = String.format(LOG_RESPONSE_HEADER, request.tag());
            log(responseLog, logResponseStart);
            log(responseLog, String.format(LOG_LINE_START, "<-- HTTP FAILED: " + e));
            log(responseLog, LOG_BOTTOM);
            throw e;
        }
        // Elapsed time covers everything downstream of this interceptor, including the network
        // call.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        ResponseBody responseBody = response.body();
        // A length of -1 means unknown and shows as unknown-length; at HEADERS or BODY the size is
        // left out of this line.
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        log(responseLog, String.format(LOG_LINE_START, "<-- " + response.code() + ' ' + response.message()
                + ' ' + response.request().url() + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')'));
        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                log(responseLog, String.format(LOG_LINE_START, headers.name(i) + ": " + headers.value(i)));
            }

            // HttpHeaders.promisesBody is false for responses such as HEAD or 204, which get only
            // an END line.
            if (!logBody || !HttpHeaders.promisesBody(response)) {
                log(responseLog, String.format(LOG_LINE_START, "<-- END HTTP"));
            } else if (bodyEncoded(response.headers()) && !AppConfig.isDev()) {
                log(responseLog, String.format(LOG_LINE_START, "<-- END HTTP (encoded body omitted)"));

            } else {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                // This is the source's own buffer; the reads below use clones so the caller's
                // stream is not consumed.
                Buffer buffer = source.getBuffer();
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                // A gzip reply to a gzip request is decompressed for the log unless the response is
                // local. This branch flushes and returns early.
                if (isGzip(request) && !isLocalResponse(response)
                        && "gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                    // uzip also gets a clone, and returns an empty string if the bytes are not
                    // valid gzip.
                    logFormatResponse(responseLog, uzip(buffer.clone()));
                    log(responseLog, LOG_BOTTOM);
                    LogFlusher.flush(requestLog, responseLog);
                    return response;
                }

                // An unknown length of -1 still prints; only a declared length of 0 skips the
                // body.
                if (contentLength != 0) {
                    logFormatResponse(responseLog, buffer.clone().readString(charset));
                }

                // buffer.size() counts the bytes actually buffered, which may differ from the
                // declared length.
                log(responseLog, String.format(LOG_LINE_START, "<-- END HTTP (" + buffer.size() + "-byte body)"));
            }
        }
        log(responseLog, LOG_BOTTOM);
        LogFlusher.flush(requestLog, responseLog);
        return response;
    }


    /**
     * Compares the request's Accept-Encoding, not the response's, case-insensitively against gzip
     * alone.
     */
    private boolean isGzip(Request request) {
        return "gzip".equalsIgnoreCase(request.header("Accept-Encoding"));
    }

    /**
     * Encapsulates the requested level of HTTP logging.
     */
    public enum Level {
        /**
         * No logs.
         */
        NONE,
        /**
         * Logs request and response lines.
         */
        BASIC,
        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,
        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        BODY
    }

    /**
     * Sets the level and returns this.
     */
    public ZNHttpLogInterceptor setLevel(Level level) {
        // Null is rejected so intercept can compare level without null checks.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Any Content-Encoding other than identity, compared case-insensitively, counts as
        // encoded; a missing header does not.
        return !(contentEncoding == null || contentEncoding.equalsIgnoreCase("identity"));
    }

    /**
     * Splits long text into LOG_LINE_MAX_SIZE chunks, so a 4500-character message prints as 2000,
     * 2000 and 500 characters; logFormatResponse does the same for responses.
     */
    private void logFormatRequest(StringBuilder requestLog, String message) {
        int max = message.length();
        if (max > LOG_LINE_MAX_SIZE) {
            for (int i = 0; i < max; i += LOG_LINE_MAX_SIZE) {
                int end = i + LOG_LINE_MAX_SIZE;
                if (end < max) {
                    log(requestLog, String.format(LOG_LINE_START, message.substring(i, end)));
                } else {
                    log(requestLog, String.format(LOG_LINE_START, message.substring(i, max)));
                }
            }
        } else {
            log(requestLog, String.format(LOG_LINE_START, message));
        }
    }

    private void logFormatResponse(StringBuilder responseLog, String message) {
        int max = message.length();
        if (max > LOG_LINE_MAX_SIZE) {
            for (int i = 0; i < max; i += LOG_LINE_MAX_SIZE) {
                int end = i + LOG_LINE_MAX_SIZE;
                if (end < max) {
                    log(responseLog, String.format(LOG_LINE_START, message.substring(i, end)));
                } else {
                    log(responseLog, String.format(LOG_LINE_START, message.substring(i, max)));
                }
            }
        } else {
            log(responseLog, String.format(LOG_LINE_START, message));
        }
    }

    /**
     * Every line goes to ZNLog; the builder, when present, also gets the line plus a newline.
     */
    private void log(StringBuilder builder, String message) {
        ZNLog.i(TAG, message);
        if (builder == null) {
            return;
        }
        builder.append(message).append("\n");
    }

    public static void setTAG(String tag) {
        ZNHttpLogInterceptor.TAG = tag;
    }

    /**
     * GZIP格式解压
     */
    private String uzip(Buffer input) {
        GZIPInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            in = new GZIPInputStream(input.inputStream());
            // Reads 256 bytes at a time until the stream ends; out.toString() decodes with the
            // platform default charset.
            byte[] buffer = new byte[256];
            int n = 0;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }

            return out.toString();
        } catch (IOException e) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        // Reached only after an IOException, so corrupt or non-gzip input yields an empty string.
        return "";
    }

    /**
     * Heuristic that looks at no more than the first 64 bytes and first 16 code points and rejects
     * control characters other than whitespace. A gzip stream, whose first byte 0x1F is a control
     * character, is reported as not plain text; an empty buffer counts as plain text.
     */
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            // copyTo leaves the original buffer unread so it can still be printed.
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {

            return false; // Truncated UTF-8 sequence.
        }
    }
}
