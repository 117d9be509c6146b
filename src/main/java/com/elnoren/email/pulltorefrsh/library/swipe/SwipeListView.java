/*
 * Extends ListView so that a horizontal swipe on a row opens or closes a row of buttons beside it.
 * Touch handling measures the swipe and sets a single open position. The wrapping MenuAdapter
 * redraws every row and adds buttons from the MenuBuilder only to the open one. Tapping a button
 * closes the menu, then calls the click callback with the position, the menu and the button index.
 * The builder and callbacks can be swapped at any time and take effect from the next redraw.
 */
package com.elnoren.email.pulltorefrsh.library.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuBuilder;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuItemClickCallback;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeStateCallback;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

/** A ListView whose rows show their menu buttons (from the MenuBuilder) after a swipe to the left; one row at a time. */
public class SwipeListView extends ListView {
    private MenuBuilder menuBuilder;
    private MenuItemClickCallback clickCallback;
    private SwipeStateCallback stateCallback;
    private MenuAdapter menuAdapter;
    /**
     * -1 means no row is open. Positions exclude header views, matching the wrapped adapter's
     * indexes.
     */
    private int openPosition = -1;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;

    public SwipeListView(Context context) {
        super(context);
    }

    public void setMenuBuilder(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public void setOnMenuItemClickCallback(MenuItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setSwipeStateCallback(SwipeStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped here so rows can carry buttons; a null adapter clears the list.
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    /** Shows the menu of the row at position (headers not counted); -1 closes it. */
    public void openMenu(int position) {
        openPosition = position;
        // Only the position changes, and all rows redraw, so the previously open row loses its
        // buttons in the same pass.
        if (menuAdapter != null) menuAdapter.notifyDataSetChanged();
    }

    public void closeMenu() {
        if (openPosition != -1) openMenu(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Header rows are subtracted out. Touching a header or empty space gives a negative
            // value, and the release then skips the swipe check.
            downPosition = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition >= 0) {
            float dx = ev.getX() - downX;
            // A swipe needs horizontal travel over a quarter of the width and more than twice the
            // vertical travel. On a 1080 px list, 300 px left with 100 px down counts; 300 px left
            // with 200 px down does not.
            if (Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                if (stateCallback != null) stateCallback.onSwipeStart(downPosition);
                // A left swipe opens this row; a right swipe closes whatever row is open.
                openMenu(dx < 0 ? downPosition : -1);
                if (stateCallback != null) stateCallback.onSwipeEnd(downPosition);
                // The release becomes a cancel so ListView does not also take it as a tap on the
                // row.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row with its menu buttons. */
    private class MenuAdapter extends BaseAdapter {
        final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int position) { return inner.getItem(position); }
        @Override public long getItemId(int position) { return inner.getItemId(position); }
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
        @Override public int getItemViewType(int position) { return inner.getItemViewType(position); }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row layout is reused, and its first child goes back to the inner adapter as the
            // recycled content view.
            LinearLayout row = convertView != null ? (LinearLayout) convertView : new LinearLayout(getContext());
            View content = inner.getView(position, row.getChildCount() > 0 ? row.getChildAt(0) : null, row);
            // Children are cleared only after the inner view is obtained, so buttons left from
            // another position never stay.
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            if (position != openPosition || menuBuilder == null) return row;
            // The menu is rebuilt on each draw of the open row and gets the inner view type, so
            // builders can vary the items by type.
            final SwipeItemMenu menu = new SwipeItemMenu(inner.getItemViewType(position));
            menuBuilder.createMenu(menu);
            for (int i = 0; i < menu.getItems().size(); i++) {
                final int index = i;
                TextView button = new TextView(getContext());
                button.setText(menu.getItems().get(i));
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.WHITE);
                // Buttons alternate by index, grey first and then red.
                button.setBackgroundColor(i % 2 == 0 ? 0xFF9E9E9E : 0xFFE53935);
                button.setPadding(24, 0, 24, 0);
                button.setOnClickListener(v -> {
                    // The menu shuts before the callback runs, and the callback gets the position
                    // captured when the row was drawn.
                    closeMenu();
                    if (clickCallback != null) clickCallback.onMenuItemClick(position, menu, index);
                });
                row.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return row;
        }
    }
}
