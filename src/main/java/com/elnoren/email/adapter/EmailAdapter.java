/*
 * Backs a ListView with the owner's email list through a private snapshot, rows, taken on each
 * notifyDataSetChanged, so the count and positions stay fixed between refreshes. The selection is
 * a set of mail IDs that exists only when the adapter is built selectable, so toggle, select and
 * both selected getters require a selectable adapter. Each row shows the sender, subject, date, a
 * star mark and an unread dot, and selected rows get a light blue background.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Email;
import com.elnoren.email.enums.SwipeMenuType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The rows of an email list (shared with its owner); a selectable one keeps the selected mail IDs. */
public class EmailAdapter extends BaseAdapter {
    private final Context context;
    private final List<Email> list;
    /** The shown rows: the owner's list as of the last notifyDataSetChanged (workers refill that list meanwhile). */
    private final List<Email> rows = new ArrayList<>();
    private final Set<String> selected;

    public EmailAdapter(Context context, List<Email> list, boolean selectable) {
        this.context = context;
        this.list = list;
        this.selected = selectable ? new HashSet<>() : null;
        // Takes the first snapshot, so rows is filled before the list first asks for a count.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        rows.clear();
        // toArray copies the list in one call and null entries are skipped. Positions then index
        // rows, not the owner's list.
        for (Object email : list.toArray()) if (email != null) rows.add((Email) email);
        super.notifyDataSetChanged();
    }

    public static String formatDate(long time) {
        // Creates a new formatter on each call and uses the default time zone. For example, 0
        // shows as 1970-01-01 08:00 under UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    @Override public int getCount() { return rows.size(); }
    @Override public Email getItem(int position) { return rows.get(position); }
    @Override public long getItemId(int position) { return position; }
    /**
     * getItemViewType must return 0 or 1 to fit this count, which is a ListView rule for the
     * SwipeMenuType values.
     */
    @Override public int getViewTypeCount() { return 2; }

    /** A read row offers "mark unread", an unread one "mark read". */
    @Override
    public int getItemViewType(int position) {
        return (getItem(position).isSeen() ? SwipeMenuType.UNREAD : SwipeMenuType.READ).getType();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused. Every field is set below, so nothing from the old row remains.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.email_item, parent, false);
        Email email = getItem(position);
        ((TextView) view.findViewById(R.id.tv_from)).setText(email.getFrom());
        ((TextView) view.findViewById(R.id.tv_subject)).setText(email.getSubject());
        ((TextView) view.findViewById(R.id.tv_date)).setText(formatDate(email.getSentDate()));
        view.findViewById(R.id.tv_star).setVisibility(email.isStar() ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the dot's space, so read and unread rows line up.
        view.findViewById(R.id.receiver_iv_blue).setVisibility(email.isSeen() ? View.INVISIBLE : View.VISIBLE);
        // The value 0 is fully transparent.
        view.setBackgroundColor(selected != null && selected.contains(email.getMailID()) ? 0xFFBBDEFB : 0);
        return view;
    }

    public void updateItem(int position, Email email) {
        // Ignores both arguments and refreshes every row from the owner's list.
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        String key = getItem(position).getMailID();
        // remove returns false when the ID was not selected, so one call flips the row's state.
        if (!selected.remove(key)) selected.add(key);
        notifyDataSetChanged();
    }

    /** The selected emails, in list order. */
    public List<Email> getSelectedEmails() {
        List<Email> emails = new ArrayList<>();
        // Walks the owner's list, not rows, so it returns the list's current objects.
        for (Email email : list) if (selected.contains(email.getMailID())) emails.add(email);
        return emails;
    }

    public Set<String> getSelectedStatus() {
        // Returns a copy, so callers cannot change the selection through it.
        return new HashSet<>(selected);
    }

    /** Selects the listed emails whose mail IDs are given. */
    public void select(Set<String> mailIDs) {
        selected.clear();
        // IDs that are not in the list are dropped, so the selection keeps only listed emails.
        for (Email email : list) if (mailIDs.contains(email.getMailID())) selected.add(email.getMailID());
        notifyDataSetChanged();
    }
}
