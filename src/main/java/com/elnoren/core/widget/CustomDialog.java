/*
 * Gathers a dialog's title, view, message and buttons into one AlertDialog.Builder through chained
 * setters that each return this, and builds the dialog only when show is called. The resource-id
 * button overloads turn the id into text through the context and then call the string versions.
 */
package com.elnoren.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The app's confirm dialog: a message with up to two buttons; a button closes the dialog after its listener. */
public class CustomDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    /**
     * Holds only the dialog built by the latest show. It is null until show runs, so dismiss does
     * nothing before then.
     */
    private AlertDialog dialog;

    public CustomDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public CustomDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public CustomDialog setView(View view) {
        builder.setView(view);
        return this;
    }

    public CustomDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public CustomDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public CustomDialog setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(textRes), listener);
    }

    public CustomDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public CustomDialog setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(textRes), listener);
    }

    public void show() {
        // Each call builds a new dialog from the same builder. Setters called after show therefore
        // affect only the next show, and dismiss can no longer reach a dialog built earlier.
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
