/*
 * Shows a single TextView, padded 24 dp on each side, as the whole content of a plain Dialog;
 * setMessageText replaces its text.
 */
package com.elnoren.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fanzhou.util.DisplayUtil;

/** A plain message box: one line of text. */
public class MessageDialog extends Dialog {

    private final TextView messageView;

    public MessageDialog(Context context) {
        super(context);
        messageView = new TextView(context);
        int pad = DisplayUtil.dp2px(context, 24);
        messageView.setPadding(pad, pad, pad, pad);
        setContentView(messageView);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }
}
