/*
 * Builds one AccountInfo on first request and returns the same object afterwards. Its appKey comes
 * from the initializer and its uid from the analytics VAID when Athena is enabled, otherwise an
 * empty string.
 */
package com.transsion.gamecore.account;

import com.transsion.core.CoreUtil;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.proguard.DebugFlags;

public class AccountHelper {

    static AccountInfo cachedInfo;

    public static AccountInfo getAccountInfo() {

        // The object is built once and reused, so later changes to the initializer's appKey do not
        // reach it; the first call needs init to have run.
        if (cachedInfo == null) {
            GameCoreInitializer initializer = GameCoreInitializer.get();
            cachedInfo = new AccountInfo();
            cachedInfo.appKey = initializer.appKey;
            if (DebugFlags.isAthenaEnabled() && DebugFlags.isAthenaEnabled()) {
                cachedInfo.uid = AthenaAnalytics.getAppVAID(CoreUtil.getContext());
            } else {
                cachedInfo.uid = "";
            }
        }
        return cachedInfo;
    }

}
