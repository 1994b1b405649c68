/*
 * Accumulates app use time in seconds in the store under "yzAppRunTime" and reports the running
 * total as an event. A process-wide singleton keeps the timestamps callers hand it. init must
 * supply the store before any save takes effect.
 */
package com.yg.statistics;

import com.yg.statistics.store.DataStore;

public class YwAppUseDurationManager {

    private static YwAppUseDurationManager instance;
    private String TAG = "YzAppUseDurationManager";
    private DataStore dataStore = null;

    long duration = 0l;
    long activeTime = 0l;
    long foregroundTs = 0l;

    public static synchronized YwAppUseDurationManager getIntance(){
        if(instance == null) {
            instance = new YwAppUseDurationManager();
        }
        return instance;
    }

    public void init(DataStore dataStore) {
        this.dataStore = dataStore;
    }


    public void saveActiveTs(long activeTs) {
        this.activeTime = activeTs;
    }

    public void saveForegroundTs(long foregroundTs) {
        this.foregroundTs = foregroundTs;
    }

    /**
     * Example: the stored total is 120 and activeTime was 45,500 ms ago; 45 is added (integer
     * division drops the 500 ms), so 165 is stored and sent. The total is cast to int for the
     * event.
     */
    public void saveAppUseDuration(){
        try {
            if (dataStore == null){
                return;
            }
            long usrTime = dataStore.getLong("yzAppRunTime", 0l);
            long activeTs = System.currentTimeMillis() - activeTime;
            usrTime += activeTs / 1000;
            dataStore.putLong("yzAppRunTime", usrTime);
            YwStatisticsEventManager.eventWithNameAndValue("sys_event_duration", (int) usrTime);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds to the stored total only in the in-memory field; nothing is written back. It needs init
     * first, because dataStore is read without a null check.
     */
    public void saveDuation(long duation) {
        duration = dataStore.getLong("yzAppRunTime", 0l);
        duration += duation;
    }
}
