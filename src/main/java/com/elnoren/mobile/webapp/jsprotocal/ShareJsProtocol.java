/*
 * Builds a plain-text share intent from the page's data and shows it through the system chooser,
 * which uses the same title as the subject.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {title, url, content}: shares the page through the system's chooser. */
public class ShareJsProtocol extends JsProtocol {

    public ShareJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SHARE");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        String title = data.optString("title");
        // The text is content and url joined by a space and then trimmed, so with no content it is
        // only the url.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, (data.optString("content") + " " + need(data, "url")).trim());
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
