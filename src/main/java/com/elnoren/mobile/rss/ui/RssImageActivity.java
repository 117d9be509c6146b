package com.elnoren.mobile.rss.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.video.util.VideoLog;

import java.io.InputStream;
import java.net.URL;

/** Shows the image at the intent's "imgUrl" full screen; a tap closes it. */
public class RssImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        final String url = getIntent().getStringExtra("imgUrl");
        ThreadPools.getExecutor().execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                runOnUiThread(() -> image.setImageBitmap(bitmap));
            } catch (Exception e) {
                VideoLog.debug("image %s: %s", url, e);
            }
        });
    }
}
