package com.pingan.common.core.http.core.interceptors;

import android.text.TextUtils;

import com.dravivex.train.cl2;
import com.dravivex.train.dl2;
import com.dravivex.train.el2;
import com.dravivex.train.fl2;
import com.dravivex.train.gn2;
import com.dravivex.train.in2;
import com.dravivex.train.mk2;
import com.dravivex.train.wk2;
import com.dravivex.train.xk2;
import com.dravivex.train.yk2;
import com.dravivex.train.zk2;
import com.dravivex.train.zl2;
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

import okhttp3.Protocol;

public class ZNHttpLogInterceptor implements xk2 {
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
     * Volatile because setLevel can change it while requests are in flight.
     */
    private volatile Level level = Level.NONE;

    public ZNHttpLogInterceptor(Level level) {
        this.level = level;
    }

    private boolean isLocalResponse(el2 el2) {
        return TextUtils.equals(el2.h("Local-Response"), "1") ||
                TextUtils.equals(el2.h("Local-Cache"), "1");
    }

    @Override
    public el2 intercept(a chain) throws IOException {
        // Read once so that a single request is logged at one consistent level.
        Level level = this.level;

        cl2 request = chain.request();
        StringBuilder requestLog = null;
        StringBuilder responseLog = null;
        // The builders exist only when the API console is on. Otherwise log() writes to ZNLog
        // alone and the flush receives nulls.
        if (ApiConsoleGate.isApiConsoleEnabled()) {
            requestLog = new StringBuilder();
            responseLog = new StringBuilder();
        }
        // Close-Log 1 suppresses all logging for the request, except in dev builds.
        if (TextUtils.equals(request.c("Close-Log"), "1")) {
            final boolean isDev = AppConfig.isDev();
            if (!isDev) {
                return chain.a(request);
            }
        }
        String logRequestStart = String.format(LOG_REQUEST_HEADER, request.h());
        log(requestLog, logRequestStart);
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;
        dl2 requestBody = request.a();
        boolean hasRequestBody = requestBody != null;
        mk2 connection = chain.connection();
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String requestStartMessage = "--> " +
                request.f() + ' '
                + request.i()
                + ' ' + protocol;
        // A length of -1 from requestBody.a() means unknown and is printed as "-1-byte body".
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.a() + "-byte body)";
        }
        log(requestLog, String.format(LOG_LINE_START, requestStartMessage));
        if (logHeaders) {
            if (hasRequestBody) {
                if (requestBody.b() != null) {
                    log(requestLog, String.format(LOG_LINE_START, "Content-Type: " + requestBody.b()));
                }
                if (requestBody.a() != -1) {
                    log(requestLog, String.format(LOG_LINE_START, "Content-Length: " + requestBody.a()));
                }
            }
            wk2 headers = request.d();
            for (int i = 0, count = headers.g(); i < count; i++) {
                String name = headers.c(i);
                // Content-Type and Content-Length are skipped because they were already printed
                // from the body above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    log(requestLog, String.format(LOG_LINE_START, String.format("%s:%s", name, headers.h(i))));
                }
            }

            if (!logBody || !hasRequestBody) {
                log(requestLog, String.format(LOG_LINE_START, "--> END " + request.f()));

            } else if (bodyEncoded(request.d())) {
                log(requestLog, String.format(LOG_LINE_START, "--> END " + request.f() + " (encoded body omitted)"));

            } else {
                if (request.a() instanceof zk2) {
                    // Multipart bodies go straight to ZNLog, so they never appear in requestLog.
                    ZNLog.i(TAG, MultipartBodyUtil.getBodyLog((zk2) request.a()));
                    ZNLog.i(TAG, String.format(LOG_LINE_START, "--> END multipart body-byte body)"));
                } else {
                    gn2 buffer = new gn2();
                    requestBody.h(buffer);
                    Charset charset = UTF8;
                    yk2 contentType = requestBody.b();
                    if (contentType != null) {
                        charset = contentType.b(UTF8);
                    }
                    // LOG_MAX_SIZE is 5242880 bytes (5 × 1024 × 1024). Larger or non-text bodies
                    // log only their size.
                    if (isPlaintext(buffer) && buffer.k0() < LOG_MAX_SIZE) {
                        logFormatRequest(requestLog, buffer.y(charset));
                        log(requestLog, String.format(LOG_LINE_START, "--> END " + request.f()
                                + " (" + requestBody.a() + "-byte body)"));

                    } else {
                        log(requestLog, String.format(LOG_LINE_START, "--> END " + request.f()
                                + " (binary " + requestBody.a() + "-byte body omitted)"));
                    }
                }
            }
        }
        log(requestLog, LOG_BOTTOM);

        long startNs = System.nanoTime();
        el2 response;
        try {
            response = chain.a(request);
            String logResponseStart = String.format(LOG_RESPONSE_HEADER, request.h());
            log(responseLog, logResponseStart);
        } catch (Exception e) {
            String logResponseStart = String.format(LOG_RESPONSE_HEADER, request.h());
            log(responseLog, logResponseStart);
            log(responseLog, String.format(LOG_LINE_START, "<-- HTTP FAILED: " + e));
            log(responseLog, LOG_BOTTOM);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        fl2 responseBody = response.a();
        // The value is -1 when the length is unknown, which prints as "unknown-length".
        long contentLength = responseBody.g();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        log(responseLog, String.format(LOG_LINE_START, "<-- " + response.f() + ' ' + response.R()
                + ' ' + response.W().i() + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')'));
        if (logHeaders) {
            wk2 headers = response.J();
            for (int i = 0, count = headers.g(); i < count; i++) {
                log(responseLog, String.format(LOG_LINE_START, headers.c(i) + ": " + headers.h(i)));
            }

            if (!logBody || !zl2.c(response)) {
                log(responseLog, String.format(LOG_LINE_START, "<-- END HTTP"));
            } else if (bodyEncoded(response.J()) && !AppConfig.isDev()) {
                log(responseLog, String.format(LOG_LINE_START, "<-- END HTTP (encoded body omitted)"));

            } else {
                in2 source = responseBody.L();
                // The whole body is buffered and then only clones are read, so the caller can
                // still consume the original body.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                gn2 buffer = source.i();
                Charset charset = UTF8;
                yk2 contentType = responseBody.h();
                if (contentType != null) {
                    charset = contentType.b(UTF8);
                }
                // A gzip request is decompressed for the log unless the response is local. This
                // branch flushes and returns early.
                if (isGzip(request) && !isLocalResponse(response)) {
                    logFormatResponse(responseLog, uzip(buffer.clone()));
                    log(responseLog, LOG_BOTTOM);
                    LogFlusher.flush(requestLog, responseLog);
                    return response;
                }

                // A declared length of 0 skips the body text. An unknown length of -1 still prints
                // it.
                if (contentLength != 0) {
                    logFormatResponse(responseLog, buffer.clone().y(charset));
                }

                log(responseLog, String.format(LOG_LINE_START, "<-- END HTTP (" + buffer.k0() + "-byte body)"));
            }
        }
        log(responseLog, LOG_BOTTOM);
        LogFlusher.flush(requestLog, responseLog);
        return response;
    }


    private boolean isGzip(cl2 request) {
        return "gzip".equalsIgnoreCase(request.c("Accept-Encoding"));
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
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    private boolean bodyEncoded(wk2 headers) {
        String contentEncoding = headers.a("Content-Encoding");
        return !(contentEncoding == null || contentEncoding.equalsIgnoreCase("identity"));
    }

    /**
     * Splits long text into 2000-char lines: a 4500-char message logs as 2000, 2000 and 500.
     * Exactly 2000 characters stays one line.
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
     * Always writes to ZNLog. The builder copy is optional and takes one line per message.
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
    private String uzip(gn2 input) {
        // Decompresses in 256-byte chunks. Any read error, including data that is not gzip, yields
        // an empty string.
        GZIPInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            in = new GZIPInputStream(input.C());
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
        return "";
    }

    /**
     * Looks at up to 16 code points from the first min(size, 64) bytes. One ISO control character
     * that is not whitespace, such as NUL, marks the buffer binary.
     */
    public static boolean isPlaintext(gn2 buffer) {
        try {
            gn2 prefix = new gn2();
            long byteCount = buffer.k0() < 64 ? buffer.k0() : 64;
            buffer.J(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.l()) {
                    break;
                }
                int codePoint = prefix.i0();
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
