package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.elnoren.mobile.group.Group;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** The group editor: picks what a folder holds and moves it; its result tells whether anything changed. */
public class GroupEditActivity extends Activity implements View.OnClickListener {

    private final List<Group> items = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupId rootId = getIntent().getParcelableExtra("rootId");
        Group folder = GroupManager.getInstance(this).findFolder(rootId.getId());
        List<String> names = new ArrayList<>();
        for (Group g : folder == null ? items : folder.getList()) {
            items.add(g);
            names.add(g.getName());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button move = new Button(this);
        move.setText("移动到");
        move.setOnClickListener(this);
        listView.addFooterView(move);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        setContentView(listView);
        setChanged(false);
    }

    private void setChanged(boolean changed) {
        Bundle result = new Bundle();
        result.putBoolean("changed", changed);
        setResult(RESULT_OK, new Intent().putExtra("result", result));
    }

    @Override
    public void onClick(View v) {
        ArrayList<GroupId> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (listView.isItemChecked(i)) {
                GroupId id = new GroupId();
                id.setId(items.get(i).getId());
                id.setBbsId(items.get(i).getBbsid());
                id.setIsFolder(items.get(i).getIsFolder());
                id.setFolderId(items.get(i).getFolderId());
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            ToastUtil.showText(this, "请选择小组");
        } else {
            GroupEditLauncher.openMover(this, ids, getIntent().getIntExtra("moveRequestCode", 0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data.getBundleExtra("result").getBoolean("moved")) {
            setChanged(true);
            finish();
        }
    }
}
