/*
 * On CLIENT_MENU, shows the title bar's operation button with a "more" icon. A tap on the button
 * opens a drop-down of the call's items, and the chosen index is answered through
 * PopupMenuJsProtocol.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

import java.util.List;

import org.json.JSONObject;

/** {items:[text]}: a title bar button that opens a menu of the items; a choice answers {index}. */
public class MenuJsProtocol extends PopupMenuJsProtocol {

    public MenuJsProtocol(Activity activity, View rootView, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, rootView, webClient, "CLIENT_MENU");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // Items are read before the button is touched, so a missing items array ends the call and
        // leaves the button as it was.
        List<String> items = items(data);
        ((ImageView) rootView.findViewById(R.id.ivOper)).setImageResource(android.R.drawable.ic_menu_more);
        View button = rootView.findViewById(R.id.btnOper);
        button.setVisibility(View.VISIBLE);
        // The listener replaces any earlier one, so each new call's items replace the previous
        // menu.
        button.setOnClickListener(v -> showMenu(items, v));
    }
}
