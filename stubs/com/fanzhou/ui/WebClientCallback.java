/* Stand-in for the shared library's com.fanzhou.ui.WebClientCallback (not served by any registry): what a WebClient tells its screen. */
package com.fanzhou.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public class WebClientCallback {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /** True when the screen handled the url and the web view must not load it. */
    public boolean onOverridUrlLoading(WebView view, String url) {
        return false;
    }

    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    /** A move in the page history; steps < 0 is back. */
    public void onGoBackOrForward(int steps) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
