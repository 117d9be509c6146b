package com.elnoren.mobile.live;

import android.util.Log;
import android.view.View;

import com.elnoren.mobile.StatisticsApi;
import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.util.HttpUtil;
import com.orhanobut.logger.Logger;

/**
 * Gives the live one praise on the statistics server, off the main thread; the next praise count poll
 * shows the new total.
 */
class PraiseClickListener implements View.OnClickListener, Runnable {

    final LiveChatFragment fragment;

    PraiseClickListener(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.executor.isShutdown()) {
            fragment.executor.execute(this);
        }
    }

    @Override
    public void run() {
        try {
            String result = HttpUtil.get(StatisticsApi.getPraiseUrl(fragment.liveParams.getStreamName(),
                    fragment.liveParams.getVdoid(), LoginManager.getInstance(fragment.appContext).getUid()));
            Logger.d(LiveChatFragment.TAG, "Live praise: result = " + result);
        } catch (Exception e) {
            Logger.e(LiveChatFragment.TAG, Log.getStackTraceString(e));
        }
    }
}
