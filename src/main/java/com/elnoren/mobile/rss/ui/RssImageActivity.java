/*
 * Bare activity that builds one full-window ImageView in code, loads the intent's "imgUrl" into it
 * and finishes on a tap.
 */
package com.elnoren.mobile.rss.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.fanzhou.util.ImageUtil;

/** Shows the image at the intent's "imgUrl" full screen; a tap closes it. */
public class RssImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // FIT_CENTER scales the whole image into view and keeps its aspect ratio; the black
        // background fills the rest.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        ImageUtil.loadImage(this, getIntent().getStringExtra("imgUrl"), image, 0);
    }
}
