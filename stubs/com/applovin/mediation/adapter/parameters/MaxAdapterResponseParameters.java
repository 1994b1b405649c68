// Stand-in for AppLovin MAX's mediation adapter API: what MAX hands an adapter's load and show.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterResponseParameters {
    Bundle getCustomParameters();
}
