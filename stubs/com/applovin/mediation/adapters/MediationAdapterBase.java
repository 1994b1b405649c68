// Stand-in for AppLovin MAX's base class of mediation adapters.
package com.applovin.mediation.adapters;

public abstract class MediationAdapterBase {
}
