/*
 * Shows one mail folder's emails from the local store in a swipe list and keeps them in step with
 * the server. Opening a folder queues InitDataTask on a single worker thread. The sync replays
 * queued failures, fetches envelopes, prunes the store and saves them. MSG_EMAILS_SAVED then calls
 * refreshList, and MSG_LIST_REFRESHED redraws the list and starts parsing. Swipe actions run as
 * worker tasks that report to the operation handler, which edits rows or queues failures.
 * Broadcasts from other screens reload single rows, all shown pages, or reply marks.
 */
package com.elnoren.email.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.activity.BatchEditingEmailActivity;
import com.elnoren.email.adapter.EmailAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.db.EmailStore;
import com.elnoren.email.pulltorefrsh.library.swipe.SwipeListView;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;
import com.elnoren.email.service.MailClient;
import com.elnoren.email.utils.EmailPrefs;
import com.elnoren.email.utils.LogUtils;
import com.elnoren.email.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.MessagingException;

/**
 * The emails of one folder from the local store, synced from the server: paging at the end of the list, swipe menus
 * (read/unread, move, delete), tap to open. Server operations that fail are queued and replayed by the next sync.
 * Tapping the header chooses the folder to open (the same one syncs it again); a long press opens batch editing.
 */
public class EmailPullFragment extends Fragment implements AbsListView.OnScrollListener {
    static final String TAG = "EmailPullFragment.class";
    /**
     * Broadcast actions this fragment listens for. They are registered in onCreateView and
     * unregistered in onDestroyView.
     */
    static final String[] ACTIONS = {"action_detail_refrsh_list", "action_batch_refrsh_list", "action_all_no_read",
            "action_reply_refresh_list", "action_update_single_email", "action_refresh_draft_list"};

    /**
     * volatile because worker tasks read it off the main thread while openFolder changes it.
     */
    volatile String currentFolder;
    EmailPrefs preferences;
    MailClient mailClient;
    EmailStore emailStore;
    List<String> folderInfo = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it is changed in place and never replaced.
     */
    final List<Email> emailList = new ArrayList<>();
    List<Email> fetchedEmails = new ArrayList<>();
    final List<Email> pageEmails = new ArrayList<>();
    /**
     * Index of the last loaded page, counting from 0.
     */
    int pageIndex;
    boolean hasMore = true;
    boolean prefetchEnabled = true;
    /**
     * Stops a second load from starting while one runs. It is set when a sync or page load starts
     * and cleared by MSG_LIST_REFRESHED or showError.
     */
    boolean loading;
    Activity hostActivity;
    EmailAdapter emailAdapter;
    SwipeListView listView;
    TextView headerView;
    Dialog dialog;
    /**
     * One thread runs tasks one at a time in the order they were submitted, so a task queued after
     * another sees that task's store changes.
     */
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    final FragmentBroadcastReceiver receiver = new FragmentBroadcastReceiver(this);
    /**
     * Two main-looper handlers keep list-loading messages apart from per-email operation results;
     * each task posts to the handler it was given.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), this::onListMessage);
    final Handler messageHandler = new Handler(Looper.getMainLooper(), this::onOperationMessage);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = getActivity();
        preferences = new EmailPrefs(hostActivity);
        emailStore = EmailStore.get(hostActivity);
        mailClient = MailClient.get();
        // currentFolder is a fragment field that outlives the view, so only the first view falls
        // back to the saved inbox name.
        if (currentFolder == null) currentFolder = preferences.getString("sp_inbox_folder_name");
        listView = new SwipeListView(hostActivity);
        headerView = new TextView(hostActivity);
        headerView.setPadding(32, 24, 32, 24);
        headerView.setOnClickListener(v -> chooseFolder());
        listView.addHeaderView(headerView);
        emailAdapter = new EmailAdapter(hostActivity, emailList, false);
        listView.setAdapter(emailAdapter);
        listView.setOnItemClickListener(new EmailItemClickListener(this));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            startActivity(new Intent(hostActivity, BatchEditingEmailActivity.class).putExtra("folderName", currentFolder));
            return true;
        });
        listView.setOnScrollListener(this);
        listView.setSwipeStateCallback(new EmptySwipeListener(this));
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) filter.addAction(action);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions.
        hostActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        openFolder(currentFolder);
        return listView;
    }

    @Override
    public void onDestroyView() {
        hostActivity.unregisterReceiver(receiver);
        worker.shutdown();
        super.onDestroyView();
    }

    Activity getHostActivity() {
        return hostActivity;
    }

    /** Shows the folder (read, move and delete in most; move and delete in drafts; delete in the delete folder) and syncs it. */
    void openFolder(String folder) {
        // Rows are cleared only on a folder change. Reopening the same folder keeps its rows
        // visible while it syncs.
        if (!folder.equals(currentFolder)) emailList.clear();
        currentFolder = folder;
        headerView.setText(folder);
        // The menu builder and the click callback are chosen as a pair for each folder role. The
        // delete folder is tested first, so it wins if one folder holds two roles.
        if (folder.equals(preferences.getString("sp_delete_folder_name"))) {
            listView.setMenuBuilder(new SwipeRefreshListener(this));
            listView.setOnMenuItemClickCallback(new SwipeDeleteListener(this));
        } else if (folder.equals(preferences.getString("sp_draft_folder_name"))) {
            listView.setMenuBuilder(new SwipeFinishListener(this));
            listView.setOnMenuItemClickCallback(new SwipeOptionListener(this));
        } else {
            listView.setMenuBuilder(new SwipeActionListener(this));
            listView.setOnMenuItemClickCallback(new SwipeMenuListener(this));
        }
        emailAdapter.notifyDataSetChanged();
        // Paging is allowed again. loading stays set until the refresh message or an error clears
        // it.
        hasMore = true;
        loading = true;
        worker.execute(new InitDataTask(this));
    }

    void chooseFolder() {
        final String[] names = folderInfo.toArray(new String[0]);
        // Choosing the folder already shown still goes through openFolder and syncs it again.
        dialog = new AlertDialog.Builder(hostActivity).setItems(names, (d, which) -> openFolder(names[which])).show();
    }

    List<String> loadFolderInfo() throws MessagingException {
        return mailClient.listFolders();
    }

    /** Points the folder roles at the server's spelling of them (e.g. "TRASH" for "Trash"). */
    void setupFolders() {
        // The case-insensitive match rewrites each role pref to the server's exact spelling, so
        // the equals checks in openFolder succeed. If several names match, the last one wins.
        for (String key : new String[]{"sp_inbox_folder_name", "sp_draft_folder_name", "sp_delete_folder_name"})
            for (String name : folderInfo) if (name.equalsIgnoreCase(preferences.getString(key))) preferences.putString(key, name);
    }

    /** The sync: replays the queued failed operations, then saves the folder's envelopes in place of its rows (MSG_EMAILS_SAVED follows). */
    void setupList() throws MessagingException {
        // Each queued operation is replayed on its own and removed only if the replay succeeds.
        // One that fails stays queued, and the loop goes on to the rest.
        for (FailedQueueInfo info : emailStore.getFailed()) {
            try {
                mailClient.replay(info);
                emailStore.removeFailed(info);
            } catch (Exception e) {
                LogUtils.debug(TAG, "replay failed== " + Log.getStackTraceString(e));
            }
        }
        List<Email> envelopes = mailClient.fetchEnvelopes(currentFolder);
        // Pruning comes before saving so rows the server dropped disappear. SaveEmailsTask is run
        // directly on the current thread, not queued.
        emailStore.removeUnlisted(envelopes, currentFolder);
        new SaveEmailsTask(this, envelopes).run();
    }

    /** Reloads the pages shown so far. */
    void refreshList() {
        // Converts the row count to the last page index: 45 rows gives 44/20 = 2. An empty list
        // gives -1/20, which is 0 in Java's truncating division.
        pageIndex = (emailList.size() - 1) / AppConstants.PAGE_SIZE_INT;
        worker.execute(new RefreshListTask(this));
    }

    /** Shows one more page (LoadEmailsTask found one). */
    void reloadPage() {
        worker.execute(new RefreshListTask(this));
    }

    /** "action_all_no_read": no listed email is to stay unread, so all are marked read. */
    public void markAllRead() {
        worker.execute(new BatchMarkReadTask(this));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) return;
        // A page load starts only at rest, with the last row visible, no load running and more to
        // load. getCount includes the header row.
        if (!loading && hasMore && view.getLastVisiblePosition() >= view.getCount() - 1) {
            loading = true;
            new LoadEmailsTask(this).start();
        }
        // Prefetch is queued on every idle scroll, whether or not a page load started.
        worker.execute(new PrefetchEnvelopesTask(this));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    void resetSwipeMenu() {
        listView.closeMenu();
    }

    void addReadItem(SwipeItemMenu menu, int seen) {
        // A seen value of 1 shows the mark-unread label; any other value shows mark-read.
        menu.addItem(seen == 1 ? "标为未读" : "标为已读");
    }

    void addMoveItem(SwipeItemMenu menu) {
        menu.addItem("移动");
    }

    void addDeleteItem(SwipeItemMenu menu) {
        menu.addItem("删除");
    }

    void markRead(int position) {
        // The email is taken from the list now, so the task acts on that email even if rows shift
        // before it runs.
        worker.execute(new MarkSeenTask(this, emailList.get(position), messageHandler, currentFolder));
    }

    void markUnread(int position) {
        worker.execute(new ClearSeenTask(this, emailList.get(position), messageHandler, currentFolder));
    }

    void moveEmail(int position) {
        final Email email = emailList.get(position);
        final List<String> targets = new ArrayList<>(folderInfo);
        // The current folder is removed from the targets, and the captured list maps the picked
        // index back to the shown name.
        targets.remove(currentFolder);
        dialog = new AlertDialog.Builder(hostActivity).setItems(targets.toArray(new String[0]), (d, which) ->
                worker.execute(new MoveEmailTask(this, email, messageHandler, currentFolder, targets.get(which)))).show();
    }

    void deleteEmail(int position) {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.email_dialog_delete, null);
        // A single listener serves both buttons and carries the row position.
        DialogClickListener listener = new DialogClickListener(this, position);
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        view.findViewById(R.id.tv_confirm).setOnClickListener(listener);
        dialog = new AlertDialog.Builder(hostActivity).setView(view).show();
    }

    void confirmDelete(int position) {
        worker.execute(new DeleteEmailTask(this, currentFolder, emailList.get(position), messageHandler));
    }

    /** Safe from any thread. */
    static void showError(EmailPullFragment fragment, String message) {
        // Runs on the UI thread, where loading is cleared so paging can start again. An empty or
        // null message shows the generic load-failure text.
        fragment.hostActivity.runOnUiThread(() -> {
            fragment.loading = false;
            ToastUtils.show(fragment.hostActivity, TextUtils.isEmpty(message) ? "加载失败" : message);
        });
    }

    /** Reloads one row: extras "position" and "mailID" (or "uid" in the current folder). */
    static void handleRefreshIntent(EmailPullFragment fragment, Intent intent) {
        int position = intent.getIntExtra("position", -1);
        String mailID = intent.getStringExtra("mailID");
        // A negative or missing position stops here. With a mailID the row is looked up by key,
        // otherwise by the "uid" extra.
        if (position < 0) return;
        fragment.worker.execute(mailID != null ? new FetchEmailByKeyTask(fragment, mailID, position)
                : new FetchEmailTask(fragment, intent.getStringExtra("uid"), position));
    }

    static void handleBatchRefreshIntent(EmailPullFragment fragment, Intent intent) {
        fragment.refreshList();
    }

    /** Marks the replied email's row. */
    static void handleReplyRefresh(EmailPullFragment fragment, String action, int messageNum) {
        LogUtils.debug(TAG, action + " " + messageNum);
        // Every row with that message number is marked, and then the adapter is redrawn.
        for (Email email : fragment.emailList) if (email.getMessageNum() == messageNum) email.setReplysign(true);
        fragment.emailAdapter.notifyDataSetChanged();
    }

    boolean onListMessage(Message msg) {
        if (msg.what == AppConstants.MSG_EMAILS_SAVED) {
            // A finished save reloads all pages shown so far.
            refreshList();
        } else if (msg.what == AppConstants.MSG_LIST_REFRESHED) {
            loading = false;
            emailAdapter.notifyDataSetChanged();
            // After a refresh, ParseEnvelopesTask is queued on the worker behind any pending
            // tasks.
            worker.execute(new ParseEnvelopesTask(this));
        }
        return true;
    }

    /** Success updates the rows (the store is already changed); every failure is queued for the next sync. */
    boolean onOperationMessage(Message msg) {
        switch (msg.what) {
            case AppConstants.MSG_DELETE_SUCCESS:
            case AppConstants.MSG_MOVE_SUCCESS:
                // Iterates backwards so removing by index skips no row; every row with the
                // matching mail id is removed.
                for (int i = emailList.size() - 1; i >= 0; i--)
                    if (emailList.get(i).getMailID().equals(msg.obj)) emailList.remove(i);
                break;
            case AppConstants.MSG_BATCH_MARK_READ:
                // arg1 equal to 1 means the batch succeeded, and each shown row is then marked
                // seen in the store on the main thread. Otherwise obj is a list of failures, and
                // each one is queued.
                if (msg.arg1 == 1) {
                    for (Email email : emailList) emailStore.setSeenFlag(email, 1);
                    break;
                }
                for (Object info : (List<?>) msg.obj) queueFailed((FailedQueueInfo) info);
                break;
            case AppConstants.MSG_MARK_SEEN_FAILED:
            case AppConstants.MSG_CLEAR_SEEN_FAILED:
            case AppConstants.MSG_DELETE_FAILED:
            case AppConstants.MSG_MOVE_FAILED:
                queueFailed((FailedQueueInfo) msg.obj);
                break;
            case AppConstants.MSG_DETAIL_PARSED:
                // Every row whose Message-ID equals the parsed one is reloaded by UID at its own
                // index.
                for (int i = 0; i < emailList.size(); i++)
                    if (TextUtils.equals(emailList.get(i).getMessageID(), (String) msg.obj))
                        worker.execute(new FetchEmailTask(this, emailList.get(i).getMsgUID(), i));
                break;
        }
        // The list is redrawn after every message, including codes that match no case.
        emailAdapter.notifyDataSetChanged();
        return true;
    }

    void queueFailed(FailedQueueInfo info) {
        // The failure is stored for setupList to replay on the next sync, and a toast says so.
        emailStore.addFailed(info);
        ToastUtils.show(hostActivity, "操作失败，将在下次同步时重试");
    }
}
