/*
 * Stores the upload url, then lets the inherited file flow pick a file. The result is opened on a
 * pool thread and posted to the url, and the server's reply is sent to the page on the UI thread.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.elnoren.mobile.common.ThreadPools;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.HttpUtil;

import java.io.InputStream;

import org.json.JSONObject;

/** {url}: picks a file as File does and posts it to the url; answers the server's reply. */
public class UploadFileJsProtocol extends FileJsProtocol {

    private String url;

    public UploadFileJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_UPLOAD_FILE");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        url = need(data, "url");
        super.handle(data);
    }

    @Override
    protected void onResult(Intent data) {
        Uri file = data.getData();
        // Copied to a local so that a later handle call that changes url does not redirect this
        // upload.
        String target = url;
        ThreadPools.getExecutor().execute(() -> {
            try (InputStream in = activity.getContentResolver().openInputStream(file)) {
                String reply = HttpUtil.upload(target, file.getLastPathSegment(), in);
                activity.runOnUiThread(() -> webClient.sendEvent(name, reply));
            } catch (Exception e) {
                // Failures are only logged, and the page gets no event.
                Log.w(TAG, name + " failed: " + e);
            }
        });
    }
}
