package com.dravivex.train.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stands in for the app's backend: answers the endpoints (paths relative to the base URL
 * http://127.0.0.1:PORT/) in the app's envelope {result, resultcode, errormsg, code, data}, with
 * in-memory state seeded from stubs/server/seed.properties (-Dtrain.seed=FILE for another).
 * Requests are handled one at a time on the server's thread.
 */
public class TrainServer {

    /** A refused call, answered as {result:false, resultcode:code, errormsg:message}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An endpoint's answer written as the whole response, for a service with an envelope of its own. */
    static final class Whole extends LinkedHashMap<String, Object> {
    }

    /** One endpoint: returns the envelope's data, or throws Fail. */
    public interface Endpoint {
        Object answer(Call call);
    }

    /** A request as an endpoint sees it: query and JSON body parameters, and the session. */
    public class Call {
        final Map<String, String> query = new HashMap<>();
        final Map<?, ?> body;
        /** The request body as sent: a JSON object is read into body, anything else is kept only here. */
        final byte[] payload;
        final Headers headers;
        final String accessToken;

        Call(HttpExchange exchange) throws IOException {
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length < 2 ? "" : URLDecoder.decode(parts[1], "UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
            payload = bytes.toByteArray();
            headers = exchange.getRequestHeaders();
            String text = bytes.toString("UTF-8").trim();
            body = text.startsWith("{") ? (Map<?, ?>) Json.parse(text) : new HashMap<>();
            accessToken = headers.getFirst("accesstoken");
        }

        /** A query or body parameter as text, or null. */
        String param(String name) {
            Object value = query.containsKey(name) ? query.get(name) : body.get(name);
            return value == null ? null : String.valueOf(value);
        }

        String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) throw new Fail(400, name + " is missing");
            return value;
        }

        /** The session of the accesstoken header; without a valid one the call gets a 401 envelope. */
        Store.Session session() {
            Store.Session session = accessToken == null ? null : store.sessions.get(accessToken);
            if (session == null || session.expires < System.currentTimeMillis()) throw new Fail(401, "not logged in or login expired");
            return session;
        }

        /** The user of the session's mobile; a WeChat user with no mobile gets error 96. */
        Store.User user() {
            String mobile = store.mobile(session());
            if (mobile.isEmpty()) throw new Fail(96, "no mobile bound to this WeChat account");
            return store.user(mobile);
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();
    final Store store;
    final Captcha captcha;
    final TrainingApi training;
    final FaceApi face;
    final ZnFaceApi znFace;
    final CourseDetailApi course;
    private int socketPort;
    final RegulatoryApi regulatory;
    final ZnApi zn;
    final QrApi qr;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;

    public TrainServer() throws IOException {
        store = new Store(Paths.get(System.getProperty("train.seed", "stubs/server/seed.properties")));
        captcha = new Captcha(this);
        new AccountApi(this);
        new MyApi(this);
        face = new FaceApi(this);
        znFace = new ZnFaceApi(this);
        training = new TrainingApi(this);
        course = new CourseDetailApi(this);
        new LearnApi(this);
        regulatory = new RegulatoryApi(this);
        zn = new ZnApi(this);
        new LibraryApi(this);
        qr = new QrApi(this);
    }

    /** Serves path (relative to the base URL, without the slashes at its ends) with endpoint. */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one); returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/files/", new FileApi(store));
        server.start();
        socketPort = course.socket.start(port == 0 ? 0 : port + 1);
        return server.getAddress().getPort();
    }

    /** The port of the notice socket (NoticeSocket): the next one after the HTTP port, or a free one. */
    public int socketPort() {
        return socketPort;
    }

    public void stop() {
        course.socket.stop();
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Endpoint endpoint = endpoints.get(path);
        Map<String, Object> envelope = new LinkedHashMap<>();
        int code = 200;
        String message = "";
        try {
            if (endpoint == null) throw new Fail(404, "no endpoint " + path);
            Object data = endpoint.answer(new Call(exchange));
            if (data instanceof ZnApi.Image) { ((ZnApi.Image) data).send(exchange); return; }
            if (data instanceof Whole) envelope = (Whole) data;
            else envelope.put("data", data);
        } catch (Fail fail) {
            code = fail.code;
            message = fail.getMessage();
        } catch (RuntimeException e) {
            code = 400;
            message = "bad request: " + e;
        }
        if (!(envelope instanceof Whole)) {
            envelope.put("result", code == 200);
            envelope.put("resultcode", code);
            envelope.put("code", code);
            envelope.put("errormsg", message);
        }
        byte[] bytes = Json.write(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // compressed for a client that accepts it, as the pingan SDK's calls ask
        String encodings = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (encodings != null && encodings.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(bytes);
            }
            bytes = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(code == 404 ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A map of the given keys and values, in order. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** A random lower-case hex string of 2 * bytes characters. */
    static String randomHex(int bytes) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes; i++) out.append(String.format("%02x", RANDOM.nextInt(256)));
        return out.toString();
    }

    /** Starts on the port of the first argument, else of -Dtrain.port, else 8089, and runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("train.port", 8089);
        System.out.println("train server on http://127.0.0.1:" + new TrainServer().start(port) + "/");
    }
}
