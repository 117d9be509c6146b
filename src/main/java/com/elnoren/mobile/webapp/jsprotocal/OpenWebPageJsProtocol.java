/*
 * On CLIENT_OPEN_WEB_PAGE, copies the call's fields one by one into a WebViewerParams. It then
 * starts a new WebAppViewerActivity with those params as the webViewerParams extra.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {url, title, useClientTool, ...}: opens a new web viewer with every viewer setting the data names. */
public class OpenWebPageJsProtocol extends JsProtocol {

    public OpenWebPageJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_OPEN_WEB_PAGE");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        WebViewerParams p = new WebViewerParams();
        // Only url is required. Each other field falls back to opt's default when missing: empty
        // text, 0 for the int flags and false for the booleans.
        p.setUrl(need(data, "url"));
        p.setTitle(data.optString("title"));
        p.setHtml(data.optString("html"));
        p.setExtraUrl(data.optString("extraUrl"));
        p.setHomeAction(data.optString("homeAction"));
        p.setHomeBroadcastAction(data.optString("homeBroadcastAction"));
        // The flags are read with optInt, so they must arrive as numbers or numeric strings; a
        // JSON true reads as 0.
        p.setUseClientTool(data.optInt("useClientTool"));
        p.setShowWebHomeBtn(data.optInt("showWebHomeBtn"));
        p.setShowBackBtnOnFrontPage(data.optInt("showBackBtnOnFrontPage"));
        p.setShowWebHomeBtnOnFrontPage(data.optInt("showWebHomeBtnOnFrontPage"));
        p.setShowCloseBtnOnForwardPage(data.optInt("showCloseBtnOnForwardPage"));
        p.setIsOffline(data.optInt("isOffline"));
        p.setFullScreenEnable(data.optInt("fullScreenEnable"));
        // cacheMode alone falls back to the params' own value, so a call without it keeps the
        // viewer's default cache mode rather than 0.
        p.setCacheMode(data.optInt("cacheMode", p.getCacheMode()));
        p.setCanPull(data.optBoolean("canPull"));
        p.setScalability(data.optBoolean("scalability"));
        p.setCanLandscape(data.optBoolean("canLandscape"));
        openPage(p);
    }
}
