package com.transsion.gamead.floatball;

import android.webkit.JavascriptInterface;

import com.transsion.gamead.proguard.FloatBallController;

/**
 * What the float ball's page tells the app: that it has loaded.
 */
public final class FloatBallBridgeListener {

    public final FloatBallController controller;

    public FloatBallBridgeListener(FloatBallController controller) {
        this.controller = controller;
    }

    @JavascriptInterface
    public void onLoaded() {
        controller.loadFinished = true;
    }
}
