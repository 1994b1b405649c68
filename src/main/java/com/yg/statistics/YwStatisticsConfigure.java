/*
 * Public entry point: after checking that context, app id and app key are present, it initializes
 * utilities, then the event manager, then the analytics manager. That order matters, because
 * YwAnalyticsManager.init reads the context that YwStatisticsUtils.init stores.
 */
package com.yg.statistics;

import android.content.Context;

import com.yg.statistics.utils.YwStatisticsUtils;

import org.json.JSONObject;

public class YwStatisticsConfigure {

    private static boolean isInit = false;
    private static String TAG = "YzStatisticsConfigure";
    private static JSONObject localConfig = null;


    /**
     * Returns silently with nothing initialized when the context is null or either id string is
     * empty.
     */
    public static void init(Context context, String appId,String appKey) {

        if(context == null) {
            return;
        }

        if(YwStatisticsUtils.isNullOrEmpty(appId)) {
            return;
        }

        if(YwStatisticsUtils.isNullOrEmpty(appKey)) {
            return;
        }

        YwStatisticsUtils.init(context, appId, appKey);
        YwStatisticsEventManager.init(context);

        YwAnalyticsManager.init();

    }


    /**
     * Runs the utilities setup only once, but calls YwAnalyticsManager.init on every call and
     * relies on that method's own guard.
     */
    private static void init(Context context) {
        if(!isInit) {
            isInit = true;

            YwStatisticsUtils.init(context);

        }
        YwAnalyticsManager.init();
    }

}
