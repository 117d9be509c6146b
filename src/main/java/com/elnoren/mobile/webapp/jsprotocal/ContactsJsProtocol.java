/*
 * Overrides onResult to turn the picked contact URI into a single query for name and number.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.fanzhou.ui.WebClient;

/** Picks a phone contact; answers {name, phone}. */
public class ContactsJsProtocol extends PickJsProtocol {

    public ContactsJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_CONTACTS");
    }

    /**
     * Takes the name so that a subclass in this package can reuse the contact pick under another
     * protocol.
     */
    ContactsJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name, new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI));
    }

    @Override
    protected void onResult(Intent data) {
        // The projection fixes the column order, so index 0 is the display name and index 1 is the
        // number. Try-with-resources closes the cursor afterwards.
        try (Cursor c = activity.getContentResolver().query(data.getData(),
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            // A null or empty cursor sends no answer at all.
            if (c != null && c.moveToFirst()) {
                answer("name", c.getString(0), "phone", c.getString(1));
            }
        }
    }
}
