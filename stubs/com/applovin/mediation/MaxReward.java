// Stand-in for AppLovin MAX's reward object, handed to onUserRewarded.
package com.applovin.mediation;

public interface MaxReward {
}
