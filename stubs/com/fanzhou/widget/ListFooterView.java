/* Stand-in for the shared library's com.fanzhou.widget.ListFooterView (not served by any registry): a list's "load more" footer. */
package com.fanzhou.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ListFooterView extends TextView {

    public ListFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("加载更多");
    }

    /** A footer that can't load more shows nothing. */
    public void setLoadEnable(boolean enable) {
        setVisibility(enable ? VISIBLE : GONE);
    }
}
