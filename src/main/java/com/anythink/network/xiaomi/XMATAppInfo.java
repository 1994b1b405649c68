package com.anythink.network.xiaomi;

import com.anythink.core.api.ATAdAppInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;

/**
 * The store details of a Xiaomi app ad, as TopOn takes them.
 */
public class XMATAppInfo extends ATAdAppInfo {
    final GetappsAppInfo appInfo;

    public XMATAppInfo(GetappsAppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
