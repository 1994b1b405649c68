// Stand-in for the Hisavana SDK: a banner view, as far as closing it is tracked.
package com.cloud.hisavana.sdk.api.adx;

public abstract class TBannerView {
    public abstract Integer getCloseTypeUsedForTrack();
}
