package com.elnoren.mobile.widget;

import android.widget.AbsListView;

/** Holds the app's list scroll listener type, a plain list scroll listener. */
public class ExtListView {

    public interface OnExtScrollListener extends AbsListView.OnScrollListener {
    }
}
