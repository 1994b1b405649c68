/*
 * Wires Firebase Analytics into a statistics-module lifecycle, with startup gated by an init-state
 * integer persisted in PreferenceStore. doApplication and init both read that state: 1 starts
 * analytics at once, while in init a 0 schedules a second read 15 seconds later on the main
 * looper. initAnalytics sets the shared initialized flag, creates the FirebaseAnalytics instance
 * and writes 1 back. logEvent forwards events only once that instance exists; most other lifecycle
 * and report hooks do nothing.
 */
package com.yg.firebase.statistics;

import ag.StringResources;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import bg.EventInfo;
import bg.EventParams;
import bg.ReportContext;
import bg.StringKeys;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yg.configs.StatisticsConfig;

import dg.DebugLog;

import eg.StatisticsModule;

import fa.AnalyticsInitializer;

import java.util.Map;

import yf.PreferenceStore;

public class MyFireBase implements StatisticsModule
{
    private Context context = null;
    StatisticsConfig statisticsConfig = null;
    public FirebaseAnalytics analytics = null;
    /**
     * Last state read from the store: 1 starts analytics, 0 means undecided, -1 disables it in the
     * delayed check.
     */
    int initState = 0;
    boolean initialized = false;

    @Override
    public void onIntent(Intent intent)
    {
    }

    private void initAnalytics()
    {
        // Setting this first makes any later init call skip reading and acting on the stored
        // state.
        initialized = true;

        //初始化
        AnalyticsInitializer.initialize(context);
        analytics = FirebaseAnalytics.getInstance(context);

        // Persisting 1 lets the next launch start analytics directly from doApplication or init
        // without the delay.
        PreferenceStore.putInt(StringResources.getString(StringKeys.INIT_STATE_KEY), 1);
    }

    @Override
    public void doApplication(Context app)
    {
        context = app;
        initState = PreferenceStore.getInt(StringResources.getString(StringKeys.INIT_STATE_KEY));

        // Debug builds never start analytics here, and any state other than 1 leaves the decision
        // to init.
        if(!DebugLog.DEBUG && initState == 1)
        {
            DebugLog.log(StringResources.getString(StringKeys.APPLICATION_INIT_LOG));
            initAnalytics();
        }
    }

    @Override
    public void doPause()
    {

    }

    @Override
    public void doStop()
    {

    }

    @Override
    public void doStart()
    {

    }

    @Override
    public void doDestroy()
    {

    }

    @Override
    public void doOnTerminate()
    {

    }

    @Override
    public void doRestart()
    {

    }

    @Override
    public void doResume()
    {

    }

    @Override
    public void doAttachBaseContext(Context context)
    {

    }

    @Override
    public void doOnConfigurationChanged(Configuration newConfig)
    {

    }

    @Override
    public void doOnLowMemory()
    {

    }

    @Override
    public void doOnTrimMemory()
    {

    }

    @Override
    public void setTitle(String title)
    {

    }

    @Override
    public void setConfig(StatisticsConfig config)
    {
        this.statisticsConfig = config;
    }

    @Override
    public void report(EventInfo event, ReportContext context)
    {

    }

    @Override
    public void reportWithParams(EventInfo event, ReportContext context, EventParams params)
    {

    }

    @Override
    public void logEvent(String event, Map params)
    {
        // Events are dropped while analytics is null, when the name equals the excluded event, or
        // when params is null.
        if(analytics != null && !StringResources.getString(StringKeys.EXCLUDED_EVENT).equals(event) && params != null)
        {
            if(params.containsKey(StringResources.getString(StringKeys.BUNDLE_KEY)))
                try
                {
                    // The value under the bundle key must be a Bundle; anything else throws a cast
                    // exception, which is caught so the caller is unaffected.
                    analytics.logEvent(event, (Bundle)params.get(StringResources.getString(StringKeys.BUNDLE_KEY)));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void trackEvent(String event, Map params)
    {
    }

    @Override
    public void init(Context context)
    {
        this.context = context;

        int state = 0;
        if(!initialized)
        {
            state = PreferenceStore.getInt(StringResources.getString(StringKeys.INIT_STATE_KEY));
            initState = state;
            // Only 0 and 1 are acted on; a stored -1 or any other value leaves analytics off.
            if(state == 0)
            {
                // State not decided yet: read it again after a delay
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        initState = PreferenceStore.getInt(StringResources.getString(StringKeys.INIT_STATE_KEY));
                        // For example, if the store still holds 0 after 15000 ms, the else branch
                        // starts analytics anyway; only -1 stops it.
                        if(initState == -1)
                        {
                            DebugLog.log(StringResources.getString(StringKeys.INIT_DISABLED_LOG));
                        }
                        else
                        {
                            DebugLog.log(StringResources.getString(StringKeys.DELAYED_INIT_LOG));
                            initAnalytics();
                        }
                    }
                }, 15000);
            }
            else if(state == 1)
            {
                initAnalytics();
            }
        }
    }

}
