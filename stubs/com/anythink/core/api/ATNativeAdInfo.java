// Stand-in for TopOn (AnyThink): a native ad that fills a banner placement, handed to the app's
// custom render.
package com.anythink.core.api;

public class ATNativeAdInfo {
    private final IATThirdPartyMaterial material;

    public ATNativeAdInfo(IATThirdPartyMaterial material) {
        this.material = material;
    }

    public IATThirdPartyMaterial getAdMaterial() {
        return material;
    }
}
