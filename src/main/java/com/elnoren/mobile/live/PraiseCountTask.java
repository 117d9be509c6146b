/*
 * Polled by the fragment's Timer every 2 s: reads the praise count over HTTP and posts it as
 * message 10 with the count in arg1, which updatePraiseCount displays. Only a reply with status 0
 * is used. Anything else, or any exception, is at most logged, and the poll waits for the next
 * tick.
 */
package com.elnoren.mobile.live;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.StatisticsApi;
import com.fanzhou.util.HttpUtil;
import com.orhanobut.logger.Logger;

import java.util.TimerTask;

import org.json.JSONObject;

class PraiseCountTask extends TimerTask {

    final LiveChatFragment fragment;

    PraiseCountTask(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        String url = StatisticsApi.getPraiseCountUrl(fragment.liveParams.getStreamName(), fragment.liveParams.getVdoid());
        try {
            String result = HttpUtil.get(url);

            Logger.d(LiveChatFragment.TAG, "Live Praise Count: result = " + result);

            if (!TextUtils.isEmpty(result)) {
                final JSONObject resultObj = new JSONObject(result);
                // optInt gives 0 when "status" is missing, so such a reply is also treated as
                // success.
                int status = resultObj.optInt("status");

                if (status == 0) {
                    String countStr = resultObj.optString("count");
                    Message message = fragment.handler.obtainMessage();
                    message.what = 10;
                    // An empty "count" becomes 0. A non-numeric one throws NumberFormatException,
                    // which is caught below, so no update is posted.
                    message.arg1 = TextUtils.isEmpty(countStr) ? 0 : Integer.valueOf(countStr);
                    fragment.handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            Logger.e(LiveChatFragment.TAG, Log.getStackTraceString(e));
        }
    }
}
