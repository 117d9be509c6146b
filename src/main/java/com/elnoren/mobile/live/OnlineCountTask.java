/*
 * Fetches the online count over HTTP for the "/在线人数" command and posts it as message 2 with an
 * Integer payload, which handleNewMessage turns into a local chat row. An empty response, a reply
 * whose message is not "success", or any exception ends the task with at most a log line.
 */
package com.elnoren.mobile.live;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.StatisticsApi;
import com.fanzhou.util.HttpUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

class OnlineCountTask implements Runnable {

    final LiveChatFragment fragment;

    OnlineCountTask(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String url = StatisticsApi.getOnlineCountUrl(String.valueOf(fragment.liveParams.getPuid()),
                fragment.liveParams.getVdoid(), fragment.liveParams.getStreamName());

        try {
            String result = HttpUtil.get(url);

            Logger.d(LiveChatFragment.TAG, "Live onLine Count : result = " + result);

            if (TextUtils.isEmpty(result)) return;

            JSONObject jObj = new JSONObject(result);
            String message = jObj.optString("message");

            if ("success".equals(message)) {
                // optInt returns 0 when "onlinecount" is missing or not numeric, so such a success
                // reply shows 0 people.
                int onlineCount = jObj.optInt("onlinecount");
                Message temp = fragment.handler.obtainMessage();
                temp.what = 2;
                // Boxed to Integer here; handleNewMessage tells it apart from a CXIMMessage with
                // instanceof.
                temp.obj = onlineCount;
                fragment.handler.sendMessage(temp);
            }
        } catch (Exception e) {
            Logger.e(LiveChatFragment.TAG, Log.getStackTraceString(e));
        }
    }
}
