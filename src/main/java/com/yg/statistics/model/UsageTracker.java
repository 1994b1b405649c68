/*
 * Measures foreground time across launches and stores start time, end time and total in
 * SharedPreferences. The constructor reloads these values. If the stored end time is older than
 * YwStatisticsConsts.USE_AGE_VALIDA_TIME milliseconds, it starts a new session id and resets the
 * counters in memory; otherwise it reuses the stored session id. onActivityResumed and
 * onActivityPaused switch the foreground flag. A caller that runs stopTracking and updateTotalTime
 * every 2 seconds then keeps the end time current and adds 2 to the total on each call while in
 * the foreground.
 */
package com.yg.statistics.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.yg.statistics.config.YwStatisticsConsts;
import com.yg.statistics.utils.YwStatisticsUtils;

public class UsageTracker {
    private static final String TAG = "UsageTracker";
    private static final String PREF_NAME = "yw_usage_tracker_prefs";
    private static final String PREF_START_TIME = "yw_start_time";
    private static final String PREF_END_TIME = "yw_end_time";
    private static final String PREF_TOTAL_TIME = "yw_total_time";

    private Context mContext;
    private SharedPreferences mPrefs;
    private long mStartTime;
    private long mEndTime;
    private int mTotalTime;
    private boolean mIsForeground;

    public long lastTime = 0;

    public UsageTracker(Context context) {
        try{
            mContext = context.getApplicationContext();
            mPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

            // Load saved times if they exist
            mStartTime = mPrefs.getLong(PREF_START_TIME, 0);
            mEndTime = mPrefs.getLong(PREF_END_TIME, 0);
            mTotalTime = mPrefs.getInt(PREF_TOTAL_TIME, 0);
            // Keeps the loaded total even when the branch below resets mTotalTime to 0.
            lastTime= mTotalTime;
            // For example, a stored end time T and a current time T + gap start a new session only
            // when the gap exceeds the threshold.
            if(checkTimeIsValida(mEndTime, getCurrentTimeMillis())){
                YwStatisticsUtils.sessionId = YwStatisticsUtils.getUUID();
                // The reset values below stay in memory only; the total is written on the next
                // foreground updateTotalTime.
                mPrefs.edit().putString("yzReporAppSessionIdKey", YwStatisticsUtils.sessionId).apply();
                //  用户重置开始时间
                mStartTime = getCurrentTimeMillis();
                // 用户重置结束时间
                mEndTime = getCurrentTimeMillis();
                //  用总时长启动
                mTotalTime = 0;
            }else{
                // Reuses the previous session's id, or null if none was ever stored.
                YwStatisticsUtils.sessionId = mPrefs.getString("yzReporAppSessionIdKey", null);

            }

        }catch (Exception ex){
            // A failure is printed and swallowed, and fields not yet assigned keep their defaults.
            ex.printStackTrace();
        }
    }
    /**
     * 获得当前系统的时间戳
     */
    public long getCurrentTimeMillis(){
        return System.currentTimeMillis();
    }

    public boolean checkTimeIsValida(long end,long now){
        // Both arguments are epoch milliseconds, so the threshold is in milliseconds too.
        return now - end > YwStatisticsConsts.USE_AGE_VALIDA_TIME ;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public void onActivityPaused(Activity activity) {
        // The flag stops repeated pause/resume pairs across activities from restarting the
        // tracking.
        if (mIsForeground) {
            stopTracking();
            mIsForeground = false;
        }
    }

    public void onActivityResumed(Activity activity) {
        if (!mIsForeground) {
            startTracking();
            mIsForeground = true;
        }
    }

    /**
     * Only the preference is written; mEndTime keeps the value set during construction.
     */
    public void setEndTime(long endTime) {
        try {
            if(mPrefs == null) {
                return;
            }
            SharedPreferences.Editor editor = mPrefs.edit();
            if(editor == null) {
                return;
            }
            editor.putLong(PREF_END_TIME, endTime).apply();
        } catch (Throwable t) {
        }
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
        // Save the start time to SharedPreferences
        mPrefs.edit().putLong(PREF_START_TIME, startTime).apply();
    }

    /**
     * Persists the value only; updateTotalTime updates mTotalTime before calling this.
     */
    public void setTotalTime(int totalTime) {
        try {
            if(mPrefs == null) {
                return;
            }
            SharedPreferences.Editor editor = mPrefs.edit();
            if(editor == null) {
                return;
            }
            editor.putInt(PREF_TOTAL_TIME, totalTime).apply();
        } catch (Throwable t) {
        }
    }

    public void startTracking() {
        // Keeps an existing start time. A start time cleared by stopTracking in the background is
        // replaced with the current time.
        if (mStartTime == 0) {
                setStartTime(System.currentTimeMillis());
        }
    }

    public void stopTracking() {
        // In the foreground, each call refreshes the stored end time that the next launch compares
        // against.
        if (mIsForeground) {
            setEndTime(System.currentTimeMillis());
        } else {
            mStartTime = 0;
        }
    }
    public int updateTotalTime() {
        if (mIsForeground) {
            // For example, 30 foreground ticks add 60, giving a total of 60 seconds when each tick
            // is 2 seconds apart.
            mTotalTime += 2;
            setTotalTime( mTotalTime);
        }
        return  mTotalTime;
    }

}
