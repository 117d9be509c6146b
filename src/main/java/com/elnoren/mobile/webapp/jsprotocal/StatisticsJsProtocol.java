package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebFragmentRegistry;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {status}: reports a visit of the shown page (status 1 enter, 0 leave) as the viewer reports its own. */
public class StatisticsJsProtocol extends JsProtocol {

    public StatisticsJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_STATISTICS");
    }

    StatisticsJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) {
        WebFragmentRegistry.getInstance().getCurrent().reportStatus(data.optInt("status", 1));
    }
}
