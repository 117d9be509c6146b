/*
 * Drives BatchEditingEmailActivity under Robolectric against the GreenMail rule. Each test
 * delivers mail, opens the activity on a folder, waits until the list has loaded and selects the
 * first two rows. It then taps batch buttons or scrolls, and checks the server folders and flags,
 * the failed queue or the activity's own list, with await pumping the main looper while workers
 * finish.
 */
package com.elnoren.email.activity;

import static com.elnoren.email.TestMailServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.elnoren.email.R;
import com.elnoren.email.TestMailServer;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.enums.FailedOptionType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.mail.Flags;

@RunWith(RobolectricTestRunner.class)
public class BatchEditingEmailActivityTest {
    @Rule
    public final TestMailServer greenMail = new TestMailServer();

    /** Opens batch editing on the folder's n emails and selects the first two rows. */
    BatchEditingEmailActivity openAndSelectTwo(String folder, int n) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchEditingEmailActivity.class).putExtra("folderName", folder);
        BatchEditingEmailActivity activity = Robolectric.buildActivity(BatchEditingEmailActivity.class, intent).setup().get();
        // Ready means exactly n rows, no load running and no row for which isEnvelope is true;
        // selecting earlier could hit rows that do not exist yet.
        await(() -> activity.emailList.size() == n && !activity.loading && activity.emailList.stream().noneMatch(Email::isEnvelope));
        // Clicking with a freshly built row view at position i, with i as the id, selects rows 0
        // and 1 the way a tap does.
        for (int i = 0; i < 2; i++) activity.listView.performItemClick(activity.adapter.getView(i, null, activity.listView), i, i);
        return activity;
    }

    void tap(BatchEditingEmailActivity activity, int button) {
        activity.findViewById(button).performClick();
    }

    @Test
    public void marksReadStarsAndDeletesTheSelection() throws Exception {
        greenMail.deliver(3);
        BatchEditingEmailActivity inbox = openAndSelectTwo("INBOX", 3);
        // The test expects the list newest first, so the two selected rows are mails 3 and 2.
        List<String> two = Arrays.asList("mail 3", "mail 2");
        tap(inbox, R.id.btn_read);
        // Compared as sets because the server's message order is not under test.
        await(() -> new HashSet<>(greenMail.subjects("INBOX", Flags.Flag.SEEN)).equals(new HashSet<>(two)));
        tap(inbox, R.id.btn_star);
        await(() -> new HashSet<>(greenMail.subjects("INBOX", Flags.Flag.FLAGGED)).equals(new HashSet<>(two)));
        assertTrue(inbox.emailList.get(0).isStar());
        // The star must show both in the model and in a freshly bound row.
        assertEquals(View.VISIBLE, inbox.adapter.getView(0, null, inbox.listView).findViewById(R.id.tv_star).getVisibility());

        tap(inbox, R.id.btn_delete);
        // Deleting in the inbox moves the two mails to Trash, leaving one message on the server
        // and one in the list.
        await(() -> greenMail.subjects("INBOX", null).equals(Collections.singletonList("mail 1")) && inbox.emailList.size() == 1);
        assertEquals(new HashSet<>(two), new HashSet<>(greenMail.subjects("Trash", null)));

        // Inside the delete folder the mails are flagged deleted (and expunged) rather than moved.
        BatchEditingEmailActivity trash = openAndSelectTwo("Trash", 2);
        tap(trash, R.id.btn_delete);
        await(() -> greenMail.subjects("Trash", null).isEmpty() && trash.emailList.isEmpty());
        // The inbox still holds only mail 1.
        assertEquals(1, greenMail.subjects("INBOX", null).size());
    }

    @Test
    public void serverFailureQueuesOneEntryPerSelectedEmail() throws Exception {
        greenMail.deliver(3);
        BatchEditingEmailActivity activity = openAndSelectTwo("INBOX", 3);
        List<Email> selected = activity.adapter.getSelectedEmails();
        // With IMAP stopped, the star request fails and must go to the failed queue.
        greenMail.getImap().stopService();
        tap(activity, R.id.btn_star);
        await(() -> activity.emailDao.getFailed().size() == 2);
        List<FailedQueueInfo> failed = activity.emailDao.getFailed();
        for (int i = 0; i < 2; i++) {
            FailedQueueInfo info = failed.get(i);
            assertEquals(FailedOptionType.STAR.getType(), info.getOptType());
            assertEquals(1, info.getType());
            assertEquals("INBOX", info.getOptParam1());
            assertTrue(info.getFailTime() > 0);
            // Entries come back in the order of the selection, each tied to its email's UID.
            assertEquals(selected.get(i).getMsgUID(), info.getMsgUID());
        }
    }

    @Test
    public void scrollingToTheEndPagesOnUntilNoMore() throws Exception {
        // There are 25 mails and a first page of 20: the first scroll loads the other 5, and the
        // second finds none and shows the no-more toast.
        greenMail.deliver(25);
        BatchEditingEmailActivity activity = openAndSelectTwo("INBOX", 20);
        for (int i = 0; i < 2; i++) {
            activity.listView.setSelection(activity.emailList.size() - 1);
            // Lets the list lay out at the new selection before the idle event is sent by hand.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            activity.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            await(() -> !activity.loading);
        }
        assertEquals(25, activity.emailList.size());
        assertEquals("mail 1", activity.emailList.get(24).getSubject());
        // Paging keeps the two selections made on the first page.
        assertEquals(2, activity.adapter.getSelectedEmails().size());
        assertEquals("没有更多邮件了", ShadowToast.getTextOfLatestToast());
    }
}
