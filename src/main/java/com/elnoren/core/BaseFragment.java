package com.elnoren.core;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The base of the app's tab and screen fragments: the host activity, the tab's show callback,
 * back handling for the host, and small view helpers.
 */
public class BaseFragment extends Fragment {

    /** The host activity, set on attach (the screens name it activity, hostActivity or attachedActivity). */
    protected Activity activity;
    protected Activity hostActivity;
    protected Activity attachedActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        hostActivity = activity;
        attachedActivity = activity;
    }

    /** Called when the tab that holds this fragment becomes visible. */
    public void onShow() {
    }

    /** True when the host is gone or finishing, or this fragment is no longer added. */
    public boolean isFinishing() {
        Activity host = getActivity();
        return host == null || host.isFinishing() || !isAdded() || isRemoving();
    }

    protected View findView(View root, int id) {
        return root.findViewById(id);
    }

    public void hideSoftKeyboard() {
        Activity host = getActivity();
        if (host == null || host.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(host.getCurrentFocus().getWindowToken(), 0);
    }

    /** The host asks this on Back; true means the fragment handles Back in {@link #onBackPressed()}. */
    public boolean canGoBack() {
        return false;
    }

    public void onBackPressed() {
    }
}
