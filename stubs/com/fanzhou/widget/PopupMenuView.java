/* Stand-in for the shared library's com.fanzhou.widget.PopupMenuView (not served by any registry): a drop-down text menu. */
package com.fanzhou.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.View;

import java.util.List;

public class PopupMenuView {

    private PopupWindow window;
    private ListView listView;

    public void init(Context context, List<String> items) {
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        window = new PopupWindow(listView, 400, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setOutsideTouchable(true);
    }

    public void showAsDropDown(View anchor, int gravity) {
        window.showAsDropDown(anchor, 0, 0, gravity);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        window.dismiss();
    }
}
