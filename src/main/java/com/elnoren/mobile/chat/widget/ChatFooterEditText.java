/*
 * Adds nothing to a plain EditText except the constructor used when the chat input is inflated
 * from XML.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The chat input box. */
public class ChatFooterEditText extends EditText {

    public ChatFooterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
