/*
 * Stores the Application in a static field, forwards attachBaseContext, low-memory, terminate,
 * configuration-change and trim-memory callbacks to JNIHelper, and records the current activity on
 * each create and resume. For any activity whose simple class name maps to a positive number in
 * the local config object inter_auto_hide, it finishes that activity after that many seconds and
 * logs an event. JNIHelper.doApplication runs only in the process named after the package.
 */
package com.yg.jni;

import app.bridge.JniBridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yg.common.AppForegroundHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    /**
     * Set at the start of onCreate and null before it.
     */
    public static MyApplication myApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        // Setup sits in one try, so an exception is printed and the app keeps starting, but later
        // steps are skipped; if init throws, no callbacks are registered and doApplication never
        // runs.
        try {
            AppForegroundHelper.init(this);
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    try {
                        if (JNIHelper.isLocalConfigKey("inter_auto_hide")) {
                            JSONObject obj = JNIHelper.getLocalConfigJSONObject("inter_auto_hide");
                            String className = activity.getClass().getSimpleName();
                            // With config {"SplashActivity":5}, a created SplashActivity is
                            // finished 5 s later; zero or negative values are ignored, and
                            // activities with the same simple name in different packages share one
                            // entry.
                            if(obj.has(className) && obj.getInt(className)>0){//该Activity配置了自动关闭的秒数
                                int seconds = obj.getInt(className);
                                // Posting to the main looper runs finish on the UI thread.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            // Skipped when the activity is already finishing or
                                            // destroyed, for example after the user left it.
                                            if(!activity.isFinishing()  && !activity.isDestroyed()){
                                                JNIHelper.eventWithName(className+"_"+"自动退出");
                                                activity.finish();
                                            }
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                }, seconds*1000);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Also set on resume, so it holds whichever activity was last created or
                    // resumed.
                    JNIHelper.currentActivity = activity ;
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    JNIHelper.currentActivity = activity ;
                }

                @Override
                public void onActivityPostResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
            // Every process of the app creates its own Application, so the name check limits
            // doApplication to the main process.
            String processName = getCurProcessName(this);
            if (!TextUtils.isEmpty(processName) && processName.equals(this.getPackageName())) {
                JNIHelper.doApplication(this);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches this process's pid against the running process list and returns null when no entry
     * matches.
     */
    public static String getCurProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()){
            if(appProcess.pid==myPid){
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the base context is attached before JNIHelper uses the
        // application.
        JNIHelper.doAttachBaseContext(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        JNIHelper.doOnLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        JNIHelper.doOnTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JNIHelper.doOnConfigurationChanged(newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        JNIHelper.doOnTrimMemory();
    }

    /**
     * Hides the navigation bar and goes full screen only for activities whose local class name
     * starts with the Google Play services prefix, printing any failure.
     */
    private void setFullScene(Activity activity){
        if(activity.getLocalClassName().startsWith("com.google.android.gms")){
            try {
                JniBridge.hideNavbar(activity);
                JniBridge.fullScreen(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
