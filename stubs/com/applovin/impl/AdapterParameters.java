// Part of the AppLovin MAX stand-in: the parameters MAX hands a custom adapter, the server
// parameters of its network at initialize and the placement and custom parameters at load and show.
package com.applovin.impl;

import android.os.Bundle;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public class AdapterParameters implements MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
    private final Bundle server = new Bundle();
    private final Bundle custom = new Bundle();
    private final String placementId;

    public AdapterParameters(String appId, String placementId) {
        server.putString("app_id", appId);
        this.placementId = placementId;
    }

    @Override
    public Bundle getServerParameters() {
        return server;
    }

    @Override
    public Bundle getCustomParameters() {
        return custom;
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        return placementId;
    }
}
