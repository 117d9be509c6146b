/* Stand-in for the IM SDK's message callbacks (not served by any registry). */
package com.ndk.cxim.delegate;

import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

public interface CXIMMessageDelegate {
    void didReceiveMessage(CXIMMessage message);
    void didSendMessage(CXIMMessage message, int state);
    void didUpdateMessage(CXIMMessage message);
    void didDisconnect();
    void didDeleteMessage(CXIMMessage message);
    void didReceiveMessages(ArrayList<CXIMMessage> messages);
    void didDownloadAttachment(CXIMMessage message, boolean success);
    void didUploadAttachment(CXIMMessage message, boolean success);
    void didUpdateProgress(CXIMMessage message, float percent);
}
