package com.elnoren.mobile.search.widget;

import android.content.Context;
import android.widget.TextView;

import com.fanzhou.util.DisplayUtil;

/** A search box that only opens the search screen when tapped. */
public class SearchBar extends TextView {

    public SearchBar(Context context) {
        super(context);
        int pad = DisplayUtil.dp2px(context, 10);
        setPadding(2 * pad, pad, 2 * pad, pad);
        setBackgroundColor(0xffeeeeee);
        setTextColor(0xff999999);
    }

    public void setSearchText(String text) {
        setText(text);
    }
}
