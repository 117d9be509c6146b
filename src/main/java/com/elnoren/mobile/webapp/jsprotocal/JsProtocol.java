package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.fanzhou.ui.WebClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's call into the app: the plugin for one notification name ("CLIENT_" + its stem). It reads the
 * call's JSON data and may answer the page with an event of the same name.
 */
public abstract class JsProtocol {

    protected static final String TAG = JsProtocol.class.getSimpleName();
    protected final Activity activity;
    protected final WebClient webClient;
    protected final String name;
    protected AccountService.AccountBinder accountBinder;

    protected JsProtocol(Activity activity, WebClient webClient, String name) {
        this.activity = activity;
        this.webClient = webClient;
        this.name = name;
    }

    public boolean canHandle(String notificationName) {
        return name.equals(notificationName);
    }

    /** Bad JSON, an empty required field or a failing call is logged and ignored: the page gets no answer. */
    public void handle(String data) {
        try {
            handle(TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data));
        } catch (Exception e) {
            Log.w(TAG, name + " ignored: " + e);
        }
    }

    protected abstract void handle(JSONObject data) throws Exception;

    /** The field's text; an empty one stops the call. */
    protected static String need(JSONObject data, String key) throws JSONException {
        String value = data.optString(key);
        if (value.isEmpty()) {
            throw new JSONException("empty " + key);
        }
        return value;
    }

    /** Answers the page: an event of this plugin's name with the given key/value pairs. */
    protected void answer(Object... pairs) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            answer.put((String) pairs[i], pairs[i + 1]);
        }
        webClient.sendEvent(name, new JSONObject(answer).toString());
    }

    /** Opens the url in a new web viewer with its title bar. */
    protected void openPage(String url, String title) {
        WebAppViewerActivity.open(activity, url, title);
    }

    protected void openPage(WebViewerParams params) {
        activity.startActivity(new Intent(activity, WebAppViewerActivity.class).putExtra("webViewerParams", params));
    }

    /** This plugin's own request code for a screen it starts, in the 16 bits a FragmentActivity allows. */
    protected int requestCode() {
        return name.hashCode() & 0xffff;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCode() && resultCode == Activity.RESULT_OK) {
            try {
                onResult(data);
            } catch (Exception e) {
                Log.w(TAG, name + " result ignored: " + e);
            }
        }
    }

    /** The screen started with {@link #requestCode} returned OK. */
    protected void onResult(Intent data) throws Exception {
    }

    /** Fills the bar with one button per {text} (none hides it); a tap answers {index}. */
    protected void fillButtons(ViewGroup bar, JSONArray buttons) throws JSONException {
        bar.removeAllViews();
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            Button button = new Button(activity);
            button.setText(buttons.getJSONObject(i).optString("text"));
            final int index = i;
            button.setOnClickListener(v -> answer("index", index));
            bar.addView(button);
        }
        bar.setVisibility(bar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Writes the bitmap as a PNG into the cache folder and answers its {path}. */
    protected void answerPng(Bitmap bitmap) throws IOException {
        File file = new File(activity.getCacheDir(), name.toLowerCase() + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer("path", file.getPath());
    }

    public void setAccountBinder(AccountService.AccountBinder accountBinder) {
        this.accountBinder = accountBinder;
    }

    public void destroy() {
    }
}
