package com.elnoren.core;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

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

    /** Overridden by the screens that show a keyboard. */
    public void hideSoftKeyboard() {
    }

    /** The host asks this on Back; true means the fragment handles Back in {@link #onBackPressed()}. */
    public boolean canGoBack() {
        return false;
    }

    public void onBackPressed() {
    }
}
