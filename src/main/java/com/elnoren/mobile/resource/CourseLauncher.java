package com.elnoren.mobile.resource;

import android.app.Activity;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

/** Opens the user's course centre, a page of the backend. */
public class CourseLauncher {

    public static void launch(Activity activity) {
        WebAppViewerActivity.open(activity, ApiUrls.getMyCourseUrl(), "我的课程");
    }
}
