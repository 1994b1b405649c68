/*
 * Builds an analytics bundle with target "interstitial" and value set to a given placement or, by
 * default, the configured interstitial unit id.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitIds;

public final class InterstitialRequestParams extends AdEventBuilder {

  public InterstitialRequestParams(String placement) {
    bundle.putString("target",
        "interstitial");
    bundle.putString("value", placement);
  }

  public InterstitialRequestParams() {
    bundle.putString("target",
        "interstitial");
    bundle.putString("value",
        AdUnitIds.getInterstitialAdUnitId());

  }
}
