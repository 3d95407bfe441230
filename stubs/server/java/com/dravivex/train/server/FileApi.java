package com.dravivex.train.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The file store behind attachment and document links: GET files/NAME answers the bytes of the
 * seed's file.NAME (its text, UTF-8) as the file itself, with no envelope and no login, as a file
 * host does: a "Range: bytes=FROM-[TO]" request gets that part (206, with Content-Range); any other
 * name gets 404.
 */
final class FileApi implements HttpHandler {
    private final Store store;

    FileApi(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/files/", "");
        String text = store.seed.getProperty("file." + name);
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        int code = text == null ? 404 : 200;
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (text != null && range.matches()) {
            int from = Integer.parseInt(range.group(1)), to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(range.group(2)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            bytes = Arrays.copyOfRange(bytes, from, to + 1);
            code = 206;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(code, text == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
