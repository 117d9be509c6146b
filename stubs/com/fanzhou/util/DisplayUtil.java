/* Stand-in for the shared utility library's com.fanzhou.util.DisplayUtil (not served by any registry). */
package com.fanzhou.util;

import android.content.Context;

public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
