/*
 * Hosts one viewer fragment in the content container, built from the parcelable params in the
 * intent. Back presses go first to the fragment's page history. Results of activities started from
 * this activity are forwarded to the fragment.
 */
package com.elnoren.mobile.webapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.webapp.WebViewerParams;

/** Shows a web page: hosts WebAppViewerFragment with the intent's "webViewerParams". */
public class WebAppViewerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second viewer.
        if (savedInstanceState == null) {
            WebViewerParams params = getIntent().getParcelableExtra("webViewerParams");
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, WebAppViewerFragment.newInstance(params)).commit();
        }
    }

    /** Opens the url in a new viewer with its title bar. */
    public static void open(Context context, String url, String title) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setUseClientTool(1);
        context.startActivity(new Intent(context, WebAppViewerActivity.class).putExtra("webViewerParams", params));
    }

    WebAppViewerFragment getViewer() {
        return (WebAppViewerFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onBackPressed() {
        WebAppViewerFragment viewer = getViewer();
        if (viewer != null && viewer.canGoBack()) {
            viewer.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /** The page plugins start screens from this activity: their results go to the fragment's plugins. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity puts a fragment index in the upper 16 bits of request codes
        // started from a fragment. So only codes started by the activity itself are forwarded
        // here, since the others already reach their fragment through super.
        if ((requestCode >> 16) == 0 && getViewer() != null) {
            getViewer().onActivityResult(requestCode, resultCode, data);
        }
    }
}
