/*
 * Declares what an analytics backend must provide. It is configured with a StatisticsConfig and
 * initialised with a Context, and it follows application and activity lifecycle callbacks. It
 * records named events with int, string or map values, ad events by type and status, and level
 * progress.
 */
package com.yg.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.yg.configs.AdEventParameter;
import com.yg.configs.LevelStatus;
import com.yg.configs.StatisticsConfig;
import com.yg.configs.YouZhiAdType;
import com.yg.configs.YouzhiAdStatus;

import java.util.Map;

public interface IStatistics {
    void doApplication(Context context);

    void doAttachBaseContext(Context context);

    void doOnTerminate();

    void doOnTrimMemory();

    void doOnLowMemory();

    void doOnConfigurationChanged(Configuration newConfig);

    void doResume();

    void doStart();

    void doRestart();

    void doPause();

    void doStop();

    void doDestroy();

    void doNewIntent(Intent intent);

    void eventWithName(String eventName);
    /**
     * These overloads differ only in value type, so the compiler picks one from the argument's
     * static type; a null literal would need a cast to choose between String and Map.
     */
    void eventWithNameAndValue(String eventName,int value);
    void eventWithNameAndValue(String eventName,String value);
    void eventWithNameAndValue(String eventName,Map<String,String>param);
    void eventAd(YouZhiAdType type,YouzhiAdStatus status);
    void eventAdWithObj(YouZhiAdType type, YouzhiAdStatus status,AdEventParameter param);
    void eventLevel(int level,LevelStatus status);
    void doOnEventObject(String eventid, Map<String, String> eventData);
    void init(Context context);

    void setConfig(StatisticsConfig config);
}
