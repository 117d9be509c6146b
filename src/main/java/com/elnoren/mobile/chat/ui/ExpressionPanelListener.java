/*
 * Callbacks from the chat input's expression panel; onSendText returns a boolean to the panel, and
 * ExpressionPanelFragment calls only onSmileySelected.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.util.SmileUtils;

public interface ExpressionPanelListener {
    void onTabSelected(int tab);
    boolean onSendText(CharSequence text);
    void onExpressionSelected(ExpressionInfo expressionInfo);
    void onPanelClosed();
    void onSmileySelected(SmileUtils.Smiley smiley);
}
