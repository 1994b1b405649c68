// Stand-in for AppLovin MAX's revenue listener: called once for each paid impression.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
