package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** The app's list view; its scroll listeners are plain list scroll listeners. */
public class ExtListView extends ListView {

    public interface OnExtScrollListener extends AbsListView.OnScrollListener {
    }

    public ExtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
