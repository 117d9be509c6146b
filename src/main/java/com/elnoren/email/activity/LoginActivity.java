package com.elnoren.email.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elnoren.email.R;
import com.elnoren.email.bean.MailAccount;

/** The email module's launcher: logs in with an address and a password through LoginTask. */
public class LoginActivity extends Activity implements View.OnClickListener {
    EditText addressView;
    EditText passwordView;
    View loadingView;
    volatile String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_activity_login);
        addressView = findViewById(R.id.et_address);
        passwordView = findViewById(R.id.et_password);
        loadingView = findViewById(R.id.tv_loading);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        password = passwordView.getText().toString();
        loadingView.setVisibility(View.VISIBLE);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new LoginTask(this, new MailAccount(addressView.getText().toString().trim())));
    }

    /** Called on the login thread once the session is open. */
    void onSessionCreated() {
        dismissLoading();
    }

    /** Safe from any thread. */
    void dismissLoading() {
        runOnUiThread(() -> loadingView.setVisibility(View.GONE));
    }
}
