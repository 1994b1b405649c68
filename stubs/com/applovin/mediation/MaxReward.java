// Stand-in for AppLovin MAX's reward object, handed to onUserRewarded.
package com.applovin.mediation;

import com.applovin.impl.StandInAd;

public interface MaxReward {
    /** The reward of an ad unit whose dashboard names none. */
    static MaxReward createDefault() {
        return new StandInAd(null, null);
    }
}
