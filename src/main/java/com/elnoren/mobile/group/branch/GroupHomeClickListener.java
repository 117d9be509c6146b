/*
 * Routes taps on GroupHomeFragment's search bar, course entry, add button and toolbar to the
 * matching action.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

class GroupHomeClickListener implements View.OnClickListener {

    final GroupHomeFragment fragment;

    GroupHomeClickListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The search bar and course item are matched by view identity, and the button and toolbar
        // by id.
        if (v == fragment.searchBar) {
            // Opens the group search page in the web app viewer.
            WebAppViewerActivity.open(fragment.getActivity(), ApiUrls.getGroupSearchUrl(), "搜索");
        } else if (v == fragment.myCourseItem) {
            fragment.openCourseCenter();
        } else if (v.getId() == R.id.btnRight) {
            fragment.showAddMenu();
        } else if (v.getId() == R.id.toolbar) {
            // A tap on the title bar takes the list back to the top.
            fragment.scrollListNearTop();
        }
    }
}
