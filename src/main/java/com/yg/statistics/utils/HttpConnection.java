/*
 * Sends a map as a UTF-8 JSON POST body, with optional extra headers, and reads back the body of a
 * 2xx response. Both public methods go through one private post, which turns every failure into
 * null. connect reduces that result to success or failure, and init returns the text itself.
 */
package com.yg.statistics.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts a params map as a JSON body to the statistics server.
 */
public class HttpConnection {
    private static final int TIMEOUT_MS = 10000;

    /**
     * True when the server took the data (HTTP 2xx).
     */
    public boolean connect(String url, Map<String, Object> data, Map<String, String> headers) {
        // An empty 2xx body still counts as success, since post then returns "" and not null.
        return post(url, data, headers) != null;
    }

    /**
     * The server's answer, or null when the request fails.
     */
    public String init(String url, Map params, Map<String, String> headers) {
        return post(url, params, headers);
    }

    private String post(String url, Map params, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A null headers map is allowed. Extra headers are set after Content-Type, so one with
            // the same name replaces it.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The output stream is closed before the response code is read, which ends the request
            // body and sends the request.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
            }
            // Integer division keeps only the status class: 204 / 100 = 2 passes, while 302 / 100
            // = 3 returns null without reading a body.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server names.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, failure and exception alike, so the connection is released on every
            // path.
            if (conn != null) conn.disconnect();
        }
    }
}
