package com.elnoren.mobile.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.branch.GroupHomeFragment;
import com.elnoren.mobile.main.Model.ChangeToHomeEvent;
import com.elnoren.mobile.resource.home.DoubleClickEvent;

import org.greenrobot.eventbus.EventBus;

/** The app's launcher: the home tab (the group list) above the bottom tab bar. */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private static final long DOUBLE_TAP_MS = 500;
    private GroupHomeFragment homeFragment;
    private long lastTabClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeFragment = (GroupHomeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (homeFragment == null) {
            homeFragment = GroupHomeFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment).commit();
        }
        findViewById(R.id.tab_home).setOnClickListener(this);
    }

    /** The home tab: a tap shows it again, a second tap within half a second is a double tap. */
    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (lastTabClick != 0 && now - lastTabClick < DOUBLE_TAP_MS) {
            lastTabClick = 0;
            EventBus.getDefault().post(new DoubleClickEvent());
        } else {
            lastTabClick = now;
            EventBus.getDefault().post(new ChangeToHomeEvent());
            homeFragment.onShow();
        }
    }

    /** The home tab starts its editors from this activity; their results go on to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
