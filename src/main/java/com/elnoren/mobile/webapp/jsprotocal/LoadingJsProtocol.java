/*
 * Keeps one ProgressBar over the page's WebView and shows or hides it on each CLIENT_LOADING call.
 * ProgressJsProtocol reuses the same logic under its own name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {show}: shows (1) or hides a loading circle over the page. */
public class LoadingJsProtocol extends JsProtocol {

    /**
     * Created on the first call and reused afterwards, so repeated calls never add a second bar.
     */
    private ProgressBar loading;

    public LoadingJsProtocol(Activity activity, WebClient webClient, View rootView) {
        this(activity, webClient, "CLIENT_LOADING");
    }

    /**
     * Takes the name so a subclass can drive the same bar under its own notification name.
     */
    LoadingJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) {
        if (loading == null) {
            // The bar goes into the WebView's parent, centred with FrameLayout params. The parent
            // is cast to ViewGroup, so the WebView must already be attached.
            loading = new ProgressBar(activity);
            ((ViewGroup) webClient.getWebView().getParent()).addView(loading, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Only show 1 makes the bar visible. A value of 0, a missing value or any other value
        // hides it with GONE.
        loading.setVisibility(data.optInt("show") == 1 ? View.VISIBLE : View.GONE);
    }
}
