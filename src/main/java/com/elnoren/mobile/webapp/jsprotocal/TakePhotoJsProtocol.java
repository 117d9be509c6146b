package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.fanzhou.ui.WebClient;

/** Takes a photo with the camera app; answers {path} of its picture, saved as a PNG in the cache folder. */
public class TakePhotoJsProtocol extends PickJsProtocol {

    public TakePhotoJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_TAKE_PHOTO", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    @Override
    protected void onResult(Intent data) throws Exception {
        answerPng((Bitmap) data.getParcelableExtra("data"));
    }
}
