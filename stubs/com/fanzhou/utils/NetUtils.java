/* Stand-in for the shared library's com.fanzhou.utils.NetUtils (not served by any registry); the same calls as com.fanzhou.util's. */
package com.fanzhou.utils;

import android.content.Context;

import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.NetworkUtil;

import java.io.IOException;

public class NetUtils {

    public static String httpGet(String url) throws IOException {
        return HttpUtil.get(url);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }
}
