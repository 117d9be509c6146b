/* Stand-in for the IM SDK's com.ndk.cxim.CXIMDefines (not served by any registry): its message and conversation types. */
package com.ndk.cxim;

public class CXIMDefines {

    public enum CXMessagetype { MT_Chat }

    public enum CXIMConversationType { CT_CHATROOM }
}
