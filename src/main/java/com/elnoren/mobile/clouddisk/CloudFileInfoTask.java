/*
 * Fetches a cloud-disk file's info with one HTTP GET on a background thread and passes the reply
 * body to an optional Callback. onStart fires on the UI thread before the request and onResult
 * after it. An IOException is logged and turns into a null result, so callers must handle null.
 * The Callback must be set before execute, because both hooks read the field when they run.
 */
package com.elnoren.mobile.clouddisk;

import android.os.AsyncTask;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.util.HttpUtil;

import java.io.IOException;

/** Asks the cloud disk about a file; the callback gets the raw JSON reply ({status, http}), or null on failure. */
public class CloudFileInfoTask extends AsyncTask<String, Integer, String> {

    public interface Callback {
        void onStart();

        void onProgress(int currentSize, int totalSize);

        void onResult(String result);
    }

    private final String objectId;
    /**
     * Read in onPreExecute and onPostExecute, so a callback set after execute misses onStart.
     */
    private Callback callback;

    public CloudFileInfoTask(String objectId) {
        this.objectId = objectId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The varargs passed to execute are ignored; only the objectId given to the
            // constructor picks the file.
            return HttpUtil.get(ApiUrls.getCloudFileInfoUrl(objectId));
        } catch (IOException e) {
            Log.e("CloudFileInfoTask", "file info of " + objectId, e);
            // Null here goes to onResult unchanged, which is how the callback tells a failed
            // request.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
