// Stand-in for the Hisavana SDK: shows a loaded full-screen ad; the show posts shown, then closed, to the ad's listener.
package com.cloud.hisavana.sdk;

import android.os.Handler;
import android.os.Looper;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public class AdCacheHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseAd ad;

    public AdCacheHelper(BaseAd ad) {
        this.ad = ad;
    }

    public void show(AdsDTO adsDTO) {
        handler.post(() -> {
            if (ad != null && adsDTO != null) {
                ad.getEventListener().onAdShow();
                ad.getEventListener().onAdClosed();
            }
        });
    }

    public void destroy() {
        ad = null;
    }
}
