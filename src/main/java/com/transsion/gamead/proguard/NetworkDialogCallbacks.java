/*
 * Tracks the foreground activity for CurrentActivityHolder: a pause clears it, and a resume stores
 * a weak reference unless the activity is excluded. When a tracked activity resumes while
 * NoNetDialog.networkReady is false and no network type is detected, any existing no-network
 * dialog is dismissed and a new one is shown on that activity. NoNetDialog.current therefore holds
 * at most one dialog, and the remaining lifecycle callbacks do nothing.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.NetworkTypeDetector;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.view.NoNetDialog;

import java.lang.ref.WeakReference;

public final class NetworkDialogCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Cleared on every pause, so only a resumed activity is held.
        CurrentActivityHolder.currentActivity = null;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Activities from com.google classes, and the Tornetra splash when it is present, are
        // never tracked and never get the dialog.
        if (activity.getClass().getName().startsWith("com.google")) {
            CurrentActivityHolder.currentActivity = null;
        } else if (CurrentActivityHolder.hasSplash && (activity instanceof HisavanaSplashActivity)) {
            CurrentActivityHolder.currentActivity = null;
        } else {
            CurrentActivityHolder.currentActivity = new WeakReference<>(activity);
            if (CurrentActivityHolder.currentActivity != null) {
                Activity resumedActivity = (Activity) CurrentActivityHolder.currentActivity.get();
                // All three must hold: the activity is still reachable, networkReady is false, and
                // the detector returns NETWORK_UNKNOWN for the core context.
                if (resumedActivity != null && !NoNetDialog.networkReady && NetworkTypeDetector.getNetworkType(CoreUtil.getContext()) == NetworkType.NETWORK_UNKNOWN) {
                    AdLogger.info("GAD_Dialog", "Network is not work,try to show.");
                    if (NoNetDialog.current != null) {
                        AdLogger.info("GAD_Dialog", "Request close no net dialog.");
                        NoNetDialog.current.dismiss();
                        AdLogger.info("GAD_Dialog", "Close no net dialog finish.");
                    }
                    // The old dialog belonged to an earlier activity; a new one bound to this
                    // activity replaces it.
                    NoNetDialog.current = null;
                    NoNetDialog.current = new NoNetDialog(resumedActivity);
                    NoNetDialog.current.show();
                }
            }
        }
    }
}
