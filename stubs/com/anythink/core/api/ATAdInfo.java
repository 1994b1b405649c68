// Stand-in for TopOn (AnyThink): the network, placement and price of one loaded ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final double ecpm = ATSDK.ecpm;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getNetworkName() {
        return "TopOn";
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    /** What this impression pays, in USD. */
    public Double getPublisherRevenue() {
        return ecpm / 1000;
    }

    /** TopOn's own network. */
    public int getNetworkFirmId() {
        return 35;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }
}
