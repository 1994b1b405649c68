package com.yg.ad;

import androidx.annotation.NonNull;

/**
 * What a child adapter reads from MAX's custom parameters for one load: the network placement, the
 * eCPM floor it must reach and the share of the floor that passes. TpAdapter names the placement
 * placementId and the share ecpmRate, XmAdapter id and ecpmRatio; a positive bypassFlag/forceFill
 * takes an ad whatever its eCPM.
 */
public class CustomParameter {
    public String placementId;
    public String id;
    public String key;
    public double ecpm = 99999;
    public double ecpmRate = 0.95;
    public double ecpmRatio = 0.95;
    public int bypassFlag = 0;
    public int forceFill = 0;

    @NonNull
    @Override
    public String toString() {
        return "#placementId=" + placementId + " #id=" + id + " #ecpm=" + ecpm + " #key=" + key;
    }
}
