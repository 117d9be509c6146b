/*
 * Extends InputFormActivity to create a folder: it sets the title and hint and builds the
 * save-folder URL from the user's uid and the typed name.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.InputFormActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.LoginManager;

/** Names a new folder in the root. */
public class GroupFolderEditorActivity extends InputFormActivity {

    /** The home only ever creates folders: folder is null. */
    public static Intent createIntent(Context context, Group folder) {
        // The folder argument is not read, so the intent carries no extras.
        return new Intent(context, GroupFolderEditorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because that is where input gets assigned.
        setTitle("新建文件夹");
        // The hint also serves as the toast text when the user submits an empty name.
        input.setHint("请输入文件夹名称");
    }

    @Override
    protected String buildUrl(String text) {
        // The name arrives already trimmed and non-empty, as InputFormActivity checks that before
        // calling buildUrl.
        return ApiUrls.getSaveFolderUrl(LoginManager.getInstance(this).getUid(), text);
    }
}
