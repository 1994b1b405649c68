/*
 * Lazily picks the native ad implementation once, from AdConfigHelper.getAdSource, and keeps it in
 * a volatile static field guarded by double-checked locking on lock.
 */
package com.transsion.gamead;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseNativeAd;
import com.transsion.gamead.proguard.AdMobNativeAd;
import com.transsion.gamead.proguard.AdProvider;
import com.transsion.gamead.proguard.NoAdFallback;
import com.transsion.gamead.proguard.TopOnNativeAd;

public abstract class AdSourceFactory {

    public static volatile BaseNativeAd instance;
    public static final Object lock = new Object();

    public static AdProvider getAdSource() {
        if (instance == null) {
            synchronized (lock) {
                if (instance != null) return (AdProvider) instance;
                // 2 selects AdMobNativeAd, 3 TopOnNativeAd and 1 NoAdFallback. Any other value
                // leaves instance null, so getAdSource returns null and the next call tries again.
                switch (AdConfigHelper.getAdSource()) {
                    case 2:
                        instance = new AdMobNativeAd();
                        break;

                    case 3:
                        instance = new TopOnNativeAd();
                        break;

                    case 1:
                        instance = new NoAdFallback();
                        break;
                    default:
                        break;
                }
            }
        }
        // The cast requires the chosen BaseNativeAd to also be an AdProvider.
        return (AdProvider) instance;
    }
}
