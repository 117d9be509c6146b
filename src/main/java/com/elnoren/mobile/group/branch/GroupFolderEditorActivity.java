package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.InputFormActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.LoginManager;

/** Names a new folder, or renames the given one. */
public class GroupFolderEditorActivity extends InputFormActivity {

    private Group folder;

    /** folder null: a new folder in the root. */
    public static Intent createIntent(Context context, Group folder) {
        return new Intent(context, GroupFolderEditorActivity.class).putExtra("folder", folder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folder = getIntent().getParcelableExtra("folder");
        setTitle(folder == null ? "新建文件夹" : "重命名文件夹");
        input.setHint("请输入文件夹名称");
        if (folder != null) {
            input.setText(folder.getName());
        }
    }

    @Override
    protected String buildUrl(String text) {
        return ApiUrls.getSaveFolderUrl(LoginManager.getInstance(this).getUid(),
                folder == null ? "" : folder.getId(), text);
    }
}
