/*
 * Stand-in for the shared library's com.fanzhou.widget.SwipeListView (not served by any registry): a list whose
 * rows open their actions (the row's child tagged "swipe_back") on a leftward swipe. Pull-to-refresh is not
 * rebuilt: the app only ever switches it off, so the list never refreshes.
 */
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SwipeListView extends ListView {

    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_DEFAULT = 1;
    public static final String BACK_VIEW_TAG = "swipe_back";

    private int swipeMode = SWIPE_MODE_DEFAULT;
    private float downX, downY;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setSwipeMode(int mode) {
        swipeMode = mode;
    }

    public boolean isRefreshing() {
        return false;
    }

    public void onRefreshComplete() {
    }

    /** Shows the actions of the row at the list position, closing any other. */
    public void openItem(int position) {
        closeOpenedItems();
        View row = getChildAt(position - getFirstVisiblePosition());
        View back = row == null ? null : row.findViewWithTag(BACK_VIEW_TAG);
        if (back != null) {
            back.setVisibility(VISIBLE);
        }
    }

    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View back = getChildAt(i).findViewWithTag(BACK_VIEW_TAG);
            if (back != null) {
                back.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeMode != SWIPE_MODE_NONE) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > 80 && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                int position = pointToPosition((int) downX, (int) downY);
                if (dx < 0 && position != INVALID_POSITION) {
                    openItem(position);
                } else {
                    closeOpenedItems();
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
