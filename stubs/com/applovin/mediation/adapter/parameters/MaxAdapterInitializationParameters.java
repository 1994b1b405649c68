// Stand-in for AppLovin MAX's mediation adapter API: what MAX hands an adapter's initialize.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterInitializationParameters {
    Bundle getServerParameters();
}
