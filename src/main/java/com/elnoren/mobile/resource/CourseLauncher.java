package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

/** Opens the user's course centre, a page of the backend. */
public class CourseLauncher {

    public static void launch(Activity activity) {
        WebViewerParams params = new WebViewerParams();
        params.setTitle("我的课程");
        params.setUrl(ApiUrls.getMyCourseUrl());
        params.setUseClientTool(1);
        activity.startActivity(new Intent(activity, WebAppViewerActivity.class).putExtra("webViewerParams", params));
    }
}
