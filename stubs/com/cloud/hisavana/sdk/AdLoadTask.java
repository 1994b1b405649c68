// Stand-in for the Hisavana SDK: loads one ad's creatives (the stand-in ads have none to fetch) and answers on the main looper.
package com.cloud.hisavana.sdk;

import android.os.Handler;
import android.os.Looper;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public class AdLoadTask {
    private final AdsDTO ad;
    private final AdLoadCallback callback;
    private volatile boolean cancelled;

    public AdLoadTask(AdsDTO ad, int type, AdLoadCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled) {
                return;
            }
            if (ad == null) {
                callback.onError(TaErrorCode.ERROR_AD_DATA_IS_NULL);
            } else {
                callback.onSuccess(ad);
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
