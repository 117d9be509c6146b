/*
 * Wraps the page's fields in an AttWebPage inside a SourceData and hands the result to
 * ForwardHelper.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.forward.ForwardHelper;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {title, url, content}: forwards the page to the user's friends and groups, as the viewer's forward button does. */
public class ForwardJsProtocol extends JsProtocol {

    public ForwardJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_FORWARD");
    }

    /**
     * Takes the name so that a subclass in this package can forward under another protocol.
     */
    ForwardJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        AttWebPage webPage = new AttWebPage();
        webPage.setTitle(data.optString("title"));
        // Only the url is required; title and content default to empty strings when absent.
        webPage.setUrl(need(data, "url"));
        webPage.setContent(data.optString("content"));
        SourceData shareData = new SourceData();
        // The source type is set to 25 and the attachment is attached before ForwardHelper
        // receives the data.
        shareData.setSourceType(25);
        shareData.setAttWebPage(webPage);
        ForwardHelper.forward(activity, shareData);
    }
}
