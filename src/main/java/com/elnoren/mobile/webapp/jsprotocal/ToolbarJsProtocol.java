/*
 * Adds a row of page-defined text buttons to the title bar's operation view. The row is created on
 * the first call and kept. Each later call refills it through the inherited fillButtons and then
 * restyles every child, and onPageResume shows the operation view again when buttons exist.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.DisplayUtil;

import org.json.JSONObject;

/** {buttons:[{text}]}: text buttons in the title bar's operation area; a tap answers {index}. */
public class ToolbarJsProtocol extends JsProtocol {

    private final View operation;
    private LinearLayout bar;

    public ToolbarJsProtocol(Activity activity, WebClient webClient, View rootView, WebViewerParams params,
                             WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_TOOLBAR");
        operation = rootView.findViewById(R.id.btnOper);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        if (bar == null) {
            // This cast needs the btnOper view to be a ViewGroup.
            bar = new LinearLayout(activity);
            ((ViewGroup) operation).addView(bar);
        }
        fillButtons(bar, data.optJSONArray("buttons"));
        int padding = DisplayUtil.dp2px(activity, 6);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView button = (TextView) bar.getChildAt(i);
            button.setBackground(null);
            // TextView.setMinWidth and View.setMinimumWidth are separate minimums; both are
            // cleared so a short label is not widened.
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            button.setPadding(padding, 0, padding, 0);
        }
        // The operation view copies the row's visibility, so whatever fillButtons sets there
        // decides whether it shows.
        operation.setVisibility(bar.getVisibility());
    }

    /** The viewer shows again: the page's buttons come back. */
    public void onPageResume() {
        if (bar != null && bar.getChildCount() > 0) {
            operation.setVisibility(View.VISIBLE);
        }
    }
}
