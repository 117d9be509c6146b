/* Stand-in for the IM SDK's message (not served by any registry): its id is set when it is sent. */
package com.ndk.cxim;

import com.ndk.cxim.messageBody.CXIMTextMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CXIMMessage {

    private String messageId;
    private String recvUid;
    private CXIMDefines.CXMessagetype messageType;
    private CXIMDefines.CXIMConversationType conversationType;
    private final List<CXIMTextMessageBody> bodies = new ArrayList<>();
    private final Map<String, String> attributes = new HashMap<>();

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getRecvUid() { return recvUid; }
    public void setRecvUid(String recvUid) { this.recvUid = recvUid; }
    public void setMessageType(CXIMDefines.CXMessagetype type) { messageType = type; }
    public void setConversationType(CXIMDefines.CXIMConversationType type) { conversationType = type; }
    public void addBody(CXIMTextMessageBody body) { bodies.add(body); }
    /** The first body, or null. */
    public CXIMTextMessageBody getBody() { return bodies.isEmpty() ? null : bodies.get(0); }
    public void setAttribute(String key, String value) { attributes.put(key, value); }
}
