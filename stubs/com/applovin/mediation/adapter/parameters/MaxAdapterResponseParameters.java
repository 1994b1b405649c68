// Stand-in for AppLovin MAX's mediation adapter API: what MAX hands an adapter's load and show.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterResponseParameters {
    Bundle getCustomParameters();

    /** The network's placement as the MAX dashboard names it for this ad unit. */
    String getThirdPartyAdPlacementId();
}
