/*
 * Default handlers for H5WebView's events: each does nothing, except that URL loads stay in the
 * WebView and SSL errors stop the load.
 */
package com.transsion.gamead.view.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Events of an {@link H5WebView}'s page; override the ones to handle.
 */
public class H5WebViewEventListener {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets the WebView load the URL itself.
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the page with the bad certificate; a subclass that overrides this
        // decides instead.
        handler.cancel();
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
