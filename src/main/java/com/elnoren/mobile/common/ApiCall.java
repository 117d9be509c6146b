/*
 * Runs a backend GET off the main thread and delivers a parsed Result on the main thread. get
 * wraps the URL and callback in an ApiCall and queues it on the shared four-thread pool. run
 * fetches the body, calls parse to fill status, message and data from the JSON envelope, then
 * posts the callback to the main looper. parse is public so loaders that already hold a raw reply
 * can reuse the same envelope handling.
 */
package com.elnoren.mobile.common;

import android.os.Handler;
import android.os.Looper;

import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;

import org.json.JSONObject;

/** GETs a backend URL on the shared pool and hands the parsed reply to a callback on the main thread. */
public class ApiCall implements Runnable {

    public interface Callback {
        void onResult(Result result);
    }

    private final String url;
    private final Callback callback;

    private ApiCall(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    public static void get(String url, Callback callback) {
        // Returns at once, and the request waits its turn behind any other pool tasks.
        ThreadPools.getExecutor().execute(new ApiCall(url, callback));
    }

    @Override
    public void run() {
        final Result result = new Result();
        // Any exception, including a runtime one, leaves rawData unset and stores a
        // network-failure message instead.
        try {
            result.setRawData(HttpUtil.get(url));
        } catch (Exception e) {
            result.setMessage("网络连接失败");
        }
        // When the fetch failed, parse returns at once and the network-failure message stands.
        parse(result);
        // Posting to the main looper lets the callback touch views, and it runs after run has
        // already returned on the pool thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /** Fills status, message and data from the reply {"result":1,"msg":"...","data":...}. */
    public static void parse(Result result) {
        // With no body there is nothing to parse, so status, message and data keep whatever they
        // held.
        if (result.getRawData() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result.getRawData());
            // optInt yields 0 when "result" is absent or not a number, so a reply without it
            // counts as not successful.
            result.setStatus(json.optInt("result"));
            result.setMessage(json.optString("msg"));
            // opt returns the value as it was parsed (JSONObject, JSONArray, primitive or null),
            // and callers such as GroupDataCompleteListener check its type.
            result.setData(json.opt("data"));
        } catch (Exception e) {
            // Malformed JSON forces status 0 and replaces any message with a data-parse-failure
            // message.
            result.setStatus(0);
            result.setMessage("数据解析失败");
        }
    }
}
