/*
 * Runs on the loader's background thread. It parses the backend envelope and, when data is an
 * object, swaps it for a ListData of groups so the UI thread gets ready-made items.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.common.ApiCall;
import com.elnoren.mobile.group.Group;
import com.fanzhou.loader.ListData;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

import org.json.JSONObject;

class GroupDataCompleteListener implements DataLoader.OnCompleteListener {

    final GroupHomeFragment fragment;

    GroupDataCompleteListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleteInBackground(Context context, int loaderId, Result result) {
        // Action replies carry a status and a message; the recommendation list also carries data.list.
        ApiCall.parse(result);
        // Only an object payload is converted. Array, primitive or missing data is left exactly as
        // parse set it.
        if (result.getData() instanceof JSONObject) {
            ListData<Group> data = new ListData<>();
            data.setList(GroupManager.parseList(((JSONObject) result.getData()).optJSONArray("list")));
            // Replaces the JSONObject, so consumers must expect ListData, not raw JSON.
            result.setData(data);
        }
    }
}
