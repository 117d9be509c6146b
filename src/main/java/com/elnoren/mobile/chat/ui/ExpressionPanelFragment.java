/*
 * Builds the smiley panel in code as one row of image keys, one for each entry of
 * SmileUtils.SMILEYS including the delete key. Each key carries its Smiley as its tag, and a tap
 * passes that Smiley to the listener set through setListener; with no listener set, taps do
 * nothing.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoren.mobile.chat.util.SmileUtils;

/** The emoji panel: one key per smiley (the last deletes); a tap goes to the listener. */
public class ExpressionPanelFragment extends Fragment implements View.OnClickListener {

    private ExpressionPanelListener listener;

    public void setListener(ExpressionPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        for (SmileUtils.Smiley smiley : SmileUtils.SMILEYS) {
            ImageView key = new ImageView(getActivity());
            key.setImageResource(smiley.resId);
            // The padding is in pixels, not dp.
            key.setPadding(24, 24, 24, 24);
            // The smiley code also serves as the key's accessibility description.
            key.setContentDescription(smiley.key);
            key.setTag(smiley);
            key.setOnClickListener(this);
            panel.addView(key);
        }
        return panel;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Every key gets its Smiley tag in onCreateView, so the cast always finds one.
            listener.onSmileySelected((SmileUtils.Smiley) v.getTag());
        }
    }
}
