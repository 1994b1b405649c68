// Stand-in for Xiaomi's header-bidding server: a JDK HttpServer on 127.0.0.1 (free port) that answers an
// auction with one bid per asked unit, and records the win and loss notices it gets.
package com.zeus.gmc.sdk.mobileads.columbus.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class XiaomiBidServer {
    /** What a bid offers (the code reads it as cents of eCPM: 150 is 1.5); tests may set it. */
    public static volatile double price = 150;
    /** Set by tests only: auctions answer with an error code and no bids. */
    public static volatile boolean noBids;
    /** The body of each auction request. */
    public static final List<String> auctions = Collections.synchronizedList(new ArrayList<>());
    /** The path and query of each win or loss notice. */
    public static final List<String> notices = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static int bidCount;

    /** Starts the server once; returns its auction URL, for the system property {@code xiaomi.bid.url}. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/colbidding/auction", XiaomiBidServer::auction);
            server.createContext("/notice", e -> {
                notices.add(e.getRequestURI().toString());
                answer(e, "");
            });
            server.start();
        }
        return base() + "/colbidding/auction";
    }

    private static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void auction(HttpExchange e) throws IOException {
        String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        auctions.add(body);
        try {
            JSONArray asked = new JSONObject(body).getJSONObject("clientInfo").getJSONArray("impRequests");
            JSONArray bids = new JSONArray();
            for (int i = 0; i < asked.length() && !noBids; i++) {
                String tagId = asked.getJSONObject(i).getString("tagId");
                String notice = base() + "/notice/%s?tag=" + tagId + "&price=${AUCTION_PRICE}";
                bids.put(new JSONObject().put("tagId", tagId).put("price", price)
                        .put("payLoad", "bid-" + (++bidCount) + "-" + tagId)
                        .put("nurl", String.format(notice, "win") + "&bid=${AUCTION_BID_TO_WIN}")
                        .put("lurl", String.format(notice, "loss") + "&reason=${AUCTION_LOSS}"));
            }
            answer(e, new JSONObject().put("code", noBids ? 1 : 0).put("bids", bids).toString());
        } catch (Exception ex) {
            answer(e, "{\"code\":400}");
        }
    }

    private static void answer(HttpExchange e, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        e.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }
}
