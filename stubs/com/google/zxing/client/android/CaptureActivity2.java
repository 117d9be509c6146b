/*
 * Stand-in for the scanner screen com.google.zxing.client.android.CaptureActivity2 (a camera screen, not in zxing
 * core): a plain screen where the code's text is typed instead of scanned; it returns it as SCAN_RESULT.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity2 extends Activity implements View.OnClickListener {

    public static final String SCAN_RESULT = "SCAN_RESULT";
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("输入二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(this);
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, input.getText().toString()));
        finish();
    }
}
