package com.dravivex.train.server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The learners' notice socket (ws://127.0.0.1:PORT/ws/{onlineTopic}), on Java-WebSocket: the JDK's
 * HTTP server can't upgrade a connection. websocket/onlineTopic hands a learner a topic for a
 * course; a notice for that learner and course goes to each socket open on it, as the app reads
 * it: {channel, eventid, id, tag, time, text}, text being the URL-encoded {action, value, data}.
 */
final class NoticeSocket {
    /** topic -> "mobile|course id". */
    private final Map<String, String> topics = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private WebSocketServer server;

    /** A new topic of mobile's study of the course. */
    String topic(String mobile, String courseId) {
        String topic = TrainServer.randomHex(8);
        topics.put(topic, mobile + "|" + courseId);
        return topic;
    }

    /** Sends the notice to mobile's open sockets of the course. */
    void send(String mobile, String courseId, String action, String value, Map<String, Object> data) {
        String text = Json.write(TrainServer.map("action", action, "value", value, "data", data));
        for (WebSocket socket : server.getConnections()) {
            String topic = socket.getAttachment();
            if (topic == null || !(mobile + "|" + courseId).equals(topics.get(topic))) continue;
            socket.send(Json.write(TrainServer.map("channel", topic, "eventid", TrainServer.randomHex(8), "id", ids.incrementAndGet(),
                    "tag", action, "time", String.valueOf(System.currentTimeMillis()),
                    "text", URLEncoder.encode(text, StandardCharsets.UTF_8))));
        }
    }

    /** Whether a socket is open on a topic of that "mobile|course id". */
    boolean listening(String learnerCourse) {
        for (WebSocket socket : server.getConnections()) {
            String topic = socket.getAttachment();
            if (topic != null && learnerCourse.equals(topics.get(topic))) return true;
        }
        return false;
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one); returns the bound port. */
    int start(int port) {
        CountDownLatch started = new CountDownLatch(1);
        server = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {
            @Override
            public void onOpen(WebSocket socket, ClientHandshake handshake) {
                String topic = handshake.getResourceDescriptor().replaceFirst("^/ws/", "");
                if (!topics.containsKey(topic)) {
                    socket.close(1008, "unknown topic");
                    return;
                }
                socket.setAttachment(topic);
            }

            @Override
            public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket socket, String message) {
            }

            @Override
            public void onError(WebSocket socket, Exception e) {
                if (socket == null) started.countDown();
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.setReuseAddr(true);
        server.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server.getPort();
    }

    void stop() {
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
