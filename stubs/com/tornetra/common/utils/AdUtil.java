// Stand-in for the Tornetra mediation core: releases a native ad the core will not use.
package com.tornetra.common.utils;

import com.tornetra.common.bean.TAdNativeInfo;

public class AdUtil {
    public static void release(TAdNativeInfo info) {
        if (info != null && info.getNativeAdWrapper() != null) {
            info.getNativeAdWrapper().destroy();
        }
    }
}
