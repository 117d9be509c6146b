/*
 * Answers CLIENT_INVITE by opening the invitation code screen. The call's data is never read, so
 * any payload gives the same result.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.group.branch.GroupHomeFragment;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Opens the invitation code screen. */
public class InviteJsProtocol extends JsProtocol {

    public InviteJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_INVITE");
    }

    @Override
    protected void handle(JSONObject data) {
        GroupHomeFragment.startInvitationCode(activity, 0);
    }
}
