/*
 * Backs a list view with the message list it is given, holding that list by reference. Changes to
 * the list show up only after the adapter is told to redraw.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.chat.util.SmileUtils;
import com.ndk.cxim.CXIMMessage;

import java.util.List;

/** One row per chat message, oldest first: its text with the smileys drawn. */
class LiveMessageAdapter extends BaseAdapter {

    final Context context;
    final List<CXIMMessage> messages;

    LiveMessageAdapter(Context context, List<CXIMMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public CXIMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when messages are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to TextView, which holds because every row this adapter makes is
        // a TextView.
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        CXIMMessage message = getItem(position);
        // A null body or null text shows an empty row, so null is never passed to SmileUtils.
        String text = message.getBody() != null ? message.getBody().getTextContent() : null;
        row.setText(SmileUtils.getSmiledText(context, text != null ? text : ""));
        return row;
    }
}
