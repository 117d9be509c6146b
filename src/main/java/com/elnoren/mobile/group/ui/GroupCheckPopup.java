/*
 * Shows a centred, focusable popup with a reason box and a send button for a group that must
 * approve joins. Send builds an apply-join URL and restarts a loader under the given id.
 * DataLoader runs the request, and the result is parsed in the background. onLoadFinished shows
 * the message; on status 1 it closes the popup and tells the listener. show must run first, since
 * it sets window, reason and listener.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ApiCall;
import com.elnoren.mobile.group.Group;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ToastUtil;

/** Asks for the reason to join a group that checks its members, and sends the application on its own loader. */
public class GroupCheckPopup implements View.OnClickListener, LoaderManager.LoaderCallbacks<Result>,
        DataLoader.OnCompleteListener {

    /**
     * Called only when the application returns status 1.
     */
    public interface OnCheckListener {
        void onCheckSuccess(Group group);
    }

    private final Context context;
    private final Group group;
    private final LoaderManager loaderManager;
    /**
     * The same id is destroyed and reused on each send, so it needs to be unique to this popup
     * within the LoaderManager.
     */
    private final int loaderId;
    private PopupWindow window;
    private EditText reason;
    private OnCheckListener listener;

    public GroupCheckPopup(Context context, Group group, LoaderManager loaderManager, int loaderId) {
        this.context = context;
        this.group = group;
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
    }

    public void show(View parent, OnCheckListener listener) {
        this.listener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, not dp.
        layout.setPadding(32, 32, 32, 32);
        reason = new EditText(context);
        reason.setHint("加入“" + group.getName() + "”需要验证，请输入申请理由");
        Button send = new Button(context);
        send.setText("申请加入");
        send.setOnClickListener(this);
        layout.addView(reason);
        layout.addView(send);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. true makes the popup focusable
        // so the EditText can take typing.
        window = new PopupWindow(layout, -1, -2, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The reason is trimmed, and an empty reason is still sent.
        args.putString("apiUrl", ApiUrls.getApplyJoinGroupUrl(ApiUrls.getUserId(context), group.getId(),
                reason.getText().toString().trim()));
        // Destroying first makes initLoader build a new loader with these args. Otherwise
        // initLoader would reuse an existing loader with its old URL.
        loaderManager.destroyLoader(loaderId);
        loaderManager.initLoader(loaderId, args, this);
    }

    @Override
    public Loader<Result> onCreateLoader(int id, Bundle args) {
        DataLoader loader = new DataLoader(context, args);
        loader.setOnCompleteListener(this);
        return loader;
    }

    @Override
    public void onCompleteInBackground(Context context, int loaderId, Result result) {
        // Runs on the loader's worker thread, so parsing is done before onLoadFinished sees the
        // result.
        ApiCall.parse(result);
    }

    @Override
    public void onLoadFinished(Loader<Result> loader, Result result) {
        // Destroyed once finished so the same result is not delivered again when loaders restart.
        loaderManager.destroyLoader(loaderId);
        ToastUtil.showText(context, result.getMessage());
        if (result.getStatus() == 1) {
            // On failure the popup stays open with the reason kept, so it can be edited and sent
            // again.
            window.dismiss();
            listener.onCheckSuccess(group);
        }
    }

    @Override
    public void onLoaderReset(Loader<Result> loader) {
    }
}
