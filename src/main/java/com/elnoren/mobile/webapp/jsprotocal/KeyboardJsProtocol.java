/*
 * Shows or hides the soft keyboard for the page's WebView on a CLIENT_KEYBOARD call.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {show}: shows (1) or hides the soft keyboard for the page. */
public class KeyboardJsProtocol extends JsProtocol {

    public KeyboardJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_KEYBOARD");
    }

    @Override
    protected void handle(JSONObject data) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        WebView webView = webClient.getWebView();
        // optInt gives 0 when show is missing or not a number, so only an explicit 1 shows the
        // keyboard. An empty call, or {show: true}, hides it.
        if (data.optInt("show") == 1) {
            // The WebView takes focus first, so the keyboard has a view to type into.
            webView.requestFocus();
            imm.showSoftInput(webView, 0);
        } else {
            // Hiding goes through the WebView's window token, so the keyboard closes whichever
            // view in that window holds focus.
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
    }
}
