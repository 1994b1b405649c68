/*
 * Reads the auction timeout from a JSON configuration string, keeping 10000 ms when the string is
 * empty or unparsable, or when it lacks an "auction" object or a "timeout_ms" key.
 */
package com.facebook.biddingkit.auction;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.BkLog;

import org.json.JSONException;
import org.json.JSONObject;

class AuctionConfig {
  private int timeoutMs = 10000;

  public AuctionConfig(String configurationJson) {

    if (TextUtils.isEmpty(configurationJson)) {
      BkLog.d("AuctionConfig", "Empty configuration");
      return;
    }

    try {
      JSONObject auctionConfigJson = new JSONObject(configurationJson).optJSONObject("auction");

      if (auctionConfigJson != null && auctionConfigJson.has("timeout_ms")) {
        // For {"auction":{"timeout_ms":500}} this sets 500; a value getInt cannot convert throws,
        // and the default stays.
        timeoutMs = auctionConfigJson.getInt("timeout_ms");
      }
    } catch (JSONException e) {
      BkLog.e("AuctionConfig", "Failed to parse configuration.", e);
    }
  }

  public int getTimeoutMs() {
    return timeoutMs;
  }
}
