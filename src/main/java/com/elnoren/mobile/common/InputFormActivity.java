package com.elnoren.mobile.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elnoren.mobile.R;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

/** A screen with one text field that sends it to the backend and closes with RESULT_OK once the backend takes it. */
public abstract class InputFormActivity extends Activity implements View.OnClickListener, ApiCall.Callback {

    protected EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_form);
        input = findViewById(R.id.et_input);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    /** The backend call that saves the text. */
    protected abstract String buildUrl(String text);

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtil.showText(this, String.valueOf(input.getHint()));
        } else {
            ApiCall.get(buildUrl(text), this);
        }
    }

    @Override
    public void onResult(Result result) {
        ToastUtil.showText(this, result.getMessage());
        if (result.getStatus() == 1) {
            onSaved();
        }
    }

    protected void onSaved() {
        setResult(RESULT_OK);
        finish();
    }
}
