/*
 * On CLIENT_QR_CODE, encodes the call's text as a square QR matrix with ZXing and copies it pixel
 * by pixel into a bitmap. answerPng then saves the bitmap as a cache PNG and answers its path.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fanzhou.ui.WebClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

import java.util.Collections;

/** {text}: draws the text (UTF-8) as a QR code into a PNG in the cache folder; answers {path}. */
public class QrCodeJsProtocol extends JsProtocol {

    /**
     * Width and height in pixels of both the matrix and the bitmap. At 400 by 400 in ARGB_8888,
     * the bitmap holds 160,000 pixels, about 640 KB before compression.
     */
    private static final int SIZE = 400;

    public QrCodeJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_QR_CODE");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // The UTF-8 hint lets non-Latin text encode. An empty or missing text ends the call before
        // anything is drawn.
        BitMatrix matrix = new QRCodeWriter().encode(need(data, "text"), BarcodeFormat.QR_CODE, SIZE, SIZE,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major: index i is column i % SIZE and row i / SIZE, so i = 401 reads
            // matrix cell (1, 1).
            pixels[i] = matrix.get(i % SIZE, i / SIZE) ? Color.BLACK : Color.WHITE;
        }
        answerPng(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
    }
}
