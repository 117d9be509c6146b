/*
 * Builds an ACTION_SEND text intent from a SourceData and lets the user pick the receiving app
 * through the system chooser.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.note.bean.AttWebPage;

/** Forwards a payload to friends through the apps that take shared text. */
public class ForwardHelper {

    public static void forward(Context context, SourceData data) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        AttWebPage page = data.getAttWebPage();
        // Only a web-page payload fills the intent. Without one the chooser still opens, but with
        // no subject or text.
        if (page != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, page.getTitle());
            // The shared text is the title, a newline, then the URL.
            send.putExtra(Intent.EXTRA_TEXT, page.getTitle() + "\n" + page.getUrl());
        }
        context.startActivity(Intent.createChooser(send, "转发"));
    }
}
