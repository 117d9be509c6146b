/*
 * Renders the web view's visible area into an ARGB bitmap the size of the view and hands it to the
 * inherited PNG answer.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Draws the visible page into a PNG in the cache folder; answers {path}. */
public class ScreenshotJsProtocol extends JsProtocol {

    public ScreenshotJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SCREENSHOT");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        WebView webView = webClient.getWebView();
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The negative scroll offset moves the visible part of the page to the bitmap's origin;
        // without it the top of the page would be drawn.
        canvas.translate(-webView.getScrollX(), -webView.getScrollY());
        webView.draw(canvas);
        answerPng(bitmap);
    }
}
