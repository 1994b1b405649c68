// Stand-in for the InMobi SDK: a filled ad's bid.
package com.inmobi.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMetaInfo {
    private final double bid;

    public AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }

    /**
     * Built from the bid alone here; InMobi's comes from the ad response.
     */
    public JSONObject getBidInfo() {
        try {
            return new JSONObject().put("bidValue", String.valueOf(bid));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
