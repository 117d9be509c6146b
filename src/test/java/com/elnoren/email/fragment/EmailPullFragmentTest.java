/*
 * Drives the pull-to-refresh list fragment of EmailListActivity against the test mail server. It
 * covers paging, opening detail, swipe-menu actions, batch editing, broadcasts, and failed
 * operations that are queued and replayed on the next sync. Each test first opens the list on n
 * delivered mails and waits for the first page with full details. It then acts through touch
 * events, dialogs or broadcasts, and waits until the server's flags and the fragment's emailList
 * agree. List positions are one higher than mail indexes, as the +1 in row shows. layout and row
 * run the main looper so that child views match the data before they are read.
 */
package com.elnoren.email.fragment;

import static com.elnoren.email.TestMailServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.TestMailServer;
import com.elnoren.email.activity.BatchEditingEmailActivity;
import com.elnoren.email.activity.EmailDetailActivity;
import com.elnoren.email.activity.EmailListActivity;
import com.elnoren.email.adapter.EmailAdapter;
import com.elnoren.email.bean.Email;
import com.icegreen.greenmail.imap.ImapServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.mail.Flags;

@RunWith(RobolectricTestRunner.class)
public class EmailPullFragmentTest {
    @Rule
    public final TestMailServer greenMail = new TestMailServer();
    EmailListActivity activity;
    EmailPullFragment fragment;

    /** Starts the list on n delivered mails and waits until the first page and its details are in. */
    void open(int n) throws Exception {
        greenMail.deliver(n);
        activity = Robolectric.buildActivity(EmailListActivity.class).setup().get();
        fragment = (EmailPullFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Only the first page of 20 loads at first, so with 25 mails the wait is for 20. The wait
        // also lasts until no item is still a bare envelope, which means the details have been
        // fetched.
        await(() -> !fragment.loading && fragment.emailList.size() == Math.min(n, 20)
                && fragment.emailList.stream().noneMatch(Email::isEnvelope));
    }

    View row(int index) {
        layout();
        // Child views exist only for visible rows, so the index is shifted by the first visible
        // position and by one for the leading row. With the list at the top, index 0 is child 1.
        return fragment.listView.getChildAt(1 + index - fragment.listView.getFirstVisiblePosition());
    }

    void layout() {
        // Runs main-looper tasks for 100 ms of virtual time, so pending layout and posted updates
        // take effect.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Swipes row index to the left and taps its menu button with that text. */
    void swipeAndTap(int index, String button) {
        View row = row(index);
        // Touches at the vertical centre of the row. The gesture moves from 90% to 10% of the
        // list's width over 100 ms, which is a leftward swipe.
        float y = row.getTop() + row.getHeight() / 2f, w = fragment.listView.getWidth();
        long t = SystemClock.uptimeMillis();
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        layout();
        // The swipe reveals the row's menu buttons, which are found by their label inside the
        // list. The first match is clicked.
        ArrayList<View> found = new ArrayList<>();
        fragment.listView.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        layout();
    }

    void chooseInDialog(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Finds the item's index in the latest dialog by its text and clicks that index.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
    }

    @Test
    public void showsInboxPagesOnAndOpensDetail() throws Exception {
        open(25);
        assertEquals("mail 25", ((TextView) row(0).findViewById(R.id.tv_subject)).getText().toString());

        // Selecting position 20 scrolls to the end of page one. Reporting the idle scroll state
        // then lets the fragment load the next page, which brings the count to 25.
        fragment.listView.setSelection(20);
        layout();
        fragment.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> !fragment.loading && fragment.emailList.size() == 25);
        // Mails are listed newest first, so the last of 25 is mail 1.
        assertEquals("mail 1", fragment.emailList.get(24).getSubject());

        fragment.listView.setSelection(0);
        // Position 1 is the first mail, mail 25.
        fragment.listView.performItemClick(row(0), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, intent).setup().get();
        assertEquals("mail 25", ((TextView) detail.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("sender@elnoren.test", ((TextView) detail.findViewById(R.id.tv_from)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().startsWith("body 25"));
        // Opening the detail must mark that one mail seen on the server and in the list.
        await(() -> greenMail.subjects("INBOX", Flags.Flag.SEEN).equals(Collections.singletonList("mail 25")));
        assertTrue(fragment.emailList.get(0).isSeen());

        // A long press at position 2 (the second mail) opens batch editing on the current folder.
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, row(1), 2, 2);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatchEditingEmailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("INBOX", intent.getStringExtra("folderName"));

        // Menu item 0 must mark every mail read, all 25 on the server and every row in the list.
        shadowOf(activity).clickMenuItem(0);
        await(() -> greenMail.subjects("INBOX", Flags.Flag.SEEN).size() == 25 && fragment.emailList.stream().allMatch(Email::isSeen));
    }

    @Test
    public void swipeActionsChangeRowAndServer() throws Exception {
        // Creates an Archive folder on the server so that the move dialog has a target.
        greenMail.getManagers().getImapHostManager().createMailbox(greenMail.getUserManager().getUser(TestMailServer.USER), "Archive");
        open(3);
        // The four swipe labels used here mark read, mark unread, move and delete, as the awaited
        // server state after each one shows.
        swipeAndTap(0, "标为已读");
        await(() -> greenMail.subjects("INBOX", Flags.Flag.SEEN).equals(Collections.singletonList("mail 3")));
        // The blue dot is hidden once the row is seen and shown again once it is unread.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.receiver_iv_blue).getVisibility());

        swipeAndTap(0, "标为未读");
        await(() -> greenMail.subjects("INBOX", Flags.Flag.SEEN).isEmpty());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.receiver_iv_blue).getVisibility());

        swipeAndTap(0, "移动");
        chooseInDialog("Archive");
        await(() -> greenMail.subjects("Archive", null).equals(Collections.singletonList("mail 3")));
        // The move must remove mail 3 from INBOX on the server and from the list.
        await(() -> greenMail.subjects("INBOX", null).size() == 2 && fragment.emailList.size() == 2);

        swipeAndTap(0, "删除");
        // Cancelling the delete confirmation must leave 2 mails both in the list and on the
        // server.
        fragment.dialog.findViewById(R.id.tv_cancel).performClick();
        layout();
        assertEquals(2, fragment.emailList.size());
        assertEquals(2, greenMail.subjects("INBOX", null).size());

        swipeAndTap(0, "删除");
        fragment.dialog.findViewById(R.id.tv_confirm).performClick();
        // A confirmed delete puts the top remaining mail, mail 2, into Trash and leaves one mail
        // in INBOX.
        await(() -> greenMail.subjects("Trash", null).equals(Collections.singletonList("mail 2"))
                && greenMail.subjects("INBOX", null).size() == 1);
        assertEquals("mail 1", fragment.emailList.get(0).getSubject());
        assertEquals(1, fragment.emailList.size());
    }

    List<String> seen() {
        return greenMail.subjects("INBOX", Flags.Flag.SEEN);
    }

    /** Opens batch editing on the inbox and selects the mails named. */
    BatchEditingEmailActivity batchSelect(String... subjects) throws Exception {
        Intent intent = new Intent(activity, BatchEditingEmailActivity.class).putExtra("folderName", "INBOX");
        BatchEditingEmailActivity batch = Robolectric.buildActivity(BatchEditingEmailActivity.class, intent).setup().get();
        EmailAdapter adapter = (EmailAdapter) ((ListView) batch.findViewById(R.id.lv_emails)).getAdapter();
        // Waits until batch editing has loaded as many rows as the fragment shows, so the indexes
        // refer to loaded items.
        await(() -> batch.findViewById(R.id.tv_loading).getVisibility() == View.GONE && adapter.getCount() == fragment.emailList.size());
        // Toggles the selection of every row whose subject is named.
        for (String subject : subjects) for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i).getSubject().equals(subject)) adapter.toggle(i);
        return batch;
    }

    @Test
    public void markingAfterMoveAndDeletesFlagsThatMailOnly() throws Exception {
        greenMail.getManagers().getImapHostManager().createMailbox(greenMail.getUserManager().getUser(TestMailServer.USER), "Archive");
        open(5);
        // Index 3 of mails 5 to 1 is mail 2. After the move the list is mail 5, 4, 3, 1, so index
        // 1 is mail 4. Flags must still land on the mail that each row shows.
        swipeAndTap(3, "移动");
        chooseInDialog("Archive");
        await(() -> greenMail.subjects("Archive", null).size() == 1 && fragment.emailList.size() == 4);
        swipeAndTap(1, "标为已读");
        await(() -> seen().equals(Collections.singletonList("mail 4")));

        // Batch deleting mail 3 leaves mail 5, 4 and 1, so the next swipe on index 0 must flag
        // mail 5.
        batchSelect("mail 3").findViewById(R.id.btn_delete).performClick();
        await(() -> greenMail.subjects("INBOX", null).size() == 3 && fragment.emailList.size() == 3);
        swipeAndTap(0, "标为已读");
        await(() -> seen().equals(Arrays.asList("mail 4", "mail 5")));

        // Index 2 is now mail 1. Once it is deleted, index 1 is mail 4, which is marked unread,
        // and only mail 5 stays seen.
        swipeAndTap(2, "删除");
        fragment.dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> greenMail.subjects("INBOX", null).size() == 2 && fragment.emailList.size() == 2);
        swipeAndTap(1, "标为未读");
        await(() -> seen().equals(Collections.singletonList("mail 5")));
    }

    @Test
    public void syncDropsRowsOfMailsGoneFromTheFolder() throws Exception {
        open(3);
        BatchEditingEmailActivity batch = batchSelect("mail 2", "mail 1");
        // The IMAP service is stopped before the batch delete, so both deletes fail and go into
        // the store's failed queue.
        greenMail.getImap().stopService();
        batch.findViewById(R.id.btn_delete).performClick();
        await(() -> fragment.emailStore.getFailed().size() == 2);
        ImapServer imap = greenMail.restartImap();
        // Tapping the header and picking INBOX starts a sync. The sync must replay the two queued
        // deletes and drop the rows of mails that are no longer in the folder.
        fragment.headerView.performClick();
        chooseInDialog("INBOX");
        await(() -> fragment.emailStore.getFailed().isEmpty() && greenMail.subjects("Trash", null).size() == 2);
        await(() -> !fragment.loading && fragment.emailList.size() == 1);
        assertEquals("mail 3", fragment.emailList.get(0).getSubject());
        // restartImap returned a new server, so the test stops that one itself.
        imap.stopService();
    }

    @Test
    public void failedOperationIsQueuedAndReplayedByNextSync() throws Exception {
        open(1);
        greenMail.getImap().stopService();
        swipeAndTap(0, "标为已读");
        await(() -> fragment.emailStore.getFailed().size() == 1);
        // The row already shows as seen locally even though the server call failed.
        assertTrue(fragment.emailList.get(0).isSeen());

        ImapServer imap = greenMail.restartImap();
        fragment.headerView.performClick();
        chooseInDialog("INBOX");
        await(() -> fragment.emailStore.getFailed().isEmpty() && !fragment.loading);
        // After the replay the server holds the flag too.
        assertEquals(Collections.singletonList("mail 1"), greenMail.subjects("INBOX", Flags.Flag.SEEN));
        imap.stopService();
    }

    void send(Intent intent) {
        // Limits the broadcast to the app's own package. layout then runs the looper so that
        // registered receivers handle it.
        activity.sendBroadcast(intent.setPackage(activity.getPackageName()));
        layout();
    }

    @Test
    public void broadcastsRefreshRowsAndList() throws Exception {
        open(3);
        Email mail2 = fragment.emailList.get(1);
        // The store is changed without the fragment seeing it. The single-email broadcast,
        // carrying uid and position, must reload that one row from the store.
        fragment.emailStore.setSeenFlag(fragment.emailStore.getEmailByKey(mail2.getMailID()), 1);
        send(new Intent("action_update_single_email").putExtra("uid", mail2.getMsgUID()).putExtra("position", 1));
        await(() -> fragment.emailList.get(1).isSeen());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.receiver_iv_blue).getVisibility());

        // The reply broadcast matches by message number and must set the reply sign on that row
        // only. After the row is clicked its dot is GONE rather than INVISIBLE.
        send(new Intent("action_reply_refresh_list").putExtra("messageNum", fragment.emailList.get(2).getMessageNum()));
        assertTrue(fragment.emailList.get(2).isReplysign() && !fragment.emailList.get(0).isReplysign());
        fragment.listView.performItemClick(row(2), 3, 3);
        assertEquals(View.GONE, row(2).findViewById(R.id.receiver_iv_blue).getVisibility());

        // Both list actions must reload the whole list from the store. Each pass removes one
        // stored mail first, so the reload shows one row fewer.
        for (String action : new String[]{"action_batch_refrsh_list", "action_refresh_draft_list"}) {
            int size = fragment.emailList.size();
            fragment.emailStore.removeEmail(fragment.emailList.get(0).getMailID());
            send(new Intent(action));
            await(() -> fragment.emailList.size() == size - 1);
        }
    }

    @Test
    public void scrollFetchesVisibleEnvelopesWhenPrefetchIsOff() throws Exception {
        open(1);
        // With prefetch off, the sync leaves the newly delivered mail as an envelope. An idle
        // scroll then fetches the envelopes that are in view.
        fragment.prefetchEnabled = false;
        greenMail.deliver(1);
        fragment.headerView.performClick();
        chooseInDialog("INBOX");
        await(() -> !fragment.loading && fragment.emailList.size() == 2);
        assertTrue(fragment.emailList.stream().anyMatch(Email::isEnvelope));
        fragment.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> fragment.emailList.stream().noneMatch(Email::isEnvelope));
    }
}
