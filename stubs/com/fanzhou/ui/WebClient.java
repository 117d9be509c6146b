/*
 * Stand-in for the shared library's com.fanzhou.ui.WebClient (not served by any registry): drives the WebView
 * (id webView) and the load progress bar (id pbWebLoading) of a screen's layout, tells its WebClientCallback what
 * the page does, and sends events into the page's jsBridge.
 */
package com.fanzhou.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnoren.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebClient {

    public static class LoadState {
        boolean loadError;

        public boolean isLoadError() {
            return loadError;
        }
    }

    /** A WebView that reloads when pulled down at the top of the page, where its WebClient allows it. */
    public static class PullableWebView extends WebView {
        boolean canPull;

        public PullableWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int dX, int dY, int scrollX, int scrollY, int rangeX, int rangeY,
                                       int maxX, int maxY, boolean isTouchEvent) {
            if (canPull && isTouchEvent && scrollY == 0 && dY < -40) {
                reload();
            }
            return super.overScrollBy(dX, dY, scrollX, scrollY, rangeX, rangeY, maxX, maxY, isTouchEvent);
        }
    }

    private final WebView webView;
    private final View progress;
    private WebClientCallback callback = new WebClientCallback();
    private LoadState loadState;
    private String currentTitle;

    public WebClient(Activity activity, View rootView, boolean canPull, int cacheMode) {
        webView = (WebView) rootView.findViewById(R.id.webView);
        progress = rootView.findViewById(R.id.pbWebLoading);
        if (webView instanceof PullableWebView) {
            ((PullableWebView) webView).canPull = canPull;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(cacheMode);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadState = new LoadState();
                progress.setVisibility(View.VISIBLE);
                callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
                callback.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (loadState != null) {
                    loadState.loadError = true;
                }
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                callback.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return callback.onOverridUrlLoading(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                callback.onUpdateVisitedHistory(view, url, isReload);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                currentTitle = title;
                callback.onReceivedTitle(view, title);
            }
        });
    }

    public void setWebClientCallback(WebClientCallback callback) {
        this.callback = callback;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String title) {
        currentTitle = title;
    }

    /** The state of the page being loaded; null before the first page starts. */
    public LoadState getLoadState() {
        return loadState;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            callback.onGoBackOrForward(-1);
        }
    }

    /** Back to the first page of this viewer's history, or reloads it when already there. */
    public void goHome() {
        int steps = -webView.copyBackForwardList().getCurrentIndex();
        if (steps < 0) {
            webView.goBackOrForward(steps);
            callback.onGoBackOrForward(steps);
        } else {
            webView.reload();
        }
    }

    public void setScalable(boolean scalable) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(scalable);
        settings.setBuiltInZoomControls(scalable);
        settings.setDisplayZoomControls(false);
    }

    /** Fires jsBridge.trigger(name, data) in the page. */
    public void sendEvent(String eventName, String jsonData) {
        webView.evaluateJavascript("javascript:window.jsBridge && jsBridge.trigger(" + JSONObject.quote(eventName)
                + (jsonData == null ? "" : ", " + jsonData) + ")", null);
    }

    public void triggerEvent(String eventName) {
        sendEvent(eventName, null);
    }

    public void dismissProgress() {
        progress.setVisibility(View.GONE);
    }

    /** Tells the page the result of a screen opened for it. */
    public void handleActivityResult(int requestCode, int resultCode) {
        try {
            sendEvent("CLIENT_ACTIVITY_RESULT", new JSONObject().put("requestCode", requestCode)
                    .put("resultCode", resultCode).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        webView.destroy();
    }
}
