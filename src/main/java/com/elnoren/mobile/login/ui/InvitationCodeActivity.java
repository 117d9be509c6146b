/*
 * Form screen whose typed invitation code becomes the bind request for the signed-in user's uid.
 * Once the base form reports a save, the user's needInputCode flag is cleared and stored, and the
 * back key is held while the intent demands binding.
 */
package com.elnoren.mobile.login.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.InputFormActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.ToastUtil;

/** Binds the user's invitation code; with "mustBindHome" 1 the screen can't be left before that. */
public class InvitationCodeActivity extends InputFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("邀请码");
        input.setHint("请输入邀请码");
    }

    @Override
    protected String buildUrl(String text) {
        return ApiUrls.getInvitationCodeUrl(LoginManager.getInstance(this).getUid(), text);
    }

    @Override
    protected void onSaved() {
        // The flag is cleared on the current user and the user is handed back to
        // LoginManager.login before super.onSaved runs, so the stored user already has
        // needInputCode 0 when the base class finishes the save.
        UserInfo user = LoginManager.getInstance(this).getCurrentUser();
        user.setNeedInputCode(0);
        LoginManager.getInstance(this).login(user);
        super.onSaved();
    }

    @Override
    public void onBackPressed() {
        // A missing extra reads as 0, so only callers that pass 1 block the back key.
        if (getIntent().getIntExtra("mustBindHome", 0) == 1) {
            ToastUtil.showText(this, "请先输入邀请码");
        } else {
            super.onBackPressed();
        }
    }
}
