/*
 * Starts the capture screen through the inherited pick flow and answers the page with the text it
 * scanned.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;
import com.google.zxing.client.android.CaptureActivity2;

/** Opens the scanner; answers {text} of the code it read. */
public class ScanQrCodeJsProtocol extends PickJsProtocol {

    public ScanQrCodeJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SCAN_QR_CODE", new Intent(activity, CaptureActivity2.class));
    }

    @Override
    protected void onResult(Intent data) {
        // Reads the SCAN_RESULT extra of the returned intent; getStringExtra gives null when that
        // extra is absent.
        answer("text", data.getStringExtra("SCAN_RESULT"));
    }
}
