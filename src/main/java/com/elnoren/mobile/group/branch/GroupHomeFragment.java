/*
 * Runs the groups home screen: a list of the user's joined groups, with topped groups first,
 * followed by a recommended section of groups the user has not joined. The GroupManager singleton
 * owns the joined-group tree, and HomeLoadListener reacts to its loads by toggling the loading
 * overlays and rebuilding topGroups. Each group action (dismiss or quit, remove, leave, notify,
 * status, top) and the recommended-list fetch runs a DataLoader under its own loader id.
 * GroupLoaderCallbacks then routes each result through dispatchLoadResult to a handler that shows
 * the server message and refreshes the data. Listeners registered in onActivityCreated are removed
 * in onDestroyView, and refreshIfLoggedIn reloads everything on each resume or show.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.group.ui.GroupCheckPopup;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.AccountChangeListener;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.LoginStateListener;
import com.elnoren.mobile.main.Model.ChangeToHomeEvent;
import com.elnoren.mobile.resource.CourseLauncher;
import com.elnoren.mobile.resource.ResourceUpdateManager;
import com.elnoren.mobile.resource.home.DoubleClickEvent;
import com.elnoren.mobile.resource.home.HomeEntryItem;
import com.elnoren.mobile.resource.ui.CreateCourseActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.widget.ExtListView;
import com.fanzhou.loader.ListData;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.ListFooterView;
import com.fanzhou.widget.PopupMenuView;
import com.fanzhou.widget.SwipeListView;
import com.google.zxing.client.android.CaptureActivity2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupHomeFragment extends BaseFragment {
    /**
     * Request codes handed to the editor, mover and folder screens; onActivityResult switches on
     * them to decide whether the group tree must be reloaded.
     */
    public final static int REQUEST_GROUP_EDIT = 0x6712;
    public final static int REQUEST_FOLDER_EDIT = 0x6713;
    public final static int REQUEST_GROUP_MOVE = 0x6714;
    private final static int REQUEST_FOLDER_SELECT = 0x6715;

    /**
     * Loader ids, one per kind of request. Each action destroys its id before initLoader because
     * LoaderManager.initLoader reuses an existing loader with that id and ignores the new
     * arguments, so without the destroy a second request would not get its new apiUrl.
     */
    private final static int LOADER_DISMISS_GROUP = 0x8032;
    private final static int LOADER_GROUP_CHECK = 0x8033;
    private final static int LOADER_REMOVE_GROUP = 0x8034;
    private final static int LOADER_LEAVE_GROUP = 0x8035;
    private final static int LOADER_NOTIFY_GROUP = 0x8037;
    private final static int LOADER_SET_STATUS = 0x8038;
    private final static int LOADER_TOP_GROUP = 0x8039;
    private final static int LOADER_HOME_LIST = 0x8041;

    /**
     * The list has two header views (searchBar at position 0, myCourseItem at position 1), so
     * adapter positions are list positions minus getHeaderViewsCount().
     */
    SwipeListView listView;
    /**
     * 搜索栏
     */
    SearchBar searchBar;
    /**
     * 资源中心
     */
    HomeEntryItem resourceCenterItem;
    /**
     * 我的课程
     */
    HomeEntryItem myCourseItem;
    /**
     * 小组广场
     */
    HomeEntryItem groupMarketItem;

    /**
     * Draws joined groups from topGroups and the recommended section from recommendedGroups; both
     * lists are refilled in place with clear and addAll, never reassigned, and then
     * notifyDataSetChanged is called.
     */
    GroupListAdapter groupAdapter;
    private Button rightButton;

    /**
     * 是否在加载推荐列表,防止频繁加载
     */
    boolean recommendedLoading;
    ListFooterView footerView;
    private TextView titleView;
    private View loadingTransparentView;
    private View loadingView;
    private View reloadView;

    /**
     * May be null; every login-gated action checks it first and skips the login prompt when it is
     * null, and onDestroyView only unbinds the service when it is non-null.
     */
    protected AccountService.AccountBinder loginService;

    /**
     * Captured once in onCreateView; the action methods below fetch the current user from
     * LoginManager again instead of reading this field.
     */
    UserInfo userInfo;
    private GroupLoadListener loadListener;
    /**
     * Joined groups in display order: the root's direct children with top == 1 first, then the
     * rest, as built by refreshGroupList.
     */
    private List<Group> topGroups = new ArrayList<>();
    List<Group> recommendedGroups = new ArrayList<>();
    /**
     * Display height in pixels, filled in initViews.
     */
    int screenHeight = 0;
    private View contentView;

    public static GroupHomeFragment newInstance() {
        return new GroupHomeFragment();
    }


    /**
     * Creates loadListener and reads the current user before initViews, so both exist before any
     * listener can fire.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_group, container, false);
        loadListener = new HomeLoadListener(getActivity());
        userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
        initViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each registration here has a matching removal in onDestroyView; the fragment is
        // registered on EventBus so the two @Subscribe methods receive DoubleClickEvent and
        // ChangeToHomeEvent.
        ResourceUpdateManager.getInstance().addUpdateListener(resourceUpdateListener);
        GroupManager.getInstance(getActivity()).addLoadListener(loadListener);
        GroupManager.getInstance(getActivity()).addGroupChangeListener(groupChangeListener);
        EventBus.getDefault().register(this);
        // BIND_AUTO_CREATE starts AccountService if it is not running; the connection is handled
        // by serviceConnection.
        getActivity().bindService(new Intent(getActivity(), AccountService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // When GroupManager already holds groups from an earlier load, the list is filled at once
        // instead of waiting for the next load to finish.
        if (!GroupManager.getInstance(getActivity()).getRootGroup().getList().isEmpty()) {
            refreshGroupList();
        }
    }

    /**
     * Instance field initializers run during construction, before onCreateView, so this listener
     * and the click and item listeners declared further down are already non-null when initViews
     * attaches them.
     */
    private ExtListView.OnExtScrollListener scrollListener = new GroupListScrollListener(this);

    /**
     * Wires the title bar, the list with its headers and footer, and the loading,
     * transparent-loading and reload overlays; clickListener handles the right button, the reload
     * view, the search bar, the header entries and the toolbar.
     */
    private void initViews(View v) {
        contentView = v.findViewById(R.id.content_view);
        v.findViewById(R.id.btnLeft).setVisibility(View.GONE);

        titleView = v.findViewById(R.id.tvTitle);
        titleView.setText(R.string.active);

        rightButton = v.findViewById(R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_add, 0, 0, 0);

        rightButton.setOnClickListener(clickListener);

        rightButton.setVisibility(View.VISIBLE);

        listView = v.findViewById(R.id.lv_group);
        // Pull-to-refresh is off, so the list is refreshed only through GroupManager loads and the
        // recommended loader.
        listView.setPullRefreshEnabled(false);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnScrollListener(scrollListener);

        initHeaderViews();

        loadingTransparentView = v.findViewById(R.id.loading_transparent);
        loadingView = v.findViewById(R.id.loading);
        reloadView = v.findViewById(R.id.reload);
        reloadView.setOnClickListener(clickListener);

        // The adapter is given the two list fields that this fragment later mutates, and its group
        // and more-button callbacks route back here through adapterActionListener and
        // adapterMoreListener.
        groupAdapter = new GroupListAdapter(getActivity(), topGroups, recommendedGroups, null, 0);
        groupAdapter.setOnGroupActionListener(adapterActionListener);
        groupAdapter.setOnMoreClickListener(adapterMoreListener);
        footerView = new ListFooterView(getActivity());
        // The footer is added with loading disabled, so it never triggers paging.
        footerView.setLoadEnable(false);
        listView.addFooterView(footerView);
        listView.setAdapter(groupAdapter);

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        //防止最下层点击
        View toolbarView = v.findViewById(R.id.toolbar);
        toolbarView.setOnClickListener(clickListener);
    }

    /**
     * 搜索栏、资源中心、我的课程、小组广场
     */
    private void initHeaderViews() {
        // Only the search bar and myCourseItem are added as headers, in that order, which fixes
        // them at list positions 0 and 1; onDoubleClickEvent relies on position 1 being
        // myCourseItem.
        searchBar = new SearchBar(getActivity());
        searchBar.setSearchText("搜索");
        searchBar.setOnClickListener(clickListener);
        listView.addHeaderView(searchBar);

        resourceCenterItem = new HomeEntryItem(getActivity());
        resourceCenterItem.setIcon(R.drawable.ic_group_resource_center);
        resourceCenterItem.enableHighlight();
        resourceCenterItem.setText("资源中心");
        resourceCenterItem.setTextColor(0xff0066cc);
        resourceCenterItem.setOnClickListener(clickListener);

        myCourseItem = new HomeEntryItem(getActivity());
        myCourseItem.setIcon(R.drawable.ic_my_course_launch_40dp);
        myCourseItem.setText(getString(R.string.bookCollections_myCourse));
        myCourseItem.setOnClickListener(clickListener);

        listView.addHeaderView(myCourseItem);

        groupMarketItem = new HomeEntryItem(getActivity());
        groupMarketItem.setIcon(R.drawable.ic_group_groups);
        groupMarketItem.setText("小组广场");
        groupMarketItem.setOnClickListener(clickListener);
    }

    /**
     * getChildAt indexes laid-out children, not adapter positions, so this measures whichever view
     * sits just after the header count among visible children. The result is -1 if none is laid
     * out; for example, a 120 px row and count 3 give 360.
     */
    private int heightOfItems(int count) {
        View itemView = listView.getChildAt(listView.getHeaderViewsCount());
        if (itemView == null)
            return -1;
        return itemView.getHeight() * count;
    }

    /**
     * Does nothing when the list already starts at position 0. When the last visible position is
     * past 10, it first jumps straight to position 10, so the remaining scroll is short, then
     * posts ScrollToTopRunnable 20 ms later so the jump is laid out first.
     */
    final void scrollListNearTop() {
        final int visiblePosition = listView.getFirstVisiblePosition();
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        if (visiblePosition != 0) {
            if (lastVisiblePosition > 10)
                listView.setSelection(10);
            listView.postDelayed(new ScrollToTopRunnable(this), 20);
        }
    }

    /**
     * Guarded on myCourseItem so it is safe to call before the views exist. The unread count is
     * capped at 99 (150 shows 99); a count of 0 hides the red dot and any positive count shows it.
     */
    final void updateResourceBadge() {
        if (myCourseItem != null) {
            int count = ResourceUpdateManager.getInstance()
                    .getUnreadCount(getActivity());
            if (count > 99)
                count = 99;
            myCourseItem.setRedCount(count);
            if (count > 0)
                myCourseItem.showRedDot();
            else
                myCourseItem.hideRedDot();
        }
    }

    private View.OnClickListener clickListener = new GroupHomeClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new GroupItemClickListener(this);

    /**
     * 群组长按
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new GroupItemLongClickListener(this);

    /**
     * The order of the three entries (new folder, edit, new group) fixes the positions that
     * AddMenuItemClickListener receives; the menu drops down from the right button.
     */
    void showAddMenu() {
        List<String> groupMenuList = new ArrayList<String>();
        groupMenuList.add(getString(R.string.menu_group_list_new_folder));
        groupMenuList.add(getString(R.string.menu_group_list_edit));
        groupMenuList.add(getString(R.string.menu_group_list_new_group));

        PopupMenuView sideMenu = new PopupMenuView();
        sideMenu.init(getActivity(), groupMenuList);

        sideMenu.showAsDropDown(rightButton, Gravity.RIGHT | Gravity.TOP);
        sideMenu.setOnItemClickListener(new AddMenuItemClickListener(this, sideMenu));
    }

    /**
     * Started through the host activity, so the scanner result is delivered to the activity's
     * onActivityResult, not to this fragment's.
     */
    protected void openScanner() {
        Intent intent = new Intent(getActivity(), CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        getActivity().startActivityForResult(intent, 991);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    /**
     * Opens the invitation-code screen only when the current user's getNeedInputCode() is 1, and
     * then always passes mustBindHome = 1.
     */
    public void checkInvitationCode() {
        if (LoginManager.getInstance(getActivity()).getCurrentUser()
                .getNeedInputCode() == 1) {
            startInvitationCode(getActivity(), 1);
        }
    }

    /**
     * Static so it can be started from any activity; "fromWhere" is fixed to "home_update".
     */
    public static void startInvitationCode(Activity activity,
                                           int mustBindHome) {
        Intent intent = new Intent(activity, InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        intent.putExtra("mustBindHome", mustBindHome);
        activity.startActivityForResult(intent, 889);
    }

    void enterGroup(Group group) {
        GroupNavigator.openGroup(getActivity(), group);
    }

    /**
     * Same gate as the other login-only actions: when promptLoginIfNeeded returns true the action
     * stops here; otherwise, or when the service is not bound yet, it goes ahead.
     */
    final void openCourseCenter() {
        if (loginService != null && loginService.promptLoginIfNeeded(getActivity(), 992, 0))
            return;
        CourseLauncher.launch(getActivity());
    }

    /**
     * The viewer receives all its settings through a WebViewerParams extra under
     * "webViewerParams"; the URL comes from ApiUrls.
     */
    final void openResourceCenterPage() {
        Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setTitle("资源中心");
        params.setUrl(ApiUrls.getResourceCenterUrl());
        params.setShowCloseBtnOnForwardPage(0);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * Uses the same viewer and extra key as openResourceCenterPage, with a fixed market URL and
     * the menu title.
     */
    final void openGroupMarket() {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(getString(R.string.menu_group_list_group_market));
        params.setUrl("http://group.app.example/app/circle/market");
        params.setUseClientTool(1);
        Intent intent = new Intent(attachedActivity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * Identifies the root group by id, bbs id, folder flag and folder id, so the editor works on
     * the top level of the tree; on return, REQUEST_GROUP_EDIT triggers a REFRESH load only if the
     * result reports a change.
     */
    public void openGroupEditor(int requestCode) {
        if (loginService != null && loginService.promptLoginIfNeeded(getActivity(), 992, 0))
            return;
        GroupManager manager = GroupManager.getInstance(getActivity());
        Group group = manager.getRootGroup();

        GroupId id = new GroupId();
        id.setId(group.getId());
        id.setBbsId(group.getBbsid());
        id.setIsFolder(group.getIsFolder());
        id.setFolderId(group.getFolderId());
        GroupEditLauncher.openEditor(getActivity(), id, requestCode, REQUEST_GROUP_EDIT);
    }


    public void createFolder() {
        if (loginService != null && loginService.promptLoginIfNeeded(getActivity(), 992, 0))
            return;
        // A null group makes the editor create a new folder; a RESULT_OK under REQUEST_FOLDER_EDIT
        // then triggers a REFRESH load.
        Intent intent = GroupFolderEditorActivity.createIntent(getActivity(), null);
        getActivity().startActivityForResult(intent, REQUEST_FOLDER_EDIT);
    }

    /**
     * Login-gated like the other create actions; the new group is requested with folderid "0" and
     * no result is awaited.
     */
    public void createNewGroup() {
        if (loginService != null && loginService.promptLoginIfNeeded(getActivity(), 992, 0))
            return;
        Intent intent = new Intent(getActivity(), CreateNewGroupActivity.class);
        intent.putExtra("folderid", "0");
        startActivity(intent);
    }

    final void createCourse() {
        if (loginService != null && loginService.promptLoginIfNeeded(getActivity(), 992, 0))
            return;
        startActivity(new Intent(getActivity(), CreateCourseActivity.class));
    }

    /**
     * The mover takes a list, so the single group is wrapped in one; its result under
     * REQUEST_GROUP_MOVE decides whether to reload.
     */
    void moveGroup(Group group) {
        GroupId id = new GroupId();
        id.setId(group.getId());
        id.setBbsId(group.getBbsid());
        id.setIsFolder(group.getIsFolder());
        id.setFolderId(group.getFolderId());
        ArrayList<GroupId> selectedGroups = new ArrayList<GroupId>();
        selectedGroups.add(id);
        GroupEditLauncher.openMover(getActivity(), selectedGroups,
                REQUEST_GROUP_MOVE);
    }


    /**
     * Shows a cancel/confirm dialog; confirming passes the same group to QuitConfirmListener.
     */
    void confirmQuitGroup(Group group) {
        if (group.getGroupAuth().getDismiss() == 1) {

        }
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage("真的要退出小组吗(>﹏<)");
        dialog.setNegativeButton("取消", new QuitCancelListener(this, dialog));
        dialog.setPositiveButton("确定", new QuitConfirmListener(this, group));
        dialog.show();
    }

    /**
     * Group owners with getDismiss() == 1 dismiss the group through a URL keyed by puid; everyone
     * else quits through a URL keyed by user id. Both share LOADER_DISMISS_GROUP, so either
     * outcome reaches onQuitResult.
     */
    void dismissOrQuitGroup(Group group) {
        UserInfo userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
        getLoaderManager().destroyLoader(LOADER_DISMISS_GROUP);
        Bundle args = new Bundle();
        String circleId = group.getId();
        String apiUrl;
        if (group.getGroupAuth().getDismiss() == 1) {
            apiUrl = ApiUrls.getDismissGroupUrl(userInfo.getPuid(), circleId);
        } else {
            apiUrl = ApiUrls.getQuitGroupUrl(userInfo.getId(), circleId);
        }
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_DISMISS_GROUP, args, new GroupLoaderCallbacks(group));
        // The transparent overlay blocks the screen until handleLoadResult hides it.
        loadingTransparentView.setVisibility(View.VISIBLE);
    }

    /**
     * 取消小组订阅
     */
    void removeGroup(Group group) {
        // Groups with getIsCheck() == 1 go through the GroupCheckPopup flow instead of a direct
        // remove request.
        if (group.getIsCheck() == 1) {
            checkGroupJoin(group);
        } else {
            getLoaderManager().destroyLoader(LOADER_REMOVE_GROUP);

            Bundle args = new Bundle();
            String apiUrl = ApiUrls.getRemoveGroupUrl(ApiUrls.getUserId(getActivity()), group.getId());
            args.putString("apiUrl", apiUrl);
            getLoaderManager().initLoader(LOADER_REMOVE_GROUP, args, new GroupLoaderCallbacks(group));
            loadingTransparentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup runs its own loader on this fragment's LoaderManager under LOADER_GROUP_CHECK, an
     * id that dispatchLoadResult does not handle; its outcome comes back through
     * GroupCheckListener.
     */
    private void checkGroupJoin(Group group) {
        GroupCheckPopup dialog = new GroupCheckPopup(getActivity(), group, getLoaderManager(),
                LOADER_GROUP_CHECK);
        dialog.show(contentView, new GroupCheckListener(this));
    }

    /**
     * 删除文件夹前检查其下（含子文件夹）是否还有小组
     */
    void deleteFolder(Group group) {
        // Breadth-first walk over the folder and all nested subfolders, stopping at the first
        // child that is not a folder. Example: folder A holds subfolder B, which holds a group; A
        // is polled and B is queued, then B is polled and the group clears the flag, so the "has
        // groups" notice is shown.
        Queue<Group> queue = new ArrayDeque<Group>();
        queue.add(group);
        boolean flag = true;
        while (queue.size() != 0) {
            Group currentGroup = queue.poll();
            for (Group currentChild : currentGroup.getList()) {
                if (currentChild.getIsFolder() == 1) {
                    queue.add(currentChild);
                } else {
                    flag = false;
                    // This break only leaves the child loop; the flag check below also ends the
                    // outer queue loop.
                    break;
                }
            }
            if (!flag) {
                break;
            }
        }
        // The flag stays true only when every nested entry is a folder, including an empty folder,
        // and only then is deletion offered.
        if (flag) {
            CustomDialog dialog = new CustomDialog(getActivity());
            dialog.setMessage("真的要删除文件夹吗(>﹏<)");
            dialog.setNegativeButton("取消", new DeleteFolderCancelListener(this));
            dialog.setPositiveButton("确定", new DeleteFolderConfirmListener(this, group));
            dialog.show();
        } else {
            CustomDialog dialog = new CustomDialog(getActivity());
            dialog.setMessage("文件夹内有小组不可删除，请移出或退出小组后再删除文件夹。");
            dialog.setNegativeButton("知道了", new FolderNotEmptyListener(this));
            dialog.show();
        }

    }

    /**
     * 退出小组
     */
    void leaveGroup(Group group) {
        // Same request pattern as the other actions but with its own loader id, so the result goes
        // to onExitResult.
        UserInfo userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
        getLoaderManager().destroyLoader(LOADER_LEAVE_GROUP);
        Bundle args = new Bundle();
        String apiUrl = ApiUrls.getLeaveGroupUrl(userInfo.getId(), group.getId());
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_LEAVE_GROUP, args, new GroupLoaderCallbacks(group));
        loadingTransparentView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置小组消息提醒状态
     */
    void setGroupNotify(Group group) {
        // The URL carries only the user id and group id; the reply's message is shown by
        // onNotifyResult.
        UserInfo userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
        getLoaderManager().destroyLoader(LOADER_NOTIFY_GROUP);
        Bundle args = new Bundle();
        String apiUrl = ApiUrls.getGroupNotifyUrl(userInfo.getId(), group.getId());
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_NOTIFY_GROUP, args, new GroupLoaderCallbacks(group));
        loadingTransparentView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置小组权限
     */
    final void setGroupStatus(Group group) {
        // Uses the same request pattern as setGroupNotify with the status URL; the result is
        // handled by onStatusResult.
        UserInfo userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
        getLoaderManager().destroyLoader(LOADER_SET_STATUS);
        Bundle args = new Bundle();
        String apiUrl = ApiUrls.getGroupStatusUrl(userInfo.getId(), group.getId());
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_SET_STATUS, args, new GroupLoaderCallbacks(group));
        loadingTransparentView.setVisibility(View.VISIBLE);
    }

    /**
     * 置顶或者取消置顶小组
     */
    final void toggleGroupTop(Group group) {
        UserInfo userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
        // Requests the opposite of the current state: top 0 sends 1, and any other value sends 0.
        int top = group.getTop() == 0 ? 1 : 0;
        getLoaderManager().destroyLoader(LOADER_TOP_GROUP);
        Bundle args = new Bundle();
        String apiUrl = ApiUrls.getGroupTopUrl(userInfo.getId(), group
                .getId(), top);
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_TOP_GROUP, args, new GroupLoaderCallbacks(group));
        loadingTransparentView.setVisibility(View.VISIBLE);
    }

    /**
     * group is null only for LOADER_HOME_LIST, whose callbacks were built without a group; unknown
     * ids are ignored.
     */
    private void dispatchLoadResult(int loaderId, Result result, Group group) {
        switch (loaderId) {

            case LOADER_DISMISS_GROUP:
                onQuitResult(result, group);
                break;
            case LOADER_REMOVE_GROUP:
                onRemoveResult(result, group);
                break;
            case LOADER_LEAVE_GROUP:
                onExitResult(result, group);
                break;
            case LOADER_NOTIFY_GROUP:
                onNotifyResult(result, group);
                break;
            case LOADER_SET_STATUS:
                onStatusResult(result, group);
                break;
            case LOADER_TOP_GROUP:
                onTopResult(result, group);
                break;
            case LOADER_HOME_LIST:
                onLoadListResult(result);
                break;
            default:
                break;
        }
    }

    private void onLoadListResult(Result result) {
        // Cleared before the status check, so a failed fetch still lets the next loadHomeList call
        // start a new request.
        recommendedLoading = false;
        if (result.getStatus() == 1) {
            ListData topList = (ListData) result.getData();
            List<Group> unjoinedGroups = new ArrayList<Group>();
            unjoinedGroups.addAll(topList.getList());
            Iterator<Group> iterator = unjoinedGroups.iterator();
            while (iterator.hasNext()) {
                Group group = iterator.next();
                // Keeps only groups with getStatus_join() == 0, and marks them through the
                // isFolder field as TYPE_RECOMMENDED rows for the adapter. Example: 5 returned
                // groups with 2 already joined leave 3 rows.
                if (group.getStatus_join() != 0) {
                    iterator.remove();
                } else {
                    group.setIsFolder(GroupListAdapter.TYPE_RECOMMENDED);
                }
            }

            // Replaced on success; on a failed status the old recommended list stays and only the
            // adapter is notified.
            recommendedGroups.clear();
            if (!unjoinedGroups.isEmpty()) {

                // A synthetic title row is added only when at least one unjoined group remains, so
                // an empty result shows no section at all.
                Group group = new Group();
                group.setName("推荐");
                group.setIsFolder(GroupListAdapter.TYPE_RECOMMEND_TITLE);

                recommendedGroups.add(group);
                recommendedGroups.addAll(unjoinedGroups);
            }

        }
        groupAdapter.notifyDataSetChanged();
    }


    @Subscribe
    public void onChangeToHomeForRefresh(ChangeToHomeEvent event) {
    }

    /**
     * On success, drops the first recommended entry whose id matches the removed group, then
     * reloads the joined tree and the recommended list. The server message is shown whether or not
     * the request succeeded.
     */
    private void onRemoveResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            List<Group> groups = new ArrayList<Group>();
            groups.addAll(recommendedGroups);

            Iterator<Group> it = groups.iterator();
            while (it.hasNext()) {
                Group remainStatusGroup = it.next();
                if (StringUtil.isEqual(remainStatusGroup.getId(),
                        group.getId())) {
                    it.remove();
                    break;
                }
            }
            recommendedGroups.clear();
            recommendedGroups.addAll(groups);
            groupAdapter.notifyDataSetChanged();
            groups.clear();


            // loadHomeList is skipped if a recommended fetch is already running, because of the
            // recommendedLoading flag.
            GroupManager.getInstance(getActivity()).load(getActivity(),
                    GroupManager.LoadMode.REFRESH);
            loadHomeList();
        }
        ToastUtil.showText(getActivity(), result.getMessage());
    }

    /**
     * Quit and dismiss update GroupManager locally through removeGroup instead of reloading, after
     * closing any swiped-open row.
     */
    private void onQuitResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).removeGroup(getActivity(),
                    group);
        }
        ToastUtil.showText(getActivity(), result.getMessage());
    }

    private void onExitResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).removeGroup(getActivity(),
                    group);
        }
        ToastUtil.showText(getActivity(), result.getMessage());
    }

    /**
     * notifyDataSetChanged only redraws the current data; the reloaded tree reaches the list when
     * HomeLoadListener.onLoadSuccess calls refreshGroupList.
     */
    private void onNotifyResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).load(getActivity(),
                    GroupManager.LoadMode.REFRESH);
            groupAdapter.notifyDataSetChanged();
        }
        ToastUtil.showText(getActivity(), result.getMessage());
    }

    private void onStatusResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).load(getActivity(),
                    GroupManager.LoadMode.REFRESH);
            groupAdapter.notifyDataSetChanged();
        }
        ToastUtil.showText(getActivity(), result.getMessage());
    }

    private void onTopResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).load(getActivity(),
                    GroupManager.LoadMode.REFRESH);
            groupAdapter.notifyDataSetChanged();
        }
        ToastUtil.showText(getActivity(), result.getMessage());
    }


    /**
     * Attached to every DataLoader created in GroupLoaderCallbacks.onCreateLoader.
     */
    private DataLoader.OnCompleteListener dataCompleteListener = new GroupDataCompleteListener(this);

    /**
     * Each callback returns early when isFinishing() is true, so no view is touched once the
     * fragment is ending.
     */
    class HomeLoadListener extends GroupLoadListener {

        public HomeLoadListener(Context context) {
            super(context);
        }

        @Override
        public void onLoadStart(GroupManager.LoadMode loadMode) {
            if (isFinishing()) {
                return;
            }
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            loadingTransparentView.setVisibility(View.GONE);
            // LOAD shows the full loading view and REFRESH shows the transparent overlay, while
            // SYNC shows neither, so a background sync leaves the current list in view.
            if (loadMode.equals(GroupManager.LoadMode.LOAD)) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (loadMode.equals(GroupManager.LoadMode.REFRESH)) {
                loadingTransparentView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadEnd(GroupManager.LoadMode loadMode) {
            // The list's refresh state is completed if it was set, and both loading overlays are
            // hidden whatever the mode.
            if (isFinishing()) {
                return;
            }
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            loadingTransparentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadSuccess(GroupManager.LoadMode loadMode, String listType) {
            if (isFinishing()) {
                return;
            }
            refreshGroupList();
        }

        @Override
        public void onLoadError(GroupManager.LoadMode loadMode, String error) {
            if (isFinishing()) {
                return;
            }
            // Only LOAD and REFRESH failures are reported, and only while logged in; SYNC errors
            // stay silent.
            if (loadMode.equals(GroupManager.LoadMode.LOAD)
                    || loadMode.equals(GroupManager.LoadMode.REFRESH)) {
                if (LoginManager.getInstance(getActivity()).isLoggedIn()) {//当前是登录状态
                    ToastUtil.showText(getActivity(), error);
                    reloadView.setVisibility(View.VISIBLE);
                    // Replaces the reload view's click listener with one that retries the failed
                    // mode.
                    reloadView.setOnClickListener(new ReloadClickListener(this, loadMode));
                }
            }
        }

    }

    /**
     * An empty root means the tree has not been fetched yet: it uses SYNC when
     * GroupManager.shouldSync() allows it, otherwise LOAD with the full spinner. A non-empty tree
     * always syncs quietly in the background.
     */
    private void loadGroups() {
        if (GroupManager.getInstance(getActivity()).getRootGroup().getList().isEmpty()) {
            //说明是首次进入小组
            if (GroupManager.shouldSync()) {
                GroupManager.getInstance(getActivity()).load(
                        getActivity(), GroupManager.LoadMode.SYNC);
            } else {
                GroupManager.getInstance(getActivity()).load(
                        getActivity(), GroupManager.LoadMode.LOAD);
            }
        } else {
            GroupManager.getInstance(getActivity()).load(
                    getActivity(), GroupManager.LoadMode.SYNC);
        }
    }

    private GroupManager.GroupChangeListener groupChangeListener = new HomeGroupChangeListener(this);

    /**
     * 刷新已加入小组列表，置顶的小组排在前面。
     */
    final void refreshGroupList() {
        // A stable split of the root's direct children: topped groups first and the rest after,
        // each keeping its order. Example: A(0), B(1), C(0), D(1) becomes B, D, A, C; folders are
        // entries of the root like any group.
        Group root = GroupManager.getInstance(getActivity())
                .getRootGroup();
        List<Group> top = new ArrayList<>();
        List<Group> notTop = new ArrayList<>();
        for (Group group : root.getList()) {
            if (group.getTop() == 1) {
                top.add(group);
            } else {
                notTop.add(group);
            }
        }
        topGroups.clear();
        topGroups.addAll(top);
        topGroups.addAll(notTop);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * recommendedLoading stops a second request while one is running; it is reset only in
     * onLoadListResult. The request uses the user's puid and carries no group.
     */
    final void loadHomeList() {
        if (!recommendedLoading) {
            recommendedLoading = true;
            groupAdapter.notifyDataSetChanged();
            // The id is destroyed first so the loader is rebuilt with the fresh URL rather than
            // reused.
            getLoaderManager().destroyLoader(LOADER_HOME_LIST);
            UserInfo userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
            String apiToGet = ApiUrls
                    .getRecommendGroupsUrl(userInfo.getPuid());
            Bundle args = new Bundle();
            args.putString("apiUrl", apiToGet);
            getLoaderManager().initLoader(LOADER_HOME_LIST, args, new GroupLoaderCallbacks());
        }
    }

    /**
     * The EDIT and MOVE branches read extras from data without a null check, so a RESULT_OK there
     * needs an intent with a "result" bundle, and for MOVE also a "newFolderList" list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GROUP_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle result = data.getBundleExtra("result");
                    boolean changed = result.getBoolean("changed");
                    if (changed) {
                        GroupManager.getInstance(getActivity())
                                .load(getActivity(), GroupManager.LoadMode.REFRESH);
                    }
                }
                break;
            case REQUEST_GROUP_MOVE:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle result = data.getBundleExtra("result");
                    ArrayList<Group> newFolderList = result
                            .getParcelableArrayList("newFolderList");
                    boolean moved = result.getBoolean("moved");
                    // Reloads when groups were moved or new folders were created during the move.
                    if (moved || !newFolderList.isEmpty()) {
                        GroupManager.getInstance(getActivity())
                                .load(getActivity(), GroupManager.LoadMode.REFRESH);
                    }
                }
                break;
            // Passes the folder returned in the result to GroupManager.deleteFolder;
            // FolderDeleteCallback receives the outcome.
            case REQUEST_FOLDER_SELECT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle result = data.getBundleExtra("result");
                    result.getString("option");
                    Group selectedParent = result.getParcelable("folder");
                    GroupManager.getInstance(getActivity()).deleteFolder(
                            getActivity(), selectedParent, new FolderDeleteCallback(this));
                }
                break;
            case REQUEST_FOLDER_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    GroupManager.getInstance(getActivity())
                            .load(getActivity(), GroupManager.LoadMode.REFRESH);
                }
                break;
        }
    }

    /**
     * Both onResume and onShow call refreshIfLoggedIn, so becoming visible in either way reloads
     * the data.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshIfLoggedIn();
    }

    @Override
    public void onShow() {
        super.onShow();
        // onShow can arrive while the fragment is not attached, and getActivity-based calls would
        // then fail.
        if (!isAdded() || isDetached()) return;
        refreshIfLoggedIn();
    }

    /**
     * Runs nothing when logged out. Otherwise it updates the badge, syncs or loads groups, asks
     * ResourceUpdateManager to check for updates, then fetches the recommended list.
     */
    void refreshIfLoggedIn() {
        if (!LoginManager.getInstance(getActivity()).isLoggedIn())
            return;

        updateResourceBadge();
        loadGroups();
        ResourceUpdateManager.getInstance()
                .checkUpdate(getActivity());
        loadHomeList();
    }

    /**
     * 首页底部tab双击：定位到下一个有未读消息的小组，没有时定位到资源入口
     */
    @Subscribe
    public void onDoubleClickEvent(DoubleClickEvent event) {
        if (!isAdded()) return;
        int start, i;
        // When the list already shows its last row, the search restarts from the top. If resources
        // have unread items it first selects position 1 (myCourseItem), but the search below still
        // runs, and an unread group found there replaces that selection.
        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
            // 已在底部，从头开始查找
            if (ResourceUpdateManager.getInstance().getUnreadCount(getActivity()) > 0) {
                listView.setAdapter(groupAdapter);
                listView.setSelection(1);
            }
            start = 0;
        } else {
            // Converts the first visible list position to an adapter index; past the headers, it
            // adds one so the row now at the top is skipped. A negative value, meaning a header is
            // visible, starts at 0. Example: 2 headers and first visible 5 give start 4.
            start = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            start = start < 0 ? 0 : start + 1;
        }
        // Finds the first row at or after start whose unread count is positive.
        for (i = start; i < groupAdapter.getCount(); i++) {
            if (groupAdapter.getUnreadCount(i) > 0) {
                break;
            }
        }
        // A hit is converted back to a list position by adding the header count.
        if (i < groupAdapter.getCount()) {
            listView.setAdapter(groupAdapter);
            listView.setSelection(i + listView.getHeaderViewsCount());
        } else if (ResourceUpdateManager.getInstance().
                getUnreadCount(getActivity()) > 0) {
            listView.setAdapter(groupAdapter);
            listView.setSelection(1);
        } else {
            // No unread group after start and no unread resources: the search wraps to the top and
            // selects the first unread group, if any; with none, the list stays where it is.
            for (i = 0; i < groupAdapter.getCount(); i++) {
                if (groupAdapter.getUnreadCount(i) > 0) {
                    break;
                }
            }
            if (i < groupAdapter.getCount()) {
                listView.setAdapter(groupAdapter);
                listView.setSelection(i + listView.getHeaderViewsCount());
            }
        }
    }

    /**
     * One instance is created per request, carrying the group the action targets (null for the
     * recommended list), so each result is dispatched with the right group.
     */
    private final class GroupLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        private Group group;

        /**
         * Every loader created here yields a Result, so the object is cast before handling.
         */
        @Override
        public void onLoadFinished(Loader loader, Object resultObj) {
            Result result = (Result) resultObj;
            handleLoadResult(loader, result);
        }

        GroupLoaderCallbacks() {

        }

        GroupLoaderCallbacks(Group group) {
            this.group = group;
        }

        /**
         * All seven request ids get a DataLoader built from the args bundle, which holds the
         * "apiUrl" string; any other id returns null.
         */
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            switch (id) {
                case LOADER_DISMISS_GROUP:
                case LOADER_REMOVE_GROUP:
                case LOADER_LEAVE_GROUP:
                case LOADER_NOTIFY_GROUP:
                case LOADER_SET_STATUS:
                case LOADER_TOP_GROUP:
                case LOADER_HOME_LIST:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(dataCompleteListener);

                    break;
                default:
                    break;
            }
            return loader;
        }


        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void handleLoadResult(Loader<Result> loader,
                                     Result result) {
            // The recommended fetch never shows the overlays, so they are hidden only for action
            // requests.
            if (loader.getId() != LOADER_HOME_LIST) {
                loadingView.setVisibility(View.GONE);
                loadingTransparentView.setVisibility(View.GONE);
            }
            // The finished loader is destroyed so its result is not kept under that id before the
            // handler runs.
            getLoaderManager().destroyLoader(loader.getId());

            dispatchLoadResult(loader.getId(), result, group);
        }

    }

    /**
     * Undoes each registration made in onActivityCreated before the view goes away; login and
     * account listeners are removed only when the service was bound.
     */
    @Override
    public void onDestroyView() {
        GroupManager.getInstance(getActivity()).removeLoadListener(loadListener);
        GroupManager.getInstance(getActivity())
                .removeGroupChangeListener(groupChangeListener);
        if (loginService != null) {
            loginService.removeLoginListener(loginListener);
            loginService.removeAccountListener(accountListener);
            getActivity().unbindService(serviceConnection);
        }
        EventBus.getDefault().unregister(this);
        ResourceUpdateManager.getInstance().removeUpdateListener(resourceUpdateListener);
        super.onDestroyView();
    }

    /**
     * Passed to bindService in onActivityCreated and to unbindService in onDestroyView.
     */
    private ServiceConnection serviceConnection = new AccountServiceConnection(this);

    /**
     * These two listeners are package-private and are taken off loginService in onDestroyView.
     */
    LoginStateListener loginListener = new HomeLoginListener(this);

    AccountChangeListener accountListener = new HomeAccountListener(this);

    /**
     * Adapter row actions and more-button taps are forwarded through these to the action methods
     * above.
     */
    private GroupListAdapter.OnGroupActionListener adapterActionListener = new GroupItemActionListener(this);

    private GroupListAdapter.OnMoreClickListener adapterMoreListener = new GroupMoreClickListener(this);

    /**
     * 资源更新监听，刷新我的课程红点
     */
    private ResourceUpdateManager.OnUpdateListener resourceUpdateListener = new HomeResourceUpdateListener(this);

}
