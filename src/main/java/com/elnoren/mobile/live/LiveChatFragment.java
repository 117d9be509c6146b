/*
 * Drives a live-stream chat panel: it joins a chat room, shows its messages in a pull-to-refresh
 * list, loads older history on pull-down, sends typed text both to the room and as an HTTP
 * barrage, and polls the praise count. Blocking work runs as small Runnable tasks on a five-thread
 * executor or a Timer, and each task reports back by posting numbered messages to ChatHandler,
 * which applies them on the thread that created the fragment. Messages arriving from the chat SDK
 * go into a bounded queue, and a dedicated consumer thread drains that queue into handler
 * messages. chatRoom and lastMessageId are shared across threads and guarded by lock. Setup
 * happens in onCreateView and onActivityCreated; onDestroyView stops the callbacks and the
 * consumer, and onDestroy leaves the room and shuts the executor down.
 */
package com.elnoren.mobile.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.event.ClosePanelEvent;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.ui.ExpressionPanelFragment;
import com.elnoren.mobile.chat.ui.ExpressionPanelListener;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.chat.widget.ChatFooterEditText;
import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.refresh.PullToRefreshBase;
import com.fanzhou.refresh.PullToRefreshListView;
import com.fanzhou.util.ToastUtil;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.delegate.CXIMMessageDelegate;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;
import com.ndk.cxim.room.CXIMChatRoom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * main ui and logic about live chat
 */
public class LiveChatFragment extends BaseFragment
        implements ExpressionPanelListener, CXIMMessageDelegate {

    /**
     * Log tag shared with the task classes of this package.
     */
    static final String TAG = LiveChatFragment.class.getSimpleName();

    /**
     * Number of messages LoadHistoryTask requests per history page.
     */
    static final int MESSAGE_PAGE_SIZE = 20;
    /**
     * Room id meaning "no chat room": join and leave are skipped for it. Integer.MIN_VALUE is
     * separate and makes joinChatRoom show a not-supported toast.
     */
    private static final int NO_ROOM_ID = -1;

    private Context activity;
    /**
     * Application context that the task classes use to reach the ChatManager singleton; it is set
     * in initViews, so no task may run before that.
     */
    Context appContext;

    private View rootView;
    /**
     * Package-visible so RefreshDoneTask can end the refresh animation.
     */
    PullToRefreshListView refreshList;
    /**
     * Package-visible so RefreshDoneTask and ScrollToBottomTask can set the selection.
     */
    ListView listView;
    private ChatFooterEditText inputEditText;
    private Button emojiButton;
    private Button keyboardButton;
    Button praiseButton;
    private Button sendButton;

    private LinearLayout streamerPraiseLayout;
    private TextView streamerPraiseCount;
    private TextView playerPraiseCount;

    private FrameLayout emojiContainer;

    private InputMethodManager inputMethodManager;
    private LiveMessageAdapter messageAdapter;
    private ExpressionPanelFragment emojiFragment;

    /**
     * Runs PraiseCountTask on its own background thread; cancelled in onDestroyView.
     */
    private Timer praiseTimer;

    private TimerTask praiseTask;

    /**
     * Backing list of the adapter. History pages are inserted at index 0 and new messages are
     * appended, so index 0 holds the oldest entry; it is changed only from handler callbacks.
     */
    private List<CXIMMessage> messages = new ArrayList<>();

    /**
     * the id of the oldest message we've got, used as endId when load history
     */
    String lastMessageId = "0";

    /**
     * Set once in onCreateView and read by task threads, hence volatile.
     */
    volatile LiveParams liveParams;

    private boolean isOwner;
    /**
     * Tracks whether the emoji panel is up; refreshButtons reads it, so it must be updated before
     * refreshButtons is called.
     */
    boolean isEmojiShown;
    /**
     * Set by RefreshListener and cleared by RefreshDoneTask, so a second pull does not start a
     * second load while one is running.
     */
    boolean isRefreshing;
    /**
     * Set when the first page after joining is requested, so that RefreshDoneTask jumps to the
     * bottom instead of the top.
     */
    boolean scrollToBottomPending;
    /**
     * Set by LoadHistoryTask on an empty page; finishRefresh then disables pulling altogether.
     */
    volatile boolean noMoreHistory;

    /**
     * Monitor for chatRoom and lastMessageId across the UI thread and executor tasks. Because it
     * is the fragment itself, any other code that synchronizes on the fragment shares this
     * monitor.
     */
    final LiveChatFragment lock = this;

    /**
     * Null until JoinRoomTask succeeds; sending and history loading stop early while it is null.
     */
    CXIMChatRoom chatRoom;

    // used to receive arrived message
    private final BlockingQueue<CXIMMessage> pendingMessages =
            new LinkedBlockingQueue<>(500);

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment
     * reachable; the message codes are listed at ChatHandler.
     */
    final ChatHandler handler = new ChatHandler(this);

    /**
     * onDestroy shuts this executor down, so callers check isShutdown before execute; a task
     * submitted after shutdown would be rejected with an exception.
     */
    final ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Consumer thread that blocks in take() on pendingMessages; it ends when onDestroyView
     * interrupts it.
     */
    private Thread messageThread;

    /**
     * Optional; when null, sent messages carry an empty BarrageDelay attribute.
     */
    private BarrageDelayProvider barrageDelayProvider;

    // receive the success or failure broadcast of the chat connection
    private StatusReceiver statusReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_cxim, container, false);

        // The arguments must carry a LiveParams under "live_params"; joinChatRoom and the tasks
        // dereference it without a null check.
        liveParams = getArguments().getParcelable("live_params");
        // Must be set before initViews and refreshButtons, which choose the praise views and input
        // buttons from it.
        isOwner = checkOwner(hostActivity, liveParams);
        scrollToBottomPending = false;

        initViews();
        // Runs after initViews because it reads inputEditText.
        refreshButtons();

        bindListeners();
        // From here on, SDK messages can land in pendingMessages; the consumer is started a few
        // steps later, so early arrivals wait in the queue.
        registerDelegate();
        // Registered before the join so that a later "success" broadcast can trigger joinChatRoom
        // again.
        registerStatusReceiver();
        registerEventBus();

        joinChatRoom();
        // Starts the consumer for pendingMessages and the 2 s praise poll; onDestroyView stops both.
        startPollThread();
        startPraiseTimer();

        return rootView;
    }

    private void initViews() {
        activity = getActivity();
        // registerDelegate and every task read appContext, so initViews must run before them.
        appContext = getActivity().getApplicationContext();

        refreshList = (PullToRefreshListView) findView(rootView, R.id.live_cxim_list);
        // Only pull-from-start is enabled: pulling down at the top of the list loads older
        // history.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(new RefreshListener(this));

        listView = refreshList.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        listView.setDividerHeight(20);
        listView.setPadding(20, 0, 20, 0);

        // The adapter wraps the messages list itself, so changing that list and calling notify is
        // enough to update the view.
        messageAdapter = new LiveMessageAdapter(activity, messages);
        listView.setAdapter(messageAdapter);

        inputEditText = (ChatFooterEditText) findView(rootView, R.id.live_chat_message);
        emojiButton = (Button) findView(rootView, R.id.btn_emoji);
        keyboardButton = (Button) findView(rootView, R.id.btn_keybord);
        praiseButton = (Button) findView(rootView, R.id.btn_praise);
        sendButton = (Button) findView(rootView, R.id.btn_send);

        streamerPraiseLayout = (LinearLayout) findView(rootView, R.id.llo_streamer_praise_count);
        streamerPraiseCount = (TextView) findView(rootView, R.id.streamer_praise_count);
        playerPraiseCount = (TextView) findView(rootView, R.id.player_praise_count);

        // The owner sees the streamer praise block, and viewers see the player count instead.
        if (isOwner) {
            streamerPraiseLayout.setVisibility(View.VISIBLE);
            playerPraiseCount.setVisibility(View.GONE);
        } else {
            streamerPraiseLayout.setVisibility(View.GONE);
            playerPraiseCount.setVisibility(View.VISIBLE);
        }

        emojiContainer = (FrameLayout) findView(rootView, R.id.flo_container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // inputMethodManager and emojiFragment exist only from here on; the show and hide methods
        // for the panel and keyboard depend on them.
        inputMethodManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emojiFragment = new ExpressionPanelFragment();
        emojiFragment.setListener(this);
        // The panel is added and then hidden in two transactions, so it sits in flo_container but
        // starts hidden. commitAllowingStateLoss lets these commits run even after state is saved,
        // at the risk of losing them on restore.
        getChildFragmentManager().beginTransaction().add(R.id.flo_container, emojiFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().hide(emojiFragment).commitAllowingStateLoss();
    }

    /**
     * load history messages via the sdk, this process would be synced first
     */
    final void loadHistory() {
        // chatRoom is checked under lock because JoinRoomTask writes it from an executor thread.
        // With no room yet, message 9 just ends the pull-to-refresh animation through
        // finishRefresh.
        synchronized (lock) {
            if (chatRoom == null) {
                handler.sendEmptyMessage(9);
                return;
            }
        }
        if (!executor.isShutdown()) {
            executor.execute(new LoadHistoryTask(this));
        }
    }

    /**
     * after insert new messages into views, update the id of the
     * oldest message, used as endId when load more history
     */
    private void updateLastMessageId() {
        if (messages.size() > 0) {
            synchronized (lock) {
                // Index 0 is the oldest message because history is prepended. The write is locked
                // because LoadHistoryTask reads lastMessageId, and sets it to null, on an executor
                // thread. The field starts at "0" for the first load.
                lastMessageId = messages.get(0).getMessageId();
            }
        }
    }

    private void registerDelegate() {
        // Routes didReceiveMessage and the other CXIMMessageDelegate callbacks to this fragment;
        // undone in onDestroyView.
        ChatManager.getInstance(appContext).getMessageManager().addDelegate(this);
    }

    /**
     * Same steps as resetInput; package-visible so HideKeyboardTouchListener can call it.
     */
    final void hideInputPanels() {
        hideEmojiPanel();
        hideSoftKeyboard();
        isEmojiShown = false;
        refreshButtons();
    }

    private void bindListeners() {
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        inputEditText.setOnClickListener(new InputClickListener(this));
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        emojiButton.setOnClickListener(new EmojiClickListener(this));
        keyboardButton.setOnClickListener(new KeyboardClickListener(this));
        praiseButton.setOnClickListener(new PraiseClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    /**
     * Closes the emoji panel and the keyboard and recomputes the buttons; called after a send,
     * after an online-count row is added, and on ClosePanelEvent.
     */
    private void resetInput() {
        hideEmojiPanel();
        hideSoftKeyboard();
        isEmojiShown = false;
        refreshButtons();
    }

    final void refreshButtons() {
        updateButtonState(inputEditText.getText().toString(), isEmojiShown);
    }

    /**
     * The emoji and keyboard buttons swap, with the keyboard button shown while the panel is up.
     * Praise shows only for empty input and send only for non-empty input. For example, text "hi"
     * with the panel hidden gives emoji on, keyboard off, praise off and send on.
     */
    private void updateButtonState(String input, boolean showEmoji) {

        if (TextUtils.isEmpty(input)) { // empty input
            if (showEmoji) { // panel is shown
                setButtonVisibility(false, true, true, false);
            } else { // panel is hidden
                setButtonVisibility(true, false, true, false);
            }
        } else { // non empty input
            if (showEmoji) {
                setButtonVisibility(false, true, false, true);
            } else {
                setButtonVisibility(true, false, false, true);
            }
        }
    }

    /**
     * show or hide the buttons of the input bar
     * @param showEmoji emoji button
     * @param showKeyboard keyboard button
     * @param showPraise praise button
     * @param showSend send button
     */
    private void setButtonVisibility(boolean showEmoji, boolean showKeyboard,
                                     boolean showPraise, boolean showSend) {
        if (showEmoji) {
            emojiButton.setVisibility(View.VISIBLE);
        } else {
            emojiButton.setVisibility(View.GONE);
        }

        if (showKeyboard) {
            keyboardButton.setVisibility(View.VISIBLE);
        } else {
            keyboardButton.setVisibility(View.GONE);
        }

        // For the owner, the praise and send flags are ignored: praise is always hidden and send
        // is always shown.
        if (isOwner) {
            praiseButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            if (showPraise) {
                praiseButton.setVisibility(View.VISIBLE);
            } else {
                praiseButton.setVisibility(View.GONE);
            }

            if (showSend) {
                sendButton.setVisibility(View.VISIBLE);
            } else {
                sendButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only toggles the fragment; callers update isEmojiShown and call refreshButtons themselves.
     */
    public void hideEmojiPanel() {
        getChildFragmentManager().beginTransaction().hide(emojiFragment).commitAllowingStateLoss();
    }

    public void showEmojiPanel() {
        getChildFragmentManager().beginTransaction().show(emojiFragment).commitAllowingStateLoss();
    }

    @Override
    public void hideSoftKeyboard() {
        // The window token comes from whatever view has focus; with nothing focused, nothing is
        // hidden.
        if (hostActivity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(hostActivity
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard() {
        inputEditText.setFocusable(true);
        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void joinChatRoom() {
        // Integer.MIN_VALUE marks a stream without chat and only shows a toast; NO_ROOM_ID is
        // skipped silently; any other id is joined on the executor. StatusReceiver also calls this
        // on a "success" broadcast.
        if (liveParams.getChatRoomId() == Integer.MIN_VALUE) {
            ToastUtil.showToast(activity, R.string.tip_not_support_chat);
        } else if (liveParams.getChatRoomId() != NO_ROOM_ID && !executor.isShutdown()) {
            executor.execute(new JoinRoomTask(this));
        }
    }

    /**
     * messages come via the sdk are put in the pendingMessages queue,
     * this thread consumes the queue and sends Message to the handler
     */
    private void startPollThread() {
        // Blocks in take() and ends when onDestroyView interrupts it.
        messageThread = new Thread(new MessageConsumer());
        messageThread.start();
    }

    /**
     * every 2 seconds, fetch praise count
     */
    private void startPraiseTimer() {
        praiseTimer = new Timer();
        praiseTask = new PraiseCountTask(this);
        // The first run comes after 2000 ms, then runs repeat 2000 ms apart with fixed delay on
        // the Timer's own thread, which is why PraiseCountTask reports through the handler.
        praiseTimer.schedule(praiseTask, 2000, 2000);
    }

    /**
     * message type is Message.what == 6
     */
    private void handleHistory(Message msg) {
        // msg.obj is the ArrayList built by LoadHistoryTask.
        ArrayList<CXIMMessage> restHistory = (ArrayList<CXIMMessage>) msg.obj;
        // The page is placed ahead of everything already shown, in the order the SDK returned it;
        // with 5 rows shown and a 20-item page, the old rows move to indices 20 through 24.
        messages.addAll(0, restHistory);
        updateLastMessageId();
        messageAdapter.notifyDataSetInvalidated();
        finishRefresh();
    }

    private void finishRefresh() {
        if (noMoreHistory) { // no history any more, disable loading action
            refreshList.onRefreshComplete();
            refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            // RefreshDoneTask runs 300 ms later on the list's view thread; it clears isRefreshing
            // and chooses the scroll position.
            refreshList.postDelayed(new RefreshDoneTask(this), 300);
        }
    }

    /**
     * received message type is Message.what == 2
     * notice that onlineCount message is a special received message
     */
    private void handleNewMessage(Message msg) {
        // Code 2 carries two payloads: a CXIMMessage, from MessageConsumer or sendChatMessage, and
        // an Integer online count from OnlineCountTask.
        if (msg.obj instanceof CXIMMessage) {
            CXIMMessage message = (CXIMMessage) msg.obj;
            messages.add(message);
            messageAdapter.notifyDataSetChanged();
        } else {
            // Any payload that is not a CXIMMessage is unboxed as an int. A count of 37 becomes a
            // local row "37人在线" that is never sent to the room.
            int onlineCount = (int) msg.obj;
            CXIMMessage temp = new CXIMMessage();
            temp.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);
            CXIMTextMessageBody body = new CXIMTextMessageBody();
            body.setTextContent(onlineCount + "人在线");
            temp.addBody(body);
            messages.add(temp);
            messageAdapter.notifyDataSetChanged();
            // The input still holds the online-count command, since handleInput does not clear it,
            // so it is cleared here and the panels are closed.
            inputEditText.setText("");
            resetInput();
        }

        refreshList.postDelayed(new ScrollToBottomTask(this), 300);
    }

    /**
     * Package-visible. The check runs on the executor and, when connected, comes back as message
     * 8, which calls handleInput.
     */
    final void checkConnection() {
        if (!executor.isShutdown()) {
            executor.execute(new CheckConnectionTask(this));
        }
    }

    /**
     * message type is Message.what == 8
     */
    private void handleInput() {
        // Only an exact match of the whole input counts as the command; in that case the online
        // count is fetched and nothing is sent.
        if ("/在线人数".equals(inputEditText.getText().toString())) {
            fetchOnlineCount();
        } else {
            sendChatMessage();
        }
    }

    private void fetchOnlineCount() {
        if (!executor.isShutdown()) {
            executor.execute(new OnlineCountTask(this));
        }
    }

    /**
     * send chat message via chat SDK and Barrage API
     */
    private void sendChatMessage() {
        // Empty input only shows a toast; no message is built.
        if (TextUtils.isEmpty(inputEditText.getText())) {
            ToastUtil.showToast(activity, R.string.topic_not_empty);
            return;
        }

        String roomId;
        synchronized (lock) {
            // Without a joined room nothing is sent, and the input keeps its text.
            if (chatRoom == null) return;
            roomId = chatRoom.GetChatRoomId();
        }

        // Drops a trailing unfinished "[..." so a half-typed emoji code is not sent.
        String text = stripIncompleteEmoji(inputEditText.getText().toString());

        CXIMMessage message = new CXIMMessage();
        // For a CT_CHATROOM message, the room id is used as the receiver.
        message.setRecvUid(roomId);

        if (barrageDelayProvider != null) {
            // The provider is asked on each send, so every message carries the delay current at
            // that moment.
            message.setAttribute("BarrageDelay", barrageDelayProvider.getBarrageDelay());
        } else {
            message.setAttribute("BarrageDelay", "");
        }

        message.setConversationType(CXIMDefines.CXIMConversationType.CT_CHATROOM);
        message.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);

        CXIMTextMessageBody body = new CXIMTextMessageBody();
        body.setTextContent(text);
        message.addBody(body);

        // The SDK send runs on the executor. The message is shown locally at once through message
        // 2 instead of waiting for didSendMessage, which only logs.
        executor.execute(new SendMessageTask(this, message));

        inputEditText.setText("");
        resetInput();

        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = message;
        handler.sendMessage(msg);

        // The same stripped text is also posted over HTTP as a barrage.
        sendBarrage(text);
    }

    private void sendBarrage(String text) {
        if (!executor.isShutdown()) {
            executor.execute(new SendBarrageTask(this, text));
        }
    }

    /**
     * in case of sending incomplete emoji expression
     */
    private String stripIncompleteEmoji(String text) {
        // Cuts the text at the last "[" when no "]" follows it. For "hi[sm", start is 2 and end is
        // -1, so "hi" is returned. For "a[b]", start is 1 and end is 3, so the text is kept. With
        // no brackets at all, both are -1, end equals start, and the text is kept unchanged.
        int start = text.lastIndexOf("[");
        int end = text.lastIndexOf("]");

        if (end <= start && end != start) {
            return text.substring(0, start);
        } else {
            return text;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Teardown order: stop the timer, callbacks and delegate first, then wake the consumer
        // thread. The room is left in onDestroy.
        if (praiseTimer != null) {
            praiseTimer.cancel();
        }

        // A null token clears every message and callback queued on this handler.
        handler.removeCallbacksAndMessages(null);
        unregisterStatusReceiver();
        unregisterEventBus();
        ChatManager.getInstance(appContext).getMessageManager().removeDelegate(this);

        // The queue is cleared before the interrupt so that nothing left in it is forwarded; the
        // interrupt then wakes take() or stops the loop at its next check.
        pendingMessages.clear();
        messageThread.interrupt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving is queued before shutdown, so LeaveRoomTask is accepted and can still run during
        // the shutdown wait.
        leaveChatRoom();
        shutdownExecutor(executor);
    }

    /**
     * Waits up to 1 s for queued tasks, then interrupts running ones with shutdownNow and waits up
     * to 1 s more, so the calling thread can block for about 2 s in all.
     */
    private void shutdownExecutor(ExecutorService pool) {
        pool.shutdown();

        try {
            if (!pool.awaitTermination(1L, TimeUnit.SECONDS)) {
                pool.shutdownNow();

                if (!pool.awaitTermination(1L, TimeUnit.SECONDS))
                    System.err.println("Pool did not terminate");
            }
        } catch (InterruptedException ex) {
            // If the wait itself is interrupted, the pool is forced down and the caller's
            // interrupt flag is restored.
            pool.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * update praise count according to streamer or player
     */
    private void updatePraiseCount(int streamerPraise) {
        if (isOwner) {
            // The owner's text gets a label; for example, 25000 shows as "点赞数：2.50万".
            streamerPraiseCount.setText("点赞数：" + formatCount(streamerPraise));
        } else {
            playerPraiseCount.setText(formatCount(streamerPraise));
        }
    }

    @Subscribe
    public void onClosePanelEvent(ClosePanelEvent event) {
        resetInput();
    }

    private String formatCount(int praiseCount) {
        String praiseNum = "";
        // Counts below 10000 are shown as they are. From 10000 up, the count is divided by 10000,
        // shown with two decimals in the default locale and followed by "万"; for example, 15000
        // gives "1.50万".
        if (praiseCount < 10000) {
            praiseNum = String.valueOf(praiseCount);
        } else {
            float count = praiseCount / 10000f;
            praiseNum = String.format("%.2f", count) + "万";
        }
        return praiseNum;
    }

    private void leaveChatRoom() {
        // Called only from onDestroy, just before the executor shuts down.
        if (liveParams.getChatRoomId() != NO_ROOM_ID && !executor.isShutdown()) {
            executor.execute(new LeaveRoomTask(this));
        }
    }

    private void registerStatusReceiver() {
        statusReceiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        // Accepts only broadcasts whose action is exactly "success" or "failure"; StatusReceiver
        // acts on them.
        filter.addAction("success");
        filter.addAction("failure");
        hostActivity.registerReceiver(statusReceiver, filter);
    }

    private void unregisterStatusReceiver() {
        if (statusReceiver != null) {
            hostActivity.unregisterReceiver(statusReceiver);
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private boolean checkOwner(Context appContext, LiveParams liveParams) {
        LoginManager loginManager = LoginManager.getInstance(appContext);
        String uid = loginManager.getUid();

        // The user is the owner when puid as a string equals the logged-in uid; for example, puid
        // 1024 matches uid "1024". puid + "" is never null, so a null uid never matches.
        return liveParams != null && TextUtils.equals(liveParams.getPuid() + "", uid);
    }

    @Override
    public void didReceiveMessage(CXIMMessage message) {
        Log.i(TAG, "=======did recv message");
        try {
            // put blocks the calling thread while the queue, which has a capacity of 500, is full.
            // If that thread is interrupted while waiting, the message is dropped after logging.
            pendingMessages.put(message);
        } catch (InterruptedException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void didSendMessage(CXIMMessage message, int state) {
        // Sending is only logged here; the message was already shown locally by sendChatMessage.
        Log.i(TAG, "======sendMessage | state" + state + " msgid: " + message.getMessageId());
    }

    @Override
    public void didUpdateMessage(CXIMMessage message) {
    }

    @Override
    public void didDisconnect() {
    }

    @Override
    public void didDeleteMessage(CXIMMessage message) {
    }

    @Override
    public void didReceiveMessages(ArrayList<CXIMMessage> messages) {
    }

    @Override
    public void didDownloadAttachment(CXIMMessage message, boolean success) {
    }

    @Override
    public void didUploadAttachment(CXIMMessage message, boolean success) {
    }

    @Override
    public void didUpdateProgress(CXIMMessage message, float percent) {
    }

    @Override
    public void onTabSelected(int i) {
    }

    @Override
    public boolean onSendText(CharSequence result) {
        return false;
    }

    @Override
    public void onExpressionSelected(ExpressionInfo expressionInfo) {
    }

    @Override
    public void onPanelClosed() {
    }

    @Override
    public void onSmileySelected(SmileUtils.Smiley expressionInfo) {
        try {
            // "[del]" acts as backspace: a key-down of KEYCODE_DEL is fed to the input.
            if (!"[del]".equals(expressionInfo.key)) {
                // The selection start is -1 when there is no cursor; a cursor at the very end
                // equals the length and falls through to append, which has the same effect.
                int startPos = inputEditText.getSelectionStart();
                Spannable spannableString = SmileUtils
                        .getSmiledText(hostActivity,
                                expressionInfo);

                Editable editable = inputEditText.getEditableText();

                if (startPos >= 0 && startPos < editable.length()) {
                    editable.insert(startPos, spannableString);
                } else {
                    editable.append(spannableString);
                }
            } else {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            }
        } catch (Exception e) {
            // Any failure is only logged; the input is not otherwise updated.
            Log.i(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Read on each send in sendChatMessage; it may be null.
     */
    public void setBarrageDelayProvider(BarrageDelayProvider provider) {
        barrageDelayProvider = provider;
    }

    /**
     * Dispatches on msg.what: 1 joined (load the first page, then scroll to the bottom), 2 new
     * message or online count, 3 join failed, 6 history page, 7 connection-error toast, 8
     * connected so handle the input, 9 end the refresh, 10 praise count in arg1.
     */
    static class ChatHandler extends Handler {

        private final WeakReference<LiveChatFragment> fragmentRef;

        ChatHandler(LiveChatFragment chatFragment) {
            fragmentRef = new WeakReference<>(chatFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveChatFragment chatFragment = fragmentRef.get();
            // Messages are dropped once the fragment is gone or has no activity, so results that
            // arrive late do not touch views.
            if (chatFragment == null) return;
            FragmentActivity activity = chatFragment.getActivity();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    chatFragment.loadHistory();
                    // Setting the flag after loadHistory is still safe: loadHistory only queues
                    // the task, and message 6 cannot be handled until this call returns, so
                    // RefreshDoneTask will see the flag.
                    chatFragment.scrollToBottomPending = true;
                    break;
                case 2:
                    chatFragment.handleNewMessage(msg);
                    break;
                case 3:
                    ToastUtil.showToast(activity, R.string.tip_join_chat_room_error);
                    break;
                case 6:
                    chatFragment.handleHistory(msg);
                    break;
                case 7:
                    ToastUtil.showToast(activity, R.string.tip_connect_chat_error);
                    break;
                case 8:
                    chatFragment.handleInput();
                    break;
                case 9:
                    chatFragment.finishRefresh();
                    break;
                case 10:
                    chatFragment.updatePraiseCount(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * consume the pending queue, and transform CXIMMessage to Message
     */
    private class MessageConsumer implements Runnable {

        @Override
        public void run() {
            // Loops until the interrupt flag is set; take() blocks while the queue is empty.
            while (!Thread.interrupted()) {
                try {
                    CXIMMessage msg = pendingMessages.take();
                    // Each SDK message becomes a what=2 handler message, so adding it to the list
                    // happens on the handler's thread.
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = msg;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    // restore the flag so that the loop ends
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * join the chat room on success, show an error on failure
     */
    private class StatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than "success" counts as failure; dropping a queued 7 first keeps
            // this to one error toast.
            if ("success".equals(intent.getAction())) {
                joinChatRoom();
            } else {
                handler.removeMessages(7);
                handler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Supplied by the host; its string becomes the BarrageDelay attribute of each message sent by
     * sendChatMessage.
     */
    public interface BarrageDelayProvider {
        String getBarrageDelay();
    }
}
