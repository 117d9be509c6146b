/*
 * Form screen that turns the typed course name into the create-course request for the signed-in
 * user.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.InputFormActivity;
import com.elnoren.mobile.login.LoginManager;

/** Creates a course of the current user. */
public class CreateCourseActivity extends InputFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("创建课程");
        input.setHint("请输入课程名称");
    }

    @Override
    protected String buildUrl(String text) {
        // Uses the user's puid, while the invitation form uses the uid.
        return ApiUrls.getCreateCourseUrl(LoginManager.getInstance(this).getCurrentUser().getPuid(), text);
    }
}
