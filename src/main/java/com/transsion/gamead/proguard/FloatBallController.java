/*
 * Pairs a float ball with its H5WebView, which is set after construction; loadFinished is volatile
 * so other threads see its latest value.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.floatball.FloatBallView;
import com.transsion.gamead.view.webview.H5WebView;

/**
 * A float ball, and the page it opens.
 */
public final class FloatBallController {
    public final FloatBallView floatBall;
    public H5WebView webView;
    public volatile boolean loadFinished;

    public FloatBallController(FloatBallView floatBall) {
        this.floatBall = floatBall;
    }
}
