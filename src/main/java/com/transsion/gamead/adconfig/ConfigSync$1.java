package com.transsion.gamead.adconfig;

import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.floatball.FloatBallBridgeListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.ConfigLock;
import com.transsion.gamead.proguard.DialogEventTracker;
import com.transsion.gamead.proguard.FloatBallCallback;
import com.transsion.gamead.proguard.FloatBallController;
import com.transsion.gamead.proguard.FloatBallWebListener;
import com.transsion.gamead.view.webview.H5WebView;

import java.util.ArrayList;

/**
 * Hands a new float-ball config to the float balls that wait for one: each shown one loads its page.
 */
final class ConfigSync$1 implements Runnable {

    final ConfigLock lock;
    final int source;
    final FloatBallConfig config;

    ConfigSync$1(ConfigLock lock, int source, FloatBallConfig config) {
        this.lock = lock;
        this.source = source;
        this.config = config;
    }

    @Override
    public void run() {
        synchronized (lock) {
            for (FloatBallCallback callback : new ArrayList<>(lock.callbacks)) {
                if (config != null && config.float_open == 1) {
                    FloatBallController controller = callback.controller;
                    AdLogger.info("GAD_Ball", "Init float ball web view, url = " + config.activity);
                    controller.floatBall.setRedDot(config.float_red);
                    if (controller.webView == null) {
                        (controller.webView = new H5WebView(callback.application)).addJsInterface();
                        controller.webView.setCommonBridgeListener(new FloatBallBridgeListener(controller));
                        controller.webView.setEventListener(new FloatBallWebListener());
                    }
                    controller.loadFinished = false;
                    controller.webView.loadUrl(config.activity);
                    DialogEventTracker.track("FloatBallSubview", "Load", "", "");
                }
                lock.callbacks.remove(callback);
            }
        }
    }
}
