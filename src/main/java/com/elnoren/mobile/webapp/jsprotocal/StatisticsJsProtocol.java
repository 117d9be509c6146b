package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.android.common.utils.TimeFormatUtils;
import com.elnoren.mobile.StatisticsApi;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.ui.WebClient;
import com.fanzhou.utils.Md5Utils;
import com.fanzhou.utils.NetUtils;
import com.fanzhou.utils.StringUtil;

import org.json.JSONObject;

/** {url, status}: reports a visit (status 1 enter, 0 leave) of the url, or of this page, signed as the viewer signs its own. */
public class StatisticsJsProtocol extends JsProtocol {

    public StatisticsJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_STATISTICS");
    }

    StatisticsJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) {
        LoginManager loginManager = LoginManager.getInstance(activity);
        if (loginManager.isLoggedIn()) {
            int status = data.optInt("status", 1);
            String uid = loginManager.getUid();
            String url = StringUtil.normalizeUrl(data.optString("url", webClient.getWebView().getUrl()));
            String time = TimeFormatUtils.format(System.currentTimeMillis());
            String reportUrl = StatisticsApi.buildReportUrl(status, uid, url, time,
                    Md5Utils.md5(url + status + time + uid + "YOUR_SIGN_SALT").toUpperCase());
            ThreadPools.getExecutor().execute(() -> {
                try {
                    NetUtils.httpGet(reportUrl);
                } catch (Exception e) {
                }
            });
        }
    }
}
