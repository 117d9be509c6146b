/*
 * Lists the root group's top-level items, and a tap sends that one item to the mover screen. The
 * editor always finishes with RESULT_OK and a "result" bundle whose "changed" flag starts false.
 * The flag becomes true, and the editor closes, once the mover reports "moved". A caller therefore
 * reads "changed", not the result code, to decide whether to reload.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnoren.mobile.group.Group;

import java.util.ArrayList;
import java.util.List;

/** The group editor: lists what a folder holds, a tap moves that item; its result tells whether anything changed. */
public class GroupEditActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Kept in the same order as the adapter's names, so a list position indexes both.
     */
    private final List<Group> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // Only the root's direct children are listed; items inside folders are not shown here.
        for (Group g : GroupManager.getInstance(this).getRootGroup().getList()) {
            items.add(g);
            names.add(g.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // Sets the default result up front, so leaving with back still returns OK with changed
        // false.
        setChanged(false);
    }

    private void setChanged(boolean changed) {
        Bundle result = new Bundle();
        result.putBoolean("changed", changed);
        // The flag lives in a Bundle under "result" rather than as a top-level extra.
        setResult(RESULT_OK, new Intent().putExtra("result", result));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group g = items.get(position);
        // Copies just the identifying fields into a small Parcelable for the mover, instead of the
        // whole Group with its subtree.
        GroupId groupId = new GroupId();
        groupId.setId(g.getId());
        groupId.setBbsId(g.getBbsid());
        groupId.setIsFolder(g.getIsFolder());
        groupId.setFolderId(g.getFolderId());
        ArrayList<GroupId> ids = new ArrayList<>();
        ids.add(groupId);
        // The request code comes from the launcher's extra and falls back to 0 when it is absent.
        GroupEditLauncher.openMover(this, ids, getIntent().getIntExtra("moveRequestCode", 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result whose bundle has "moved" true counts as a
        // change.
        if (resultCode == RESULT_OK && data.getBundleExtra("result").getBoolean("moved")) {
            setChanged(true);
            // Closes after the first successful move, so the caller reloads before any further
            // edit.
            finish();
        }
    }
}
