// Stand-in for the Tornetra mediation core: the shared load and show cycle of its ad formats, posted on the main thread.
package com.tornetra.mediation.ad;

import android.os.Handler;
import android.os.Looper;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.tornetra.mediation.config.TAdManager;

public abstract class TBaseAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The network that serves every stand-in ad. */
    static final int SOURCE = 1;
    protected String adUnitId;
    protected TAdRequestBody requestBody;
    protected boolean hasAd;
    protected boolean destroyed;

    protected TBaseAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRequestBody(TAdRequestBody body) {
        requestBody = body;
    }

    TAdditionalListener listener() {
        return requestBody == null || requestBody.getAdListener() == null ? new TAdditionalListener() { } : requestBody.getAdListener();
    }

    public void loadAd() {
        AdditionalInfo info = new AdditionalInfo(SOURCE);
        listener().onTrigger(info);
        boolean fail = TAdManager.failAll || !TAdManager.isInitialized() || adUnitId == null || adUnitId.isEmpty();
        MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            if (fail) {
                listener().onLoadFailure(TAdErrorCode.ERROR_AD_REQUEST_FAILED, info);
            } else {
                hasAd = true;
                listener().onLoadSuccess(info);
                onLoaded(info);
            }
        });
    }

    void onLoaded(AdditionalInfo info) {
    }

    public boolean hasAd() {
        return hasAd && !destroyed;
    }

    void present(boolean rewarded) {
        present(rewarded, () -> listener().onClosed(SOURCE));
    }

    /** Shows the loaded ad: shown, then it ends (closed, unless the format ends otherwise); a rewarded ad rewards between the two. */
    void present(boolean rewarded, Runnable end) {
        AdditionalInfo info = new AdditionalInfo(SOURCE);
        listener().onTriggerShow(info);
        if (!hasAd()) {
            MAIN.post(() -> listener().onShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION, info));
            return;
        }
        hasAd = false;
        MAIN.post(() -> {
            listener().onShow(new TAdNativeInfo(), info);
            listener().onShowed(info);
            if (rewarded) {
                listener().onRewarded();
            }
            end.run();
        });
    }

    public void destroy() {
        destroyed = true;
        hasAd = false;
    }
}
