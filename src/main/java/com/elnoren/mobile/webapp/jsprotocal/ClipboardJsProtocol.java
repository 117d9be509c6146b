/*
 * Reads the system clipboard on request and answers its first item as text.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Answers {text}: the clipboard's text, empty when it holds none. */
public class ClipboardJsProtocol extends JsProtocol {

    public ClipboardJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CLIPBOARD");
    }

    @Override
    protected void handle(JSONObject data) {
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first item is read. coerceToText also turns URI or intent items into text, so
        // the answer is a string for any kind of clip.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).coerceToText(activity);
        answer("text", text.toString());
    }
}
