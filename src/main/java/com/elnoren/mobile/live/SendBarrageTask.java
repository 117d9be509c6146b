/*
 * Posts the sent chat text to the barrage HTTP endpoint together with liveParams' puid, user name
 * and stream name. All values travel in the URL built by StatisticsApi, and the POST parameter
 * list stays empty. The reply is only logged, and failures are logged and dropped.
 */
package com.elnoren.mobile.live;

import android.util.Log;

import com.elnoren.mobile.StatisticsApi;
import com.fanzhou.util.HttpUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

class SendBarrageTask implements Runnable {

    final LiveChatFragment fragment;
    final String text;

    SendBarrageTask(LiveChatFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            ArrayList<NameValuePair> param = new ArrayList<>();
            String url = StatisticsApi.getSendBarrageUrl(String.valueOf(fragment.liveParams.getPuid()),
                    fragment.liveParams.getUserName(), text, fragment.liveParams.getStreamName());
            String result = HttpUtil.post(url, param);
            Logger.d(LiveChatFragment.TAG, "the result = " + result);
        } catch (Exception e) {
            Logger.e(LiveChatFragment.TAG, Log.getStackTraceString(e));
        }
    }
}
