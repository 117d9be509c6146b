/*
 * Lists the root and the cached tree's folders as a pick list, leaving out folders that are being
 * moved. A tap sends one move request for all the given ids to the chosen folder. On status 1 the
 * activity finishes with a result bundle.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ApiCall;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** The group mover: moves the given groups into the root or a folder, picked from a list. */
public class GroupMoveActivity extends Activity implements AdapterView.OnItemClickListener, ApiCall.Callback {

    /**
     * folderIds and names are parallel lists: index 0 is the root "0", and each list-view position
     * indexes both.
     */
    private final List<String> folderIds = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final List<String> movedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids are collected before addFolders runs, because addFolders uses them to skip moved
        // folders.
        for (GroupId id : getIntent().<GroupId>getParcelableArrayListExtra("groupIds")) {
            movedIds.add(id.getId());
        }
        folderIds.add("0");
        names.add("根目录");
        // Reads the cached tree as it stands. If the cache is empty, only the root is offered.
        addFolders(GroupManager.getInstance(this).getRootGroup());
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    /** Every folder but those being moved and what they hold. */
    private void addFolders(Group parent) {
        for (Group g : parent.getList()) {
            // A moved folder is skipped along with its whole subtree, since recursion only enters
            // folders that are kept. Moving F that holds sub-folder G lists neither, so a folder
            // cannot be moved into itself or into its own descendant.
            if (g.getIsFolder() == 1 && !movedIds.contains(g.getId())) {
                folderIds.add(g.getId());
                names.add(g.getName());
                addFolders(g);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids are joined with commas, so ["12", "34"] becomes "12,34". The position maps straight
        // into folderIds because the adapter shows names in the same order.
        ApiCall.get(ApiUrls.getMoveGroupUrl(LoginManager.getInstance(this).getUid(),
                TextUtils.join(",", movedIds), folderIds.get(position)), this);
    }

    @Override
    public void onResult(Result result) {
        // The message is shown for either outcome. On failure the activity stays open for another
        // pick.
        ToastUtil.showText(this, result.getMessage());
        if (result.getStatus() == 1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("moved", true);
            // The "newFolderList" entry is an empty list.
            bundle.putParcelableArrayList("newFolderList", new ArrayList<Group>());
            setResult(RESULT_OK, new Intent().putExtra("result", bundle));
            finish();
        }
    }
}
