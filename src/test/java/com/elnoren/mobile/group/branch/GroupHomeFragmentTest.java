/*
 * Tests the group home list in MainActivity against a local backend stub. It covers how folders,
 * joined groups and recommended groups are ordered, and what the row buttons, popup menus, editor
 * screens and home tab do to the list and to the stub's stored records. Each test seeds the stub,
 * signs a user in through LoginManager, starts the activity and waits until the visible row names
 * match. Most changes are checked twice: in the rows the list shows and in the fields of the
 * stub's group records. tearDown takes the activity through pause, stop and destroy before it
 * stops the stub.
 */
package com.elnoren.mobile.group.branch;

import static com.elnoren.email.TestMailServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.backend.BackendStub;
import com.elnoren.backend.GroupBackend;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.main.MainActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupHomeFragmentTest {

    private BackendStub backend;
    private GroupBackend groups;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GroupHomeFragment home;

    @Before
    public void setUp() throws Exception {
        // A fresh stub is started for each test, so seeded groups do not carry over between tests.
        backend = BackendStub.start();
        groups = backend.groups;
    }

    @After
    public void tearDown() {
        // controller stays null when a test never starts the activity.
        if (controller != null) controller.pause().stop().destroy();
        backend.stop();
    }

    private void start(UserInfo user) {
        // A null user starts the activity signed out, which the account-service test needs.
        if (user != null) LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(user);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        home = (GroupHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static UserInfo user() {
        return new UserInfo("u1", "p1", "张三");
    }


    /** The names on the rows the list shows, top to bottom. */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        // Reads only the children that are laid out. A child without a tv_name view is skipped.
        for (int i = 0; i < home.listView.getChildCount(); i++) {
            TextView name = home.listView.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private void waitForRows(String... names) throws InterruptedException {
        await(() -> rows().equals(Arrays.asList(names)));
    }

    /**
     * Clicks the given button in the first visible row with that name. It fails the test if no
     * visible row has that name.
     */
    private void click(String row, int button) {
        for (int i = 0; i < home.listView.getChildCount(); i++) {
            View v = home.listView.getChildAt(i);
            TextView name = v.findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals(row)) {
                v.findViewById(button).performClick();
                return;
            }
        }
        fail("no row " + row);
    }

    /** The view with the text in the latest popup window. */
    private View inPopup(String text) {
        // Runs the looper so that the popup is attached, then takes the last window in the window
        // manager as the newest popup.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ArrayList<View> found = new ArrayList<>();
        windows.get(windows.size() - 1).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private void menu(String item, int position) {
        // The item is clicked through its parent ListView at the given position, so the menu's
        // item listener fires.
        View v = inPopup(item);
        ((ListView) v.getParent()).performItemClick(v, position, 0);
    }

    /** Taps rows[0] in the list screen that from started (rows[1] in the one that one starts), hands back its result. */
    private void pick(Activity from, int... rows) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
        // Builds the started screen from the class named in the intent, so the same code drives
        // any list screen.
        Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        ((ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, rows[0], 0);
        // When a second row is given, the screen just built has started another one for a result.
        // That one is picked first, through the same method.
        if (rows.length > 1) pick(a, rows[1]);
        // Picking a row finishes the screen. Its result intent is then handed back to the caller
        // as RESULT_OK.
        await(a::isFinishing);
        shadowOf(from).receiveResult(i, Activity.RESULT_OK, shadowOf(a).getResultIntent());
    }

    private void toast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreMenuSwitchesNotifyAndStatusMovesAndLeaves() throws Exception {
        groups.addFolder("f1", "课程资料");
        groups.add("g1", "数学小组", 1);
        groups.add("g2", "英语小组", 1);
        start(user());
        waitForRows("课程资料", "数学小组", "英语小组");
        click("数学小组", R.id.btn_more);
        // The more menu is clicked by both label and position, 0 to 3, and each step is checked by
        // its toast or by the rows that remain.
        menu("关闭消息提醒", 0);
        toast("已关闭消息提醒");
        click("数学小组", R.id.btn_more);
        menu("设为私密", 1);
        toast("已设为私密");
        click("数学小组", R.id.btn_more);
        menu("移动到", 2);
        // Picking row 1 in the folder picker moves the group into a folder, so it leaves the
        // top-level list.
        pick(activity, 1);
        waitForRows("课程资料", "英语小组");
        click("英语小组", R.id.btn_more);
        menu("离开小组", 3);
        waitForRows("课程资料");
    }

    @Test
    public void groupEditorsMoveRefreshesTheList() throws Exception {
        groups.addFolder("f1", "课程资料");
        groups.add("g1", "数学小组", 1);
        start(user());
        waitForRows("课程资料", "数学小组");
        // btnRight opens the add menu. Position 1 leads through two nested pick screens.
        activity.findViewById(R.id.btnRight).performClick();
        menu("编辑", 1);
        // Picks row 1, then row 1 again in the screen it starts. The group leaves the list once
        // the result comes back.
        pick(activity, 1, 1);
        waitForRows("课程资料");
    }

    @Test
    public void tapOpensAFoldersListOrAGroupsPage() throws Exception {
        groups.addFolder("f1", "课程资料");
        groups.add("g1", "数学小组", 1);
        start(user());
        waitForRows("课程资料", "数学小组");
        // One position opens GroupFolderActivity and the other a web page titled with the group's
        // name, and both started intents are checked.
        home.listView.performItemClick(null, 3, 0);
        home.listView.performItemClick(null, 2, 0);
        assertEquals(GroupFolderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        WebViewerParams page = shadowOf(activity).getNextStartedActivity().getParcelableExtra("webViewerParams");
        assertEquals("数学小组", page.getTitle());
    }

    @Test
    public void doubleTapOnTheHomeTabJumpsToAnUnreadGroup() throws Exception {
        // Seeds twenty joined groups, of which only index 12 has unread messages.
        for (int i = 0; i < 20; i++) groups.add("g" + i, "组" + i, 1).unread = i == 12 ? 3 : 0;
        start(user());
        await(() -> home.groupAdapter.getCount() == 20);
        View tab = activity.findViewById(R.id.tab_home);
        // Two taps on the home tab act as a double tap that scrolls to the unread group, which
        // ends at first visible position 14.
        tab.performClick();
        tab.performClick();
        await(() -> home.listView.getFirstVisiblePosition() == 14);
    }

    @Test
    public void listsPinnedFirstThenRecommendedAndPinsAndQuits() throws Exception {
        groups.add("g1", "数学小组", 1);
        // top = 1 pins g2, so it lists above g1. The third argument 0 leaves g3 unjoined, below
        // the recommended heading.
        groups.add("g2", "英语小组", 1).top = 1;
        groups.add("g3", "物理小组", 0);
        start(user());
        waitForRows("英语小组", "数学小组", "推荐", "物理小组");

        // Pinning g1 moves it above the already pinned g2 and stores top = 1 in the stub.
        click("数学小组", R.id.btn_top);
        waitForRows("数学小组", "英语小组", "推荐", "物理小组");
        assertEquals(1, groups.groups.get("g1").top);

        click("英语小组", R.id.btn_quit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("真的要退出小组吗(>﹏<)", shadowOf(dialog).getMessage().toString());
        // Confirming the quit dialog drops the group from the list and sets statusJoin to 0 in the
        // stub.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows("数学小组", "推荐", "物理小组");
        assertEquals("已退出小组", ShadowToast.getTextOfLatestToast());
        assertEquals(0, groups.groups.get("g2").statusJoin);
    }

    @Test
    public void deletesOnlyAFolderThatHoldsNoGroup() throws Exception {
        groups.addFolder("f1", "课程资料");
        // g1 sits in f1, so the list shows only the two folders and f1 cannot be deleted.
        groups.add("g1", "数学小组", 1).folderId = "f1";
        groups.addFolder("f2", "空文件夹");
        start(user());
        waitForRows("课程资料", "空文件夹");

        click("课程资料", R.id.btn_delete);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("文件夹内有小组不可删除，请移出或退出小组后再删除文件夹。", shadowOf(refusal).getMessage().toString());
        // The refusal dialog hides its positive button, leaving only the negative one to dismiss
        // it.
        assertEquals(View.GONE, refusal.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        click("空文件夹", R.id.btn_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows("课程资料");
        assertTrue(groups.groups.containsKey("f1"));
        assertTrue(!groups.groups.containsKey("f2"));
    }

    @Test
    public void joinsARecommendedGroupAndAppliesWhereTheGroupChecks() throws Exception {
        groups.add("g1", "数学小组", 1);
        groups.add("g3", "物理小组", 0);
        // isCheck = 1 makes joining an application. g3 joins at once and moves above the heading,
        // while g4 ends with statusJoin 2 and leaves the list. The heading goes once no
        // recommended group is left.
        groups.add("g4", "化学小组", 0).isCheck = 1;
        start(user());
        waitForRows("数学小组", "推荐", "物理小组", "化学小组");

        click("物理小组", R.id.btn_action);
        waitForRows("数学小组", "物理小组", "推荐", "化学小组");

        click("化学小组", R.id.btn_action);
        inPopup("申请加入").performClick();
        waitForRows("数学小组", "物理小组");
        assertEquals(2, groups.groups.get("g4").statusJoin);
        assertEquals("申请已提交，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addMenuCreatesAFolderThatTheListShowsOnTheEditorsResult() throws Exception {
        start(user());
        activity.findViewById(R.id.btnRight).performClick();
        menu("新建文件夹", 0);
        // The editor is started for a result, and the list reloads when that result arrives, even
        // with a null result intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(GroupFolderEditorActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_input)).setText("新文件夹");
        editor.findViewById(R.id.btn_ok).performClick();
        await(editor::isFinishing);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        waitForRows("新文件夹");
    }

    @Test
    public void showsReloadAfterAFailedLoadAndRetries() throws Exception {
        groups.add("g1", "数学小组", 1);
        String base = ApiUrls.getBase();
        // Pointing the API base at port 1 on localhost makes the first load fail, which shows the
        // reload view and a toast. The base is restored before the retry.
        System.setProperty(ApiUrls.BASE_PROPERTY, "http://127.0.0.1:1");
        start(user());
        View reload = activity.findViewById(R.id.reload);
        await(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

        System.setProperty(ApiUrls.BASE_PROPERTY, base);
        reload.performClick();
        waitForRows("数学小组");
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void loadsOnSignInThroughTheAccountServiceAndAsksForTheInvitationCode() throws Exception {
        groups.add("g1", "数学小组", 1);
        // The service is created and bound by hand, so the home fragment can connect to it while
        // signed out.
        AccountService service = Robolectric.buildService(AccountService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AccountService.class), service.onBind(null));
        start(null);
        await(() -> home.loginService != null);
        // While signed out the list shows no rows.
        assertEquals(Arrays.asList(), rows());

        UserInfo user = user();
        // With the invitation-code flag set, signing in both loads the groups and starts
        // InvitationCodeActivity.
        user.setNeedInputCode(1);
        LoginManager.getInstance(activity).login(user);
        waitForRows("数学小组");
        assertEquals(InvitationCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
