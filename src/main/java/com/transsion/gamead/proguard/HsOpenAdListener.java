/*
 * Connects the hs mediation callbacks for one splash ad request to HsOpenAdManager,
 * OpenAppAdManager's show listener and analytics. Load results clear the manager's isLoadingAd
 * flag. A success notifies waiters. A failure goes to the manager's retry or to OpenAppAdManager,
 * depending on AdFlags.config.enabled. Show, click and close callbacks forward to
 * OpenAppAdManager.showListener when one is set, and closing asks the manager to load again. Each
 * callback serializes its AdditionalInfo with the manager's Gson and sends it in an analytics
 * event.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OnOpenAppShowListener;
import com.transsion.gamead.OpenAppAdManager;
import com.transsion.gamead.impl.BaseOpenAdManager;

/**
 * This listener handles callbacks from hs when loading and showing an app open ad.
 */
public final class HsOpenAdListener extends TAdditionalListener {
    public final HsOpenAdManager manager;
    /**
     * Load mode from the onErrorCode call that created this listener; reported with the load
     * events.
     */
    public final int requestType;

    public HsOpenAdListener(HsOpenAdManager manager, int requestType) {
        this.manager = manager;
        this.requestType = requestType;
    }

    @Override
    public void onLoadSuccess(AdditionalInfo info) {
        // Cleared first, so a new onErrorCode call is no longer rejected with -50.
        manager.isLoadingAd = false;
        AdLogger.info("GAD_Open", "Load open ad by hs is successful.");
        String jsonInfo = manager.gson.toJson(info);
        GameAnalytics.tracker(manager.adRequest.setLoadSuccessHsInfo(requestType, jsonInfo).event);

        BaseOpenAdManager.notifyLoaded();
        manager.released = true;
    }

    @Override
    public void onLoadFailure(TAdErrorCode code, AdditionalInfo info) {
        manager.isLoadingAd = false;
        AdLogger.error("GAD_Open", "Hs open ad error , the error code = " +
                code.getErrorCode() + ",error message = " + code.getErrorMessage());
        String jsonInfo = manager.gson.toJson(info);
        manager.released = false;
        // With retries enabled the manager decides whether to load again; otherwise the error goes
        // straight to OpenAppAdManager. The analytics event below is sent in either case.
        if (AdFlags.config.enabled) {
            manager.retryLoad(code.getErrorCode(), code.getErrorMessage());
        } else {
            OpenAppAdManager.getInstance().notifyError(code.getErrorCode(), code.getErrorMessage());
        }
        GameAnalytics.tracker(manager.adRequest.setLoadFailHsInfo(
                jsonInfo, code.getErrorCode(), code.getErrorMessage(), requestType).event);
    }

    @Override
    public void onTrigger(AdditionalInfo info) {
        String jsonInfo = manager.gson.toJson(info);
        // Records that hs began the load; unlike the load results, it does not change isLoadingAd.
        GameAnalytics.tracker(manager.adRequest.setCallLoadHsInfo(requestType, jsonInfo).event);
        AdLogger.debug("GAD_Open", "On trigger by hs.");
    }

    @Override
    public void onShow(TAdNativeInfo nativeInfo, AdditionalInfo info) {
        AdLogger.info("GAD_Open", "Show open ad by hs. The ad source = "
                + info.getSource());
        OpenAppAdManager adManager = OpenAppAdManager.getInstance();
        OnOpenAppShowListener showListener = adManager.showListener;
        if (showListener != null) {
            showListener.onAdShowed();
        }
        String jsonInfo = manager.gson.toJson(info);
        // The source is turned into a String by concatenation, so a null source is sent as "null".
        GameAnalytics.tracker(manager.adRequest.setShowSuccessHsInfo(jsonInfo, info.getSource() + "").event);
    }

    @Override
    public void onClick(TAdNativeInfo nativeInfo, AdditionalInfo info) {
        AdLogger.info("GAD_Open", "Click hs open ad.");
        OpenAppAdManager adManager = OpenAppAdManager.getInstance();
        OnOpenAppShowListener showListener = adManager.showListener;
        if (showListener != null) {
            showListener.onAdClicked();
        }
        String jsonInfo = manager.gson.toJson(info);
        GameAnalytics.tracker(manager.adRequest.setClickHsInfo(jsonInfo).event);
    }

    @Override
    public void onShowed(AdditionalInfo info) {
        // Reported to analytics as the shown ad's price through setShowPrice.
        AdLogger.debug("GAD_Open", "On get ad price by hs.");
        String jsonInfo = manager.gson.toJson(info);
        GameAnalytics.tracker(manager.adRequest.setShowPrice(jsonInfo).event);
    }

    @Override
    public void onShowError(TAdErrorCode adErrorCode, AdditionalInfo info) {
        // Defaults of -1 and an empty message are used when the SDK passes no error code object.
        int errorCode = -1;
        String errorMsg = "";

        if (adErrorCode != null) {
            errorCode = adErrorCode.getErrorCode();
            errorMsg = adErrorCode.getErrorMessage();
        }
        AdLogger.error("GAD_Open", "Hs open ad on show error , the error code = " +
                errorCode + ",error message = " + errorMsg);
        String jsonInfo = manager.gson.toJson(info);
        GameAnalytics.tracker(manager.adRequest.setShowFailHsInfo(jsonInfo, errorCode, errorMsg).event);
    }

    @Override
    public void onTriggerShow(AdditionalInfo info) {
        String jsonInfo = manager.gson.toJson(info);
        GameAnalytics.tracker(manager.adRequest.setCallShowHsInfo(jsonInfo).event);
        AdLogger.debug("GAD_Open", "On trigger show by hs.");
    }

    @Override
    public void onClosed(int viewId) {
        AdLogger.info("GAD_Open", "Close hs open ad.");
        GameAnalytics.tracker(manager.adRequest.setCloseNoId().event);

        OpenAppAdManager adManager = OpenAppAdManager.getInstance();

        OnOpenAppShowListener showListener = adManager.showListener;
        if (showListener != null) {
            showListener.onAdDismissed();
        }
        // Starts the next load with the cached mode; onErrorCode returns early without loading if
        // a load is already running or an unused ad remains.
        manager.onErrorCode(manager.modeCached);
    }

}
