/*
 * A WebView on the Application context that exposes one object to page scripts as "GameBridge" and
 * forwards page and loading events to one H5WebViewEventListener. JavaScript stays off until
 * addJsInterface runs, so scripts can't reach the bridge before that. Each setEventListener call
 * replaces both the WebViewClient and the WebChromeClient.
 */
package com.transsion.gamead.view.webview;

import android.annotation.SuppressLint;
import android.app.Application;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page of the SDK's own, with a script bridge ("GameBridge") to the app.
 */
public class H5WebView extends WebView {

    private Object bridge;

    public H5WebView(Application application) {
        super(application);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void addJsInterface() {
        getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    public void setCommonBridgeListener(Object listener) {
        // Only one object is kept under "GameBridge"; the previous one is removed before the new
        // one is added, and the page sees the change after its next load.
        if (bridge != null) {
            removeJavascriptInterface("GameBridge");
        }
        bridge = listener;
        addJavascriptInterface(listener, "GameBridge");
    }

    public void setEventListener(final H5WebViewEventListener l) {
        // Each call installs new clients, so only the latest listener gets events; l must not be
        // null, since every override calls it.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return l.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                l.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                l.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                l.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                l.onReceivedHttpError(view, request, errorResponse);
            }
        });
        // Only progress is taken from the chrome client; other chrome events keep WebView's
        // default handling.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                l.onProgressChanged(view, newProgress);
            }
        });
    }
}
