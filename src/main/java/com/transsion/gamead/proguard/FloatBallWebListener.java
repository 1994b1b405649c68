/*
 * Logs WebView page events for the float ball to AdLogger under GAD_Ball, and also to
 * GameSDKUtils.LOG for errors. Only shouldOverrideUrlLoading takes its result from
 * H5WebViewEventListener. The other overrides replace the base handling with logging alone.
 */
package com.transsion.gamead.proguard;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.transsion.gamead.view.webview.H5WebViewEventListener;
import com.transsion.gamecore.util.GameSDKUtils;

public final class FloatBallWebListener extends H5WebViewEventListener {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdLogger.info("GAD_Ball", "Should override url loading, the url = " + url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        AdLogger.info("GAD_Ball", "onPageFinished");

    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The legacy error callback is logged twice at error level, once to each logger.
        GameSDKUtils.LOG.e("FloatBall onReceivedError() -> " + "errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        AdLogger.error("GAD_Ball", "FloatBall onReceivedError() -> errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);

    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SSL errors are logged only to the SDK log; nothing reaches AdLogger.
        GameSDKUtils.LOG.e("FloatBall onReceivedSslError() -> error:" + error);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        GameSDKUtils.LOG.e("FloatBall onReceivedHttpError() -> request:" + request.getUrl() + " errorResponse code:" + errorResponse.getStatusCode() + " ReasonPhrase:" + errorResponse.getReasonPhrase());
        // HTTP errors reach AdLogger at info level, not error level.
        AdLogger.info("GAD_Ball", "FloatBall onReceivedHttpError() -> request:" + request.getUrl() + " errorResponse code:" + errorResponse.getStatusCode() + " ReasonPhrase:" + errorResponse.getReasonPhrase());
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Called on each progress step, so this logs up to one line per step from 0 to 100.
        AdLogger.info("GAD_Ball", "onProgressChanged = " + newProgress);
    }

}
