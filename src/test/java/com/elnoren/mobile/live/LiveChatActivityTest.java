/*
 * Robolectric tests drive the live chat screen against a backend stub and a second chat client
 * that plays another room member. Each test starts the stub, connects that member, joins a room
 * and posts 25 text messages m0 to m24 in setUp. The test then opens the activity through open()
 * and checks what the chat list, buttons and toasts show. The tests wait with await for the
 * activity's asynchronous loads, and they idle the main looper before reading state that is posted
 * to it. tearDown destroys the activity unless the test already did, then stops the stub.
 */
package com.elnoren.mobile.live;

import static com.elnoren.email.TestMailServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.backend.BackendStub;
import com.elnoren.backend.LiveBackend;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.CXIMMessageManager;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;
import com.ndk.cxim.room.CXIMChatRoom;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveChatActivityTest {

    /**
     * Shared by every instance, so each test method gets its own room id (700, 701, ...) and never
     * sees messages posted by an earlier test in the same JVM.
     */
    private static final AtomicInteger NEXT_ROOM = new AtomicInteger(700);
    /**
     * JUnit builds a new instance for each test method, so this runs once per test.
     */
    private final int roomId = NEXT_ROOM.getAndIncrement();
    private BackendStub backend;
    /**
     * The other member. Its messages reach the activity's list the way a real viewer's would.
     */
    private CXIMClient member;
    private CXIMChatRoom room;
    private ActivityController<LiveChatActivity> controller;
    private LiveChatActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start();
        member = new CXIMClient(RuntimeEnvironment.getApplication(), "u2");
        member.connect();
        room = member.getChatRoomManager().joinChatRoom(String.valueOf(roomId));
        // 25 messages is more than the 20 the first page shows, which leaves 5 for one history
        // pull.
        for (int i = 0; i < 25; i++) {
            say("m" + i);
        }
    }

    @After
    public void tearDown() {
        // rejoinsOnSuccessAndLeavesWhenClosed destroys the activity itself, so this skips a second
        // teardown of an activity that is already gone.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void viewerChatsPagesHistoryAndSeesCounts() throws Exception {
        // Both counters are keyed by the stream and video ids that open() passes in LiveParams
        // ("s1", "v1").
        backend.live.online.put(LiveBackend.key("s1", "v1"), 35);
        backend.live.praises.put(LiveBackend.key("s1", "v1"), 12345);
        open();
        ListView list = list();
        LiveChatFragment fragment = (LiveChatFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The first page holds the latest 20 messages, m5 to m24, so m5 is at the top.
        await(() -> list.getCount() == 20 && !fragment.isRefreshing);
        assertEquals("m5", text(list, 0));

        // Pulling to refresh only works with the list scrolled to its top.
        list.setSelection(0);
        pull();
        // The pull adds the remaining 5 older messages, 20 + 5 = 25, and m0 is now first.
        await(() -> list.getCount() == 25 && !fragment.isRefreshing);
        assertEquals("m0", text(list, 0));
        // No history is left, so this pull only sets noMoreHistory and the count stays at 25.
        pull();
        await(() -> fragment.noMoreHistory);
        assertEquals(25, list.getCount());

        say("hello");
        await(() -> "hello".equals(text(list, list.getCount() - 1)));

        EditText input = activity.findViewById(R.id.live_chat_message);
        // The send path drops the unfinished "[smi" token, so only "hi" reaches the barrage
        // backend, the room and the list.
        input.setText("hi[smi");
        activity.findViewById(R.id.btn_send).performClick();
        await(() -> backend.live.barrages.size() == 1 && "hi".equals(text(list, list.getCount() - 1)));
        assertEquals("hi", backend.live.barrages.get(0).get("text"));
        assertEquals("hi", room.LoadNumbersOfMessages(1, "0").get(0).getBody().getTextContent());
        // The input is cleared after a successful send.
        assertEquals("", input.getText().toString());

        // This command is answered locally from the stub's online count of 35 and not sent as
        // chat.
        input.setText("/在线人数");
        activity.findViewById(R.id.btn_send).performClick();
        await(() -> "35人在线".equals(text(list, list.getCount() - 1)));

        TextView praise = activity.findViewById(R.id.player_praise_count);
        // 12345 is shown in ten-thousands rounded to two decimals: 1.2345 becomes 1.23.
        await(() -> "1.23万".equals(praise.getText().toString()));
        activity.findViewById(R.id.btn_praise).performClick();
        await(() -> backend.live.praises.get(LiveBackend.key("s1", "v1")) == 12346);
    }

    @Test
    public void rejoinsOnSuccessAndLeavesWhenClosed() throws Exception {
        open();
        ListView list = list();
        await(() -> list.getCount() == 20);
        CXIMMessageManager app = ChatManager.getInstance(activity).getMessageManager();
        // Drops the activity's message manager from the room. Reconnecting the member then has to
        // trigger a rejoin, which reloads the full 25-message history.
        room.leave(app);
        member.connect();
        await(() -> list.getCount() == 25);
        say("back");
        await(() -> "back".equals(text(list, list.getCount() - 1)));
        controller.pause().stop().destroy();
        // Once the activity is destroyed it has already left the room, so a second leave reports
        // false.
        assertFalse(room.leave(app));
    }

    @Test
    public void aRecreatedViewGetsEachMessageOnce() throws Exception {
        open();
        LiveChatFragment fragment = (LiveChatFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView first = list();
        await(() -> first.getCount() == 20 && !fragment.isRefreshing);
        // Detaching and attaching the fragment tears down its view and builds a new one. The list
        // is then looked up again because the old ListView is gone.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ListView list = list();
        await(() -> list.getCount() == 25);
        say("again");
        await(() -> "again".equals(text(list, list.getCount() - 1)));
        // Flushes any duplicate deliveries still queued on the main looper before counting: 25
        // history messages + 1 new = 26.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26, list.getCount());
    }

    @Test
    public void streamerGetsTipsForEmptyInputAndLostConnection() throws Exception {
        // The logged-in user id "7" equals the second LiveParams argument in open(), which gives
        // the streamer's version of the screen, where the praise button is hidden.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(new UserInfo("7", "7", "host"));
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_praise).getVisibility());
        activity.findViewById(R.id.btn_send).performClick();
        await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        TextView praise = activity.findViewById(R.id.streamer_praise_count);
        await(() -> "点赞数：0".equals(praise.getText().toString()));
        // Losing the chat connection is expected to surface as a failure toast on the activity.
        member.disconnect();
        await(() -> "聊天服务连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emojiPanelSwapsWithKeyboardAndInsertsSmileys() {
        open();
        View emoji = activity.findViewById(R.id.btn_emoji);
        View keyboard = activity.findViewById(R.id.btn_keybord);
        // Showing the emoji panel swaps the emoji button for the keyboard button. The idle lets
        // the posted visibility changes run.
        emoji.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, emoji.getVisibility());
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // The panel is the first child of the container.
        ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.flo_container)).getChildAt(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Its first cell inserts a whole "[smile]" token. Non-empty input replaces the praise
        // button with send.
        panel.getChildAt(0).performClick();
        EditText input = activity.findViewById(R.id.live_chat_message);
        assertEquals("[smile]", input.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_send).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_praise).getVisibility());
        // The cell at index 3 deletes, and it removes the whole token, not one character.
        panel.getChildAt(3).performClick();
        assertEquals("", input.getText().toString());
        keyboard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, emoji.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    private void open() {
        // LiveParams carries this test's room id plus the ids that the counters in the first test
        // are keyed by.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChatActivity.class)
                .putExtra("live_params", new LiveParams(roomId, 7, "v1", "s1", "me"));
        // setup() runs create, start, resume and a layout, so views exist when this returns.
        controller = Robolectric.buildActivity(LiveChatActivity.class, intent).setup();
        activity = controller.get();
    }

    private void say(String text) {
        CXIMMessage message = new CXIMMessage();
        // A chat-room message is addressed to the room id, not to a user.
        message.setRecvUid(String.valueOf(roomId));
        message.setConversationType(CXIMDefines.CXIMConversationType.CT_CHATROOM);
        message.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);
        CXIMTextMessageBody body = new CXIMTextMessageBody();
        body.setTextContent(text);
        message.addBody(body);
        member.getMessageManager().sendMessage(message);
    }

    private ListView list() {
        // The layout id names the pull-to-refresh wrapper. Items and selection live on the
        // ListView inside it.
        return ((com.fanzhou.refresh.PullToRefreshListView) activity.findViewById(R.id.live_cxim_list))
                .getRefreshableView();
    }

    private static String text(ListView list, int position) {
        // Every list item is the CXIMMessage itself, so the text comes from its body.
        return ((CXIMMessage) list.getItemAtPosition(position)).getBody().getTextContent();
    }

    private void pull() {
        // Lets pending layout run so the touch lands on a laid-out view.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(R.id.live_cxim_list);
        long now = SystemClock.uptimeMillis();
        // A drag from y=10 down to y=200 (190 px) over 100 ms, enough to trigger the refresh
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 200, 0));
    }

}
