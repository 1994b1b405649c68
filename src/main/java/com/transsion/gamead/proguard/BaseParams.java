/*
 * Base for analytics events: each constructor fills a fresh Bundle with session, SDK version, app
 * key, an optional var id, and the app's package and version name. The version, app key and var id
 * are cached in static fields, so later events reuse them.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.gamead.AdSdkVersion;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;

public abstract class BaseParams {
    public static String varId = null, adVersion = "", appKey = "";
    public final Bundle params = new Bundle();
    /**
     * Both aliases refer to params, so writes through any of the three names land in one Bundle.
     */
    public final Bundle bundle = params, event = params;

    public BaseParams() {
        this.params.putLong("session", SdkInfo.session);
        // Looked up again on every construction while still empty.
        if (TextUtils.isEmpty(adVersion)) {
            adVersion = AdSdkVersion.get(CoreUtil.getContext());
        }

        this.params.putString("ad_ver", adVersion);

        if (TextUtils.isEmpty(appKey)) {
            appKey = GameCoreInitializer.get().appKey;
        }

        this.params.putString("app_key", appKey);

        // varId is fetched only while null, so an empty stored value is cached and never reread;
        // var_id is then left out of the bundle.
        if (varId == null) {
            varId = EncryptSP.getString("key_var_id", "");
        }

        if (!TextUtils.isEmpty(varId)) {
            this.params.putString("var_id", varId);
        }

        this.params.putString("apkg", SdkInfo.packageName);
        this.params.putString("avn", SdkInfo.versionName);
    }
}
