/*
 * Builds a horizontal row in code: a square icon, text filling the free width, and a count badge
 * that stays hidden until showRedDot. Each setter changes one child.
 */
package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fanzhou.util.DisplayUtil;

/** An entry row of the home list: icon, text and a red badge with a count. */
public class HomeEntryItem extends LinearLayout {

    private final ImageView icon;
    private final TextView text;
    private final TextView badge;

    public HomeEntryItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // A single 12 dp padding, converted by DisplayUtil.dp2px, sizes the row padding and the
        // gaps beside the text. Half of it pads the badge, and three times it sizes the icon.
        int pad = DisplayUtil.dp2px(getContext(), 12);
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setPadding(pad, 0, pad, 0);
        badge = new TextView(context);
        badge.setTextColor(0xffffffff);
        badge.setBackgroundColor(0xffe53935);
        badge.setPadding(pad / 2, 0, pad / 2, 0);
        badge.setVisibility(GONE);
        // At 12 dp the icon is a 36 dp square.
        addView(icon, new LayoutParams(3 * pad, 3 * pad));
        // Width 0 with weight 1 gives the text all the width the icon and badge leave free.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(badge);
    }

    public void setIcon(int resId) { icon.setImageResource(resId); }
    public void setText(String s) { text.setText(s); }
    public void setTextColor(int color) { text.setTextColor(color); }
    /**
     * Only sets the number; the badge appears after showRedDot.
     */
    public void setRedCount(int count) { badge.setText(String.valueOf(count)); }
    public void showRedDot() { badge.setVisibility(VISIBLE); }
    public void hideRedDot() { badge.setVisibility(GONE); }

    /** A highlighted entry stands out with a tinted background. */
    public void enableHighlight() {
        // Alpha 0x14 is 20 of 255, so the blue is a faint tint over whatever is behind the row.
        setBackgroundColor(0x140066cc);
    }
}
