// Stand-in for AppLovin MAX's mediation adapter API: what MAX hears from a banner adapter.
// Each call with extras means the same as the one without.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxAdViewAdapterListener {
    void onAdViewAdLoaded(View view);

    void onAdViewAdLoadFailed(MaxAdapterError error);

    void onAdViewAdDisplayed();

    void onAdViewAdClicked();

    default void onAdViewAdDisplayFailed(MaxAdapterError error) { }

    default void onAdViewAdHidden() { }

    default void onAdViewAdExpanded() { }

    default void onAdViewAdCollapsed() { }

    default void onAdViewAdLoaded(View view, Bundle extras) { onAdViewAdLoaded(view); }

    default void onAdViewAdDisplayed(Bundle extras) { onAdViewAdDisplayed(); }

    default void onAdViewAdDisplayFailed(MaxAdapterError error, Bundle extras) { onAdViewAdDisplayFailed(error); }

    default void onAdViewAdClicked(Bundle extras) { onAdViewAdClicked(); }

    default void onAdViewAdHidden(Bundle extras) { onAdViewAdHidden(); }

    default void onAdViewAdExpanded(Bundle extras) { onAdViewAdExpanded(); }

    default void onAdViewAdCollapsed(Bundle extras) { onAdViewAdCollapsed(); }
}
