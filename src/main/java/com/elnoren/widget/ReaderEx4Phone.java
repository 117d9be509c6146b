/*
 * Shows a text file in a padded scroll view. The whole file is read as UTF-8 on a pool thread, and
 * the text is set on the UI thread.
 */
package com.elnoren.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.video.util.VideoLog;
import com.fanzhou.util.DisplayUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The built-in reader: shows the text of the book file the intent's data names. */
public class ReaderEx4Phone extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        int pad = DisplayUtil.dp2px(this, 16);
        text.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        // The intent must carry a data uri; only its path is used, as a local file.
        final File file = new File(getIntent().getData().getPath());
        setTitle(file.getName());
        ThreadPools.getExecutor().execute(() -> {
            try {
                String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                runOnUiThread(() -> text.setText(content));
            } catch (Exception e) {
                // A read error is only logged, so the screen stays empty under the file's name.
                VideoLog.debug("reader %s: %s", file, e);
            }
        });
    }
}
