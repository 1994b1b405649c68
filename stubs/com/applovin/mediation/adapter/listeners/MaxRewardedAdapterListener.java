// Stand-in for AppLovin MAX's mediation adapter API: what MAX hears from a rewarded adapter.
// Each call with extras means the same as the one without.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxRewardedAdapterListener {
    void onRewardedAdLoaded();

    void onRewardedAdLoadFailed(MaxAdapterError error);

    void onRewardedAdDisplayed();

    void onRewardedAdDisplayFailed(MaxAdapterError error);

    void onRewardedAdClicked();

    void onRewardedAdHidden();

    void onUserRewarded(MaxReward reward);

    default void onRewardedAdLoaded(Bundle extras) { onRewardedAdLoaded(); }

    default void onRewardedAdDisplayed(Bundle extras) { onRewardedAdDisplayed(); }

    default void onRewardedAdDisplayFailed(MaxAdapterError error, Bundle extras) { onRewardedAdDisplayFailed(error); }

    default void onRewardedAdClicked(Bundle extras) { onRewardedAdClicked(); }

    default void onRewardedAdHidden(Bundle extras) { onRewardedAdHidden(); }

    default void onUserRewarded(MaxReward reward, Bundle extras) { onUserRewarded(reward); }
}
