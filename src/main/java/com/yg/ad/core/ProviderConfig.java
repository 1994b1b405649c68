/*
 * Holds one ad provider's app credentials and its ad unit ids for each format, parsed from JSON.
 * fromJson fills every field from fixed keys. As a side effect, it registers any native banner id
 * in AdManager's shared collection. getId and has then map an ad type to its id, or to whether
 * that id is non-empty.
 */
package com.yg.ad.core;

import com.yg.common.StringHelper;

import org.json.JSONObject;

public class ProviderConfig {
    public String name;
    public String appId;
    public String appKey;
    public String bannerId;
    public String interstitialId;
    public String rewardedId;
    public String nativeBannerId;
    public String nativeInterstitialId;
    public Boolean testMode;

    public static ProviderConfig fromJson(JSONObject obj) {
        ProviderConfig config = new ProviderConfig();
        // optString returns an empty string rather than null for absent keys, so ids set here are
        // never null. has still checks for null to cover configs whose fields are set directly.
        config.name = obj.optString("name");
        config.appId = obj.optString("app_id");
        config.appKey = obj.optString("app_key");
        config.bannerId = obj.optString("banner_id");
        config.interstitialId = obj.optString("interstitial_id");
        config.nativeInterstitialId = obj.optString("native_interstitial_id");
        config.rewardedId = obj.optString("reward_video_id");
        config.nativeBannerId = obj.optString("native_banner_id");
        // A missing test_mode becomes false.
        config.testMode = obj.optBoolean("test_mode");

        // The id is added on every call, so parsing the same JSON twice adds it twice unless that
        // collection drops duplicates.
        if(!StringHelper.isEmpty(config.nativeBannerId))
        {
            AdManager.NATIVE_BANNER_AD_UNIT_IDS.add(config.nativeBannerId);
        }

        return config;
    }

    /**
     * The returned id may be empty. Types without a matching field give null.
     */
    public String getId(ProviderAdType adType) {
        switch (adType) {
            case NATIVE_BANNER:
                return nativeBannerId;
            case BANNER:
                return bannerId;
            case INTERSTITIAL:
                return interstitialId;
            case REWARDED:
                return rewardedId;
            case NATIVE_INTERSTITIAL:
                return nativeInterstitialId;
            default:
                return null;
        }
    }

    /**
     * True only when the matching id is non-null and non-empty. Types without a field give false.
     */
    public boolean has(ProviderAdType adType) {
        switch (adType) {
            case NATIVE_BANNER:
                return (nativeBannerId != null && !nativeBannerId.isEmpty());
            case BANNER:
                return (bannerId != null && !bannerId.isEmpty());
            case INTERSTITIAL:
                return (interstitialId != null && !interstitialId.isEmpty());
            case REWARDED:
                return (rewardedId != null && !rewardedId.isEmpty());
            case NATIVE_INTERSTITIAL:
                return (nativeInterstitialId != null && !nativeInterstitialId.isEmpty());
            default:
                return false;
        }
    }
}
