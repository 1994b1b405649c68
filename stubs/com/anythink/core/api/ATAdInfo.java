// Stand-in for TopOn (AnyThink): the network and placement of one shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    /** TopOn's own network. */
    public int getNetworkFirmId() {
        return 35;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }
}
