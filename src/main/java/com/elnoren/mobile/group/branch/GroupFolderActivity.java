/*
 * Shows the contents of a folder passed in as a Parcelable Group, and a tap opens the tapped group
 * or subfolder through GroupNavigator.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.mobile.group.Group;

import java.util.ArrayList;

/** What a folder holds; a tap opens a group or a folder within. */
public class GroupFolderActivity extends Activity implements AdapterView.OnItemClickListener {

    private GroupListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parcel carries the folder's whole subtree, so no load is needed to list it.
        Group folder = getIntent().getParcelableExtra("folder");
        setTitle(folder.getName());
        ListView listView = new ListView(this);
        // Passing a non-null folder turns row actions off, and the empty recommended list keeps
        // only the folder's own items.
        adapter = new GroupListAdapter(this, folder.getList(), new ArrayList<Group>(), folder, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no header views, the list position is already the adapter index.
        GroupNavigator.openGroup(this, adapter.getItem(position));
    }
}
