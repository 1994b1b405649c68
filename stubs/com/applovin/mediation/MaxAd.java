// Stand-in for AppLovin MAX's ad object (the real SDK is not served): the unit and network that filled.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    double getRevenue();

    MaxAdFormat getFormat();

    String getPlacement();

    String getNetworkPlacement();
}
