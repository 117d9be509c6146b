/*
 * Reuses the inherited forwarding behaviour unchanged under the name CLIENT_SHARE_TO_FRIEND.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class ShareToFriendJsProtocol extends ForwardJsProtocol {

    public ShareToFriendJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SHARE_TO_FRIEND");
    }
}
