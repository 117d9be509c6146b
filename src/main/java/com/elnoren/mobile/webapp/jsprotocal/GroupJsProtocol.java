/*
 * Turns a page's CLIENT_GROUP call into the group screen. handle builds a Group that carries only
 * the call's id and passes it, with the activity, to GroupNavigator.openGroup.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {id}: opens the group's page. */
public class GroupJsProtocol extends JsProtocol {

    public GroupJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_GROUP");
    }

    GroupJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        Group group = new Group();
        // need throws on a missing or empty id, so the base handle logs the call and no screen
        // opens.
        group.setId(need(data, "id"));
        GroupNavigator.openGroup(activity, group);
    }
}
