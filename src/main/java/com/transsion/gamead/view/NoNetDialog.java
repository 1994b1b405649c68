/*
 * A top-aligned, non-modal dialog shown while there is no network, which closes itself once a
 * network returns. show starts a Timer that polls the network type every second. When a known type
 * appears, the timer task dismisses the dialog if its activity is still alive, or cancels polling
 * if the activity is finishing or destroyed, and sets the static networkReady flag. dismiss
 * cancels the timer and calls Dialog.dismiss only when the decor view is still attached.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.transsion.core.CoreUtil;
import com.transsion.gamead.NetworkTypeDetector;
import com.transsion.gamead.R;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.NoNetDialogClickListener;

import java.util.Timer;
import java.util.TimerTask;

public final class NoNetDialog extends Dialog {
    public Timer timer;
    public static NoNetDialog current;
    public static boolean networkReady;

    public NoNetDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdLogger.log("GAD_Dialog", "Create no net dialog.");
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = getWindow();
        // Without a window, the layout and click listener are still set up, but the transparency,
        // gravity and flag changes are skipped.
        if (window == null) {
            AdLogger.error("GAD_Dialog", "Dialog window is null, cannot apply custom attributes.");
            setContentView(R.layout.dialog_no_net);
            final View container = findViewById(R.id.container);
            final View.OnClickListener listener = new NoNetDialogClickListener(this);
            container.setOnClickListener(listener);
            return;
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.TOP);
        // No dimming plus FLAG_NOT_TOUCH_MODAL and FLAG_NOT_FOCUSABLE let the activity behind keep
        // key focus and receive touches outside the dialog while the notice is up.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setContentView(R.layout.dialog_no_net);
        setCanceledOnTouchOutside(false);
        final View container = findViewById(R.id.container);
        final View.OnClickListener listener = new NoNetDialogClickListener(this);
        container.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        AdLogger.log("GAD_Dialog", "Create not net dialog timer.");
        // The timer is kept in a field so dismiss and the finished-activity branch can cancel it.
        this.timer = new Timer();
        // Poll every second and close the dialog once a network becomes available.
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread. Example: if the network returns 2.5 s
                // after show, the tick at 3 s sees it and closes the dialog.
                if (NetworkTypeDetector.getNetworkType(CoreUtil.getContext())
                        != NetworkType.NETWORK_UNKNOWN) {
                    if (isShowing()) {
                        // The dialog's context is unwrapped one level to check whether the context
                        // it wraps is an Activity that can still host a dismiss.
                        final ContextWrapper contextWrapper =
                                (ContextWrapper) NoNetDialog.this.getContext();
                        final Context baseContext = contextWrapper.getBaseContext();
                        if (baseContext instanceof Activity) {
                            final Activity activity = (Activity) baseContext;
                            if (!(activity.isFinishing() || activity.isDestroyed())) {
                                AdLogger.log("GAD_Dialog", "Dismiss while activity is exist.");
                                dismiss();
                            } else {
                                final Timer activeTimer = NoNetDialog.this.timer;
                                if (activeTimer != null) {
                                    activeTimer.cancel();
                                    NoNetDialog.this.timer = null;
                                }
                            }
                        } else {
                            AdLogger.log("GAD_Dialog", "Dismiss dialog too.");
                            dismiss();
                        }
                    }

                    // Set on every tick that sees a network, whether or not the dialog was
                    // showing.
                    NoNetDialog.networkReady = true;
                }
            }
        }, 1000L, 1000L);
    }

    @Override
    public void dismiss() {
        AdLogger.log("GAD_Dialog", "Not net dialog dismiss callback.");
        final Window window = getWindow();
        // Returns before the timer is touched when there is no window.
        if (window == null) {
            return;
        }

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        final View decorView = window.getDecorView();
        // A decor view with no parent is not attached to a window, so Dialog.dismiss is skipped
        // for it.
        if (decorView == null || decorView.getParent() == null) {
            return;
        }

        AdLogger.log("GAD_Dialog", "Call dismiss.");
        super.dismiss();
    }
}
