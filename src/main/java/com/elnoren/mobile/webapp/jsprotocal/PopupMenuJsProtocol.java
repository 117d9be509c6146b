/*
 * Shows a drop-down list of the call's strings and answers the page with the index the user picks.
 * MenuJsProtocol reuses items and showMenu for its title bar button.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.widget.PopupMenuView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** {items:[text]}: a drop-down menu under the title bar; a choice answers {index}. */
public class PopupMenuJsProtocol extends JsProtocol {

    /**
     * The viewer's root view. It is searched for the title view that anchors the menu, and
     * subclasses find their own buttons in it.
     */
    final View rootView;

    public PopupMenuJsProtocol(Activity activity, View rootView, WebClient webClient, WebAppViewerFragment fragment) {
        this(activity, rootView, webClient, "CLIENT_POPUP_MENU");
    }

    /**
     * Takes the name so a subclass answers under its own notification name.
     */
    PopupMenuJsProtocol(Activity activity, View rootView, WebClient webClient, String name) {
        super(activity, webClient, name);
        this.rootView = rootView;
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // The menu hangs from the view with id title, placed with Gravity.RIGHT | Gravity.TOP.
        showMenu(items(data), rootView.findViewById(R.id.title));
    }

    /**
     * getJSONArray throws when items is missing or not an array, which ends the call. getString
     * turns numbers into text, so [1, "a"] gives ["1", "a"]; an empty array gives an empty menu.
     */
    static List<String> items(JSONObject data) throws Exception {
        JSONArray array = data.getJSONArray("items");
        List<String> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getString(i));
        }
        return items;
    }

    void showMenu(List<String> items, View anchor) {
        PopupMenuView menu = new PopupMenuView();
        menu.init(activity, items);
        menu.showAsDropDown(anchor, Gravity.RIGHT | Gravity.TOP);
        // Picking an item dismisses the menu before answering. The position is the item's 0-based
        // index in items.
        menu.setOnItemClickListener((parent, view, position, id) -> {
            menu.dismiss();
            answer("index", position);
        });
    }
}
