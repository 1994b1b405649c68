// Stand-in for the game-ad config server: a JDK HTTP server on 127.0.0.1 that answers config syncs
// with the payload it is given, in the {"status","data"} envelope. Point the SDK at it with
// System.setProperty("gamead.host", server.url()).
package com.transsion.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GameAdConfigServer {
    private final HttpServer server;
    /** The config payload served; null answers "fail". */
    public volatile String payload;
    /** The request bodies received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public GameAdConfigServer(String payload) throws IOException {
        this.payload = payload;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gamead/config/sync", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            requests.add(body);
            JSONObject answer = new JSONObject();
            try {
                boolean known = new JSONObject(body).optString("app_key").length() > 0;
                String served = this.payload;
                answer.put("status", known && served != null ? "success" : "fail");
                answer.put("data", known && served != null ? served : "unknown app");
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
