// Stand-in for TopOn (AnyThink): how a custom adapter tells TopOn its load's result.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... ads);

    void onAdLoadError(String code, String message);
}
