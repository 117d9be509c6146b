/*
 * Assembles a CXIMMessage with one text body and hands it to the chat manager's message manager on
 * a background thread.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.common.ThreadPools;
import com.fanzhou.ui.WebClient;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

import org.json.JSONObject;

/** {to, text}: sends the text as a chat message to the conversation {to} through the app's IM connection. */
public class ChatJsProtocol extends JsProtocol {

    public ChatJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CHAT");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        CXIMMessage message = new CXIMMessage();
        message.setRecvUid(need(data, "to"));
        // Both of these fields are fixed, so every message from the page goes out as a chat-room
        // conversation of chat type.
        message.setConversationType(CXIMDefines.CXIMConversationType.CT_CHATROOM);
        message.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);
        CXIMTextMessageBody body = new CXIMTextMessageBody();
        // Both to and text pass through need before anything is queued.
        body.setTextContent(need(data, "text"));
        message.addBody(body);
        // Sending runs on the shared ThreadPools executor, so handle returns at once and no
        // delivery result is reported to the page.
        ThreadPools.getExecutor().execute(() -> ChatManager.getInstance(activity).getMessageManager().sendMessage(message));
    }
}
