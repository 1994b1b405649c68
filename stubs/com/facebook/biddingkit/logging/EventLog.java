// Stand-in for the Facebook Bidding Kit: one logged event (JSON); saved events are kept in memory, as no log server is here.
package com.facebook.biddingkit.logging;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventLog {
    private static final List<String> SAVED = new ArrayList<>();
    private final JSONObject event = new JSONObject();

    private void put(String group, String key, Object value) {
        try {
            JSONObject object = event.optJSONObject(group);
            if (object == null) {
                object = new JSONObject();
                event.put(group, object);
            }
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void addAuctionId(String auctionId) {
        put("auction", "id", auctionId);
    }

    public void addResultData(String bidderName, String status) {
        put("result", bidderName, status);
    }

    public void addError(String bidderName, String message) {
        put("error", bidderName, String.valueOf(message));
    }

    public void addCpmCentsData(String bidderName, double cpmCents) {
        put("cpm_cents", bidderName, cpmCents);
    }

    public void addLatencyMs(String bidderName, long latencyMs) {
        put("latency_ms", bidderName, latencyMs);
    }

    public void addException(String trace) {
        put("exception", "trace", trace);
    }

    public void saveEvent() {
        synchronized (SAVED) {
            SAVED.add(event.toString());
        }
    }

    public static List<String> getSavedEvents() {
        synchronized (SAVED) {
            return new ArrayList<>(SAVED);
        }
    }
}
