/*
 * On CLIENT_RESOURCE, opens the resource centre URL from ApiUrls in a new web viewer titled 资源中心
 * (resource centre); the call's data is not read.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Opens the resource centre's page. */
public class ResourceJsProtocol extends JsProtocol {

    public ResourceJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_RESOURCE");
    }

    @Override
    protected void handle(JSONObject data) {
        openPage(ApiUrls.getResourceCenterUrl(), "资源中心");
    }
}
