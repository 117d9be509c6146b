/* Stand-in for the shared utility library's com.fanzhou.task.RequestTask (not served by any registry). */
package com.fanzhou.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;

import org.json.JSONObject;

/** GETs a url whose reply is {result, msg}; the callback gets it as a TMsg (result 0 when the call fails). */
public class RequestTask<T> extends AsyncTask<String, Void, TMsg<T>> {

    private final String url;
    private final Class<T> msgType;
    private final TaskCallback callback;

    public RequestTask(Context context, String url, Class<T> msgType, TaskCallback callback) {
        this.url = url;
        this.msgType = msgType;
        this.callback = callback;
    }

    @Override
    protected TMsg<T> doInBackground(String... params) {
        TMsg<T> tMsg = new TMsg<>();
        try {
            JSONObject json = new JSONObject(HttpUtil.get(url));
            tMsg.setResult(json.optInt("result"));
            Object msg = json.opt("msg");
            if (msg != null && msgType == String.class) {
                msg = String.valueOf(msg);
            }
            tMsg.setMsg(msgType.isInstance(msg) ? msgType.cast(msg) : null);
        } catch (Exception e) {
            Log.e("RequestTask", url, e);
        }
        return tMsg;
    }

    @Override
    protected void onPostExecute(TMsg<T> result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
