/*
 * Handles the end of an hs splash ad display, whether the user pressed the skip button or the
 * countdown ran out. Both paths do the same three steps in order: record a close event, tell
 * OpenAppAdManager's show listener the ad was dismissed, and ask HsOpenAdManager to load the next
 * ad with its cached mode.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.interfacz.OnSkipListener;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.OnOpenAppShowListener;
import com.transsion.gamead.OpenAppAdManager;

/**
 * This listener is invoked when the user clicks the skip button on the ad
 * or the ad countdown finishes.
 */
public final class OpenAdSkipListener implements OnSkipListener {

    public final HsOpenAdManager manager;

    public OpenAdSkipListener(HsOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick() {
        AdLogger.info("GAD_Open", "The skip button is clicked on the open ad.");
        GameAnalytics.tracker(manager.adRequest.setCloseNoId().event);
        OpenAppAdManager adManager = OpenAppAdManager.getInstance();
        OnOpenAppShowListener showListener = adManager.showListener;
        if (showListener != null) {
            showListener.onAdDismissed();
        }
        // onErrorCode skips the load if one is running or the current splash still has an ad.
        manager.onErrorCode(manager.modeCached);
    }

    @Override
    public void onTimeReach() {
        AdLogger.info("GAD_Open", "The countdown to the open ad is complete.");
        GameAnalytics.tracker(manager.adRequest.setCloseNoId().event);
        OpenAppAdManager adManager = OpenAppAdManager.getInstance();
        OnOpenAppShowListener showListener = adManager.showListener;
        if (showListener != null) {
            showListener.onAdDismissed();
        }
        manager.onErrorCode(manager.modeCached);
    }
}
