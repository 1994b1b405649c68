// Stand-in for TopOn (AnyThink): the base of custom native adapters; a load hands TopOn CustomNativeAds.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
