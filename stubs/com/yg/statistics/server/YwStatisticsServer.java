// Stand-in for the Yw statistics server: a JDK HttpServer on 127.0.0.1 that answers the SDK's login, event, ad and device-id posts and keeps what it received.
package com.yg.statistics.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yg.statistics.utils.EncryptUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class YwStatisticsServer {
    /** One post as received: its path, its Authorization header and its JSON body. */
    public static class Request {
        public final String path;
        public final String auth;
        public final JSONObject body;

        Request(String path, String auth, JSONObject body) {
            this.path = path;
            this.auth = auth;
            this.body = body;
        }
    }

    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    /** The login's answer code; any other than 0 refuses the login. */
    public volatile int loginCode = 0;
    /** The switches sent to the SDK as sys_data (is_ad_event, ad_event_time, …). */
    public final JSONObject sysData = new JSONObject();
    /** The app's user config, sent encrypted as app_data. */
    public final JSONObject userConfig = new JSONObject();
    public volatile boolean adTrack = true;
    /** uuid → {uid, registration date}: one user per device. */
    private final Map<String, long[]> users = new HashMap<>();
    private HttpServer server;

    /** Starts on a free port and returns the base URL that the SDK's setting takes. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) if (r.path.equals(path)) list.add(r);
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            received.add(new Request(path, exchange.getRequestHeaders().getFirst("Authorization"), body));
            switch (path) {
                case "as/login/v4":
                    answer.put("code", loginCode);
                    if (loginCode != 0) break;
                    answer.put("data", login(body.optString("uuid")));
                    answer.put("sys_data", new JSONObject(sysData.toString()));
                    answer.put("app_data", encrypt(userConfig.toString()));
                    break;
                case "ae/rdid":
                    answer.put("code", 0).put("data", new JSONObject().put("is_ad_track", adTrack));
                    break;
                case "ae/v2/event":
                case "ae/ad":
                    answer.put("code", 0);
                    break;
                default:
                    status = 404;
            }
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject login(String uuid) throws Exception {
        long[] user = users.get(uuid);
        if (user == null) {
            user = new long[]{users.size() + 1, Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()))};
            users.put(uuid, user);
        }
        return new JSONObject().put("uid", user[0]).put("d", user[1]);
    }

    /** AES/GCM with the key (and nonce) that the SDK's EncryptUtil decrypts with, Base64. */
    private static String encrypt(String text) throws Exception {
        Field field = EncryptUtil.class.getDeclaredField("encryptKey");
        field.setAccessible(true);
        byte[] key = ((String) field.get(null)).getBytes();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
