/*
 * Writes a plain-text clip through the system ClipboardManager.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {text}: puts the text on the clipboard. */
public class CopyTextJsProtocol extends JsProtocol {

    public CopyTextJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_COPY_TEXT");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // need runs before setPrimaryClip, so a missing text leaves the clipboard untouched. The
        // clip's label is the fixed word text, and nothing is answered.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", need(data, "text")));
    }
}
