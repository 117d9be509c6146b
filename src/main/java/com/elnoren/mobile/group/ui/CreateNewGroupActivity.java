package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.InputFormActivity;
import com.elnoren.mobile.login.LoginManager;

/** Creates a group in the folder of the "folderid" extra; the creator joins it. */
public class CreateNewGroupActivity extends InputFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("创建小组");
        input.setHint("请输入小组名称");
    }

    @Override
    protected String buildUrl(String text) {
        return ApiUrls.getCreateGroupUrl(LoginManager.getInstance(this).getUid(), text,
                getIntent().getStringExtra("folderid"));
    }
}
