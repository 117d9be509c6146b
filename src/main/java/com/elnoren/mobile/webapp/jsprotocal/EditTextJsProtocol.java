/*
 * Builds an EditText prefilled from the page's hint and text and wraps it in a CustomDialog.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.widget.EditText;

import com.elnoren.core.widget.CustomDialog;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {hint, text}: an input dialog that answers {text} on OK. */
public class EditTextJsProtocol extends JsProtocol {

    public EditTextJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_EDIT_TEXT");
    }

    /**
     * Takes the name so that a subclass in this package can reuse the dialog under another
     * protocol.
     */
    EditTextJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) {
        EditText input = new EditText(activity);
        input.setHint(data.optString("hint"));
        input.setText(data.optString("text"));
        // Only OK answers, and it reads the field at tap time. Cancel has no listener, so the page
        // hears nothing when the user backs out.
        new CustomDialog(activity).setView(input).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> answer("text", input.getText().toString())).show();
    }
}
