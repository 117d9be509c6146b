/*
 * Hosts a web page inside a fragment and connects it to native features. A WebClient wraps the
 * WebView, and the page posts named notifications through a JavaScript interface; these run on the
 * UI thread and go to the first registered JsProtocol plugin that accepts the name. Native state
 * goes back to the page as named events sent through WebClient, such as refresh, audio state,
 * full-screen and night-mode changes. A Stack of page titles is kept in step with the WebView
 * back/forward list so the title can be restored when going back. onCreateView wires everything in
 * a fixed order (params, views, bridge, toolbar and first load, account service, plugins,
 * receivers, EventBus), and onDestroyView and onDestroy undo those registrations.
 */
package com.elnoren.mobile.webapp.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.TimeFormatUtils;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.MessageDialog;
import com.elnoren.document.Book;
import com.elnoren.mobile.R;
import com.elnoren.mobile.StatisticsApi;
import com.elnoren.mobile.audioplayer.AudioPlayerManager;
import com.elnoren.mobile.forward.ForwardHelper;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.main.ThemeManager;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.rss.ui.RssImageActivity;
import com.elnoren.mobile.subject.audioplayer.PlayStatus;
import com.elnoren.mobile.webapp.ForceOprationMsgEvent;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.AccountJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AlbumJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AlertJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AppInfoJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AppletJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AttachmentJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AudioPlayJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AuthJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BackJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BadgeJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BindPhoneJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BottomBarJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BrightnessJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CacheJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CalendarJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CallPhoneJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CameraJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ChatJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CircleJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ClassJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ClientToolJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ClipboardJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CloseJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CommentJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ConfirmDialogJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ContactsJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CopyTextJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CourseJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DateTimePickerJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DeviceInfoJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DiscussJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DocumentJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DownloadBookJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DownloadJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.EditTextJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.EncryptJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.EventJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ExamJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FavoriteJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FeedbackJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FileJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FolderJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ForwardJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FriendJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FullScreenJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.GalleryJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.GroupJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.HomeworkJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.InviteJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.JsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.KeyboardJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LibraryJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LiveJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LoadingJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LocationJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LoginJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LogoutJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.MapJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.MenuJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.MessageCountJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.NavigationJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.NetworkStateJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.NoteJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.NotificationJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenUrlJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenWebPageJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OrientationJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PageConfigJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PayJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PdfJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PopupMenuJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PreviewImageJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ProgressJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.QrCodeJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ReadBookJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ReaderJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.RecordAudioJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.RefreshJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ReportJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ResourceJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SaveImageJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ScanQrCodeJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ScreenshotJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ScrollJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SearchJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SelectImageJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SelectPersonJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SendMessageJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SettingsJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ShareJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ShareToFriendJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SignInJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SoundJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SpeechJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.StatisticsJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.StorageJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SubscribeJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.TakePhotoJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.TitleBarJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ToastJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.TokenJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ToolbarJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.UploadFileJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.UrlPageLoader;
import com.elnoren.mobile.webapp.jsprotocal.UserInfoJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.VersionJsHandler;
import com.elnoren.mobile.webapp.jsprotocal.VibrateJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.VideoPlayJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.VoteJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.WindowJsProtocol;
import com.elnoren.util.BroadcastActions;
import com.elnoren.util.FileOpenUtils;
import com.elnoren.video.util.VideoLog;
import com.elnoren.widget.ReaderEx4Phone;
import com.fanzhou.AppSettings;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.ui.WebClientCallback;
import com.fanzhou.utils.Md5Utils;
import com.fanzhou.utils.NetUtils;
import com.fanzhou.utils.StringUtil;
import com.fanzhou.utils.TextHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppViewerFragment extends BaseFragment implements View.OnTouchListener, ThemeManager.ThemeListener {

    protected static final String TAG = WebAppViewerFragment.class.getSimpleName();
    /**
     * Action the receiver from registerAudioStatusReceiver listens for; its intent carries a
     * PlayStatus under the "status" extra, which is forwarded to the page as JSON.
     */
    public static final String AUDIO_PLAY_STATUS_ACTION = "com.elnoren.mobile.broadcast.audio_play_status";
    /**
     * Key, value and event name that applyNightMode uses to tell the page which theme is active.
     */
    private static final String MODE_KEY = "m_o_d_e";
    private static final String NIGHT_MODE_VALUE = "nightmode";
    private static final String NIGHT_MODE_EVENT = "CLIENT_NIGHT_MODE";
    /**
     * Minimum vertical travel, in MotionEvent pixels, between the down event and the current event
     * before a swipe toggles full screen. For example, a drag from y=300 to y=250 (50) qualifies,
     * but one to y=270 (30) does not.
     */
    private static final int SCROLL_THRESHOLD = 44;
    /**
     * URLs with this prefix are bridge signals from the page, not navigations, so the URL-loading
     * callbacks consume them.
     */
    public static final String JS_BRIDGE_SCHEME = "jsbridge://";
    /**
     * Substring of a bridge URL that marks the page's bridge as ready; when it is seen, the client
     * calls jsBridge.setDevice('android').
     */
    public static final String NOTIFICATION_READY = "NotificationReady";
    /**
     * Name under which JsInterfaceBridge is exposed to page scripts by addJavascriptInterface.
     */
    public static final String JS_BRIDGE_NAME = "androidjsbridge";
    /**
     * Broadcast action handled by HideDialogReceiver, which tells the page to dismiss its mask.
     */
    public static final String HIDE_WEB_DIALOG_ACTION = "com.elnoren.mobile.broadcast.hide_web_dialog";
    public static String sharedUrl;
    /**
     * Kept apart from pluginHandlers so onResume can call onPageResume on it directly.
     */
    protected ToolbarJsProtocol toolbarHandler;
    public WebClient webClient;
    /**
     * Read from the fragment arguments in onCreateView. Most methods use it without a null check,
     * so they must run after onCreateView.
     */
    protected WebViewerParams params;
    /**
     * When true, canGoBack always reports true, onBackPressed leaves navigation alone and
     * updateNavButtons does not show the back button.
     */
    protected boolean forwardMode;
    private GestureDetector gestureDetector;// 监听网页上的滑动手势，实现全屏切换
    /**
     * 刷新事件的类型
     */
    private int pendingRefreshType = -1;
    /**
     * Set together with pendingRefreshType by setPendingRefresh; onResume consumes it once and
     * then resets both.
     */
    private boolean hasPendingRefresh;
    private HideDialogReceiver hideDialogReceiver;
    /**
     * Dialog for ForceOprationMsgEvent messages, built lazily on first use and reused for every
     * later event.
     */
    private MessageDialog progressDialog;
    private SendAudioPlayStatusReceiver audioStatusReceiver;
    private AccountServiceConnection accountConnection;
    private int fullScreenEnable;// 滑动时全屏切换 0表示未开启
    /**
     * Cleared by onDown and set by handleScrollFullScreen, so one touch gesture toggles full
     * screen at most once, however far it scrolls.
     */
    boolean gestureHandled;

    /**
     * Lets plugins or hosts record that audio started; stopAudioIfPlaying and the back button stop
     * the player only while this flag is set.
     */
    public void setAudioPlaying(boolean audioPlaying) {
        this.audioPlaying = audioPlaying;
    }

    private boolean audioPlaying;
    private DownloadFinishedBroadcastReceiver downloadReceiver;

    /**
     * Delivered by AccountServiceConnection once the service binds, and cleared in onDestroyView.
     */
    private AccountService.AccountBinder accountBinder;
    protected FragmentListener fragmentListener;
    protected View titleBar;
    protected TextView titleView;
    protected ImageView titleIcon;
    protected LinearLayout bottomContainer;
    protected Button backButton;// 返回按钮
    protected ImageButton homeButton;// 主页按钮
    protected Button closeButton;// 关闭按钮
    /**
     * Order matters: dispatchNotification stops at the first entry whose canHandle accepts a name.
     */
    protected List<JsProtocol> pluginHandlers;// 保存js插件
    protected Handler handler = new Handler();
    /**
     * Page titles indexed like the WebView back/forward list: the entry at position i is the title
     * of history item i, so the top of the stack is the current page's title.
     */
    protected Stack<String> urlHistory;
    protected View rootView;

    /**
     * Detects vertical drags on the WebView for full-screen toggling and passes scroll callbacks
     * on to scrollListener. Every callback returns false, so onTouch normally returns false and
     * the WebView keeps handling touches itself.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // A new gesture starts here, so the one-toggle-per-gesture guard is cleared.
        public boolean onDown(MotionEvent e) {
            gestureHandled = false;
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        // While the guard is clear, it measures the total drag since the down event, not the
        // per-call distanceY. Under the threshold it returns early, which also skips
        // scrollListener; past the threshold it toggles once. After that, later scrolls in the
        // same gesture go straight to the listener.
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!gestureHandled) {
                try {
                    // Positive dY means the finger moved down the screen (reveal the title bar),
                    // and negative means up (enter full screen). For example, down at y=400 and
                    // now at y=340 gives dY=-60.
                    float dY = e2.getY() - e1.getY();
                    if (!(Math.abs(dY) > SCROLL_THRESHOLD)) {
                        return false;
                    }
                    handleScrollFullScreen(dY);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            if (scrollListener != null) {
                scrollListener.onScroll(webClient.getWebView());
            }
            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    };
    /**
     * Optional observer that receives the WebView from onScroll; it is set through
     * setOnScrollListener.
     */
    OnScrollListener scrollListener;

    /**
     * 初始化
     *
     * @param params
     */
    public static WebAppViewerFragment newInstance(WebViewerParams params) {
        // The params reach the fragment only through its arguments Bundle, so they are restored
        // when the framework re-creates the fragment.
        WebAppViewerFragment fragment = new WebAppViewerFragment();
        attachParams(fragment, params);
        return fragment;
    }

    /**
     * The "webViewerParams" key here must match the key onCreateView reads back.
     */
    protected static void attachParams(Fragment fragment, WebViewerParams params) {
        Bundle args = new Bundle();
        args.putParcelable("webViewerParams", params);
        fragment.setArguments(args);
    }

    /**
     * 设置是否显示titleBar
     */
    public void setTitleBarVisible(boolean visible) {
        // Showing also sets useClientTool to 1 and hiding sets it to 0, so later checks such as
        // isClientToolEnabled and isFullScreenAllowed see the change.
        if (visible) {
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
            if (null != params) {
                params.setUseClientTool(1);
            }
        } else {
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
                // While hidden, the bar's background is reset to the plain day or night colour:
                // theme mode 0 picks the day colour, and any other mode picks the night colour.
                if (ThemeManager.getThemeMode() == 0) {
                    titleBar.setBackgroundResource(R.color.titleBackground);
                } else {
                    titleBar.setBackgroundResource(R.color.titleBackground_n);
                }
            }
            if (null != params) {
                params.setUseClientTool(0);
            }
        }
    }

    /**
     * 设置titlebar中的title文字是否显示
     */
    public void setTitleViewVisible(boolean visible) {
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
            params.setUseClientTool(1);
        } else {
            titleView.setVisibility(View.GONE);
            params.setUseClientTool(1);
        }
    }

    /**
     * 依据参数中useClientTool判断是否显示客户端工具，1->显示
     *
     * @return true 显示 false 不显示
     */
    public boolean isClientToolEnabled() {
        // Only the value 1 counts, so the red style 3, which setupToolbar also shows, returns
        // false here.
        return params.getUseClientTool() == 1;
    }

    /**
     * Unlike setTitleBarVisible, this only changes visibility and leaves useClientTool alone;
     * titleBar must already be bound.
     */
    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts at 18sp and drops to 14sp when the text wraps. The immediate getLineCount may not
     * reflect the new text until layout, so a one-shot layout listener checks again, caps the
     * title at two lines with an ending ellipsis and then removes itself.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setTextSize(18);
            titleView.setText(title);
            if (titleView.getLineCount() > 1) {
                titleView.setTextSize(14);
            }
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (titleView.getLineCount() > 1) {
                        titleView.setMaxLines(2);
                        titleView.setTextSize(14);
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Keeps the params flag in step with visibility (1 shown, 0 hidden), so updateNavButtons,
     * which reads that flag, agrees with this choice.
     */
    public void setHomeButtonVisible(boolean visible) {
        if (visible) {
            homeButton.setVisibility(View.VISIBLE);
            params.setShowWebHomeBtn(1);
        } else {
            homeButton.setVisibility(View.GONE);
            params.setShowWebHomeBtn(0);
        }
    }

    /**
     * Reads the flag that setHomeButtonVisible and setupToolbar use; 1 means the home button is
     * enabled.
     */
    public boolean isWebHomeBtnEnabled() {
        return params.getShowWebHomeBtn() == 1;
    }

    /**
     * Reads params first because every later step uses them. The remaining steps follow their
     * dependencies: views are bound before the toolbar styles them, and urlHistory exists before
     * setupToolbar starts the first page load. Plugins and receivers are registered only after
     * that load has begun.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        this.params = args.getParcelable("webViewerParams");

        rootView = inflater.inflate(getLayoutId(), container, false);
        boolean pull = this.params.isCanPull();
        // isCanPull and getCacheMode are passed straight to WebClient, which owns the WebView
        // inside rootView.
        webClient = new WebClient(getActivity(), rootView, pull, this.params.getCacheMode());
        // This anonymous callback and WebAppClientCallback, installed a few steps later by
        // registerJsBridge, have matching overrides.
        webClient.setWebClientCallback(new WebClientCallback() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows WebClient's current title, which setupToolbar or onGoBackOrForward set,
                // until onReceivedTitle delivers the page's own title.
                if (!TextHelper.isEmpty(webClient.getCurrentTitle())) {
                    String title = webClient.getCurrentTitle();
                    setTitle(title);
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // evaluateJavascript needs API 19, so older devices skip the forward-button probe
                // and only update the navigation buttons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (isFinishing()) {
                        return;
                    }
                    // Pages that failed to load never get the forward button.
                    if (webClient.getLoadState() != null && !webClient.getLoadState().isLoadError()) {
                        // The probe runs 500 ms after the load finishes, giving the page's scripts
                        // that long to define jsBridge first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final View operLayout = rootView.findViewById(R.id.btnOper);
                                if (operLayout.getVisibility() == View.GONE) {
                                    // evaluateJavascript returns the JSON form of
                                    // window['jsBridge']; if the page has no bridge object, the
                                    // result is the string "null".
                                    view.evaluateJavascript("javascript:window['jsBridge']", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(final String jsCallFlag) {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            // setOnClickListener makes the layout clickable, so
                                            // once this callback has installed the share action,
                                            // later probes skip this block.
                                            if (operLayout.getVisibility() == View.GONE && !operLayout.isClickable()) {
                                                // A page without its own bridge gets a native share
                                                // button, shown only to logged-in users; clicking it
                                                // forwards the page title and this URL through
                                                // shareWebPage.
                                                if (TextHelper.isEqual("null", jsCallFlag)) {
                                                    LoginManager loginManager = LoginManager.getInstance(getActivity());
                                                    if (loginManager.isLoggedIn()) {
                                                        mShowForward = true;
                                                        ImageView forwardIcon = rootView.findViewById(R.id.ivOper);
                                                        operLayout.setVisibility(View.VISIBLE);
                                                        forwardIcon.setImageDrawable(getResources().getDrawable(R.drawable.web_transfer));
                                                        operLayout.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                shareWebPage(view, url);
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    // A page that does define jsBridge gets no share
                                                    // button; mShowForward records whether this callback
                                                    // had shown one.
                                                    if (mShowForward) {
                                                        operLayout.setVisibility(View.GONE);
                                                    }
                                                    mShowForward = false;
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }, 500);
                    }
                }
                // Runs after every finished load, on all API levels, so the buttons match the new
                // back-stack depth.
                updateNavButtons(view, url);
            }

            // The anonymous callback and WebAppClientCallback each keep their own copy of this
            // flag.
            boolean mShowForward;

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                VideoLog.debug("received error errorCode=%d, decripiton=%s, failingUrl=%s", errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load; the error itself is only logged.
                VideoLog.debug("received SSL erroe : " + error);
                handler.cancel();
            }

            // Returns true for URLs handled natively and false to let the WebView load them
            // itself.
            @Override
            public boolean onOverridUrlLoading(WebView view, String url) {
                boolean overrideUrlLoading = true;
                if (url.startsWith(JS_BRIDGE_SCHEME)) {
                    if (url.contains(NOTIFICATION_READY)) {
                        view.loadUrl("javascript:jsBridge.setDevice('android')");
                    }
                } else if (url.startsWith(WebView.SCHEME_TEL)) {
                    dial(url);
                } else if (url.startsWith(WebView.SCHEME_MAILTO)) {
                    overrideUrlLoading = false;
                } else if (url.startsWith("imgclick")) {
                    openImage(url);
                } else {
                    overrideUrlLoading = false;
                }
                return overrideUrlLoading;
            }

            @Override
            public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.onUpdateVisitedHistory(view, url, isReload);
                int idx = view.copyBackForwardList().getCurrentIndex();
                if (idx == urlHistory.size()) {
                    urlHistory.push(webClient.getCurrentTitle());
                } else if ((idx > urlHistory.size()) && !urlHistory.isEmpty()) {
                    // Pads with the last known title. For example, with size 1 and idx 3 the top
                    // is pushed twice (size 3) and then the current title (size 4).
                    String peek = urlHistory.peek();
                    int size = urlHistory.size();
                    while (size < idx) {
                        urlHistory.push(peek);
                        size++;
                    }
                    urlHistory.push(webClient.getCurrentTitle());
                } else {
                    // Pops size-1-idx entries so the stack ends with idx+1 items; for example,
                    // size 5 and idx 2 pops positions 4 and 3, leaving 3. This branch also runs
                    // when idx exceeds the size of an empty stack, and then the loop does nothing.
                    for (int i = urlHistory.size() - 1; i > idx; i--) {
                        if (!urlHistory.empty()) {
                            urlHistory.pop();
                        } else {
                            break;
                        }
                    }
                }
            }

            @Override
            public void onGoBackOrForward(int steps) {
                super.onGoBackOrForward(steps);
                if (steps < 0) {
                    try {
                        for (int i = 0; i < -steps; i++) {
                            urlHistory.pop();
                        }
                        if (!urlHistory.empty()) {
                            webClient.setCurrentTitle(urlHistory.peek());
                        }
                    } catch (EmptyStackException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }

        });

        // Created before setupToolbar starts the first load, because the history callbacks push
        // into it.
        this.urlHistory = new Stack<String>();
        // Must come before registerJsBridge and setupToolbar, which use titleBar, titleView and
        // the buttons found here.
        bindViews(rootView);
        // 接收js中脚注调用
        registerJsBridge();
        // registerJsBridge, just above, exposes JsInterfaceBridge and installs
        // WebAppClientCallback; setupToolbar then styles the bar and starts loading the first
        // page.
        setupToolbar();

        // Binding is asynchronous. The ServiceConnection callback is posted to the main thread, so
        // it runs after onCreateView returns, when pluginHandlers has already been filled.
        bindAccountService();
        // Plugins are built after setupToolbar, so their constructors see views and params that
        // are already set up.
        registerJsHandlers();
        // 监听书籍下载完成
        downloadReceiver = new DownloadFinishedBroadcastReceiver();
        // The receivers and EventBus registration from here on are released in onDestroyView, and
        // the theme listener in onDestroy.
        IntentFilter filter = new IntentFilter(BroadcastActions.DOWNLOAD_FINISHED);
        getActivity().registerReceiver(downloadReceiver, filter);
        this.registerHideDialogReceiver();
        this.registerAudioStatusReceiver();
        ThemeManager.addListener(this);
        setupExtraViews(rootView);
        EventBus.getDefault().register(this);
        // The detector's result is what onTouch returns for the WebView.
        gestureDetector = new GestureDetector(gestureListener);
        webClient.getWebView().setOnTouchListener(this);
        webClient.getWebView().setLongClickable(true);
        // Initial swipe-to-full-screen setting; setFullScreenEnable can change it later.
        fullScreenEnable = this.params.getFullScreenEnable();
        return rootView;
    }

    /**
     * Hook for subclasses to add views after the standard ones are bound; it does nothing here.
     */
    protected void setupExtraViews(View rootView) {

    }

    /**
     * Repeats the load rule that setupToolbar applies: a non-blank URL goes through UrlPageLoader,
     * and otherwise the inline HTML from params is shown. With null params, nothing loads.
     */
    public void loadContent() {
        if (params == null || params.getUrl() == null || params.getUrl().trim().equals("")) {
            if (params != null) {
                loadHtml(params.getHtml());
            }
        } else {
            UrlPageLoader loader = new UrlPageLoader(getActivity(), webClient,
                    params.getUseClientTool());
            loader.load(params);
        }
    }

    /**
     * The order of additions is the lookup order for dispatchNotification, so when two plugins
     * accept the same name, only the earlier one runs. Plugins that receive rootView or this can
     * change the fragment's own views.
     */
    protected void registerJsHandlers() {
        pluginHandlers = new ArrayList<JsProtocol>();
        pluginHandlers.add(new OpenUrlJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new OpenWebPageJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new BackJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ShareJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ToastJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new CloseJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new LoginJsProtocol(getActivity(), webClient));
        // UrlPageLoader is registered as a plugin here and is also used directly for the initial
        // load.
        pluginHandlers.add(new UrlPageLoader(getActivity(), webClient,
                params.getUseClientTool()));
        pluginHandlers.add(new PreviewImageJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new AudioPlayJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new AlertJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new AttachmentJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SelectImageJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ScanQrCodeJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new LocationJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new DownloadJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new DownloadBookJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new CopyTextJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new VideoPlayJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new UploadFileJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ReadBookJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new CallPhoneJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new MenuJsProtocol(getActivity(), rootView, webClient, this));
        pluginHandlers.add(new RefreshJsProtocol(getActivity(), webClient,
                params));
        pluginHandlers.add(new UserInfoJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SendMessageJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ContactsJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ChatJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new GroupJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new NoteJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SubscribeJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new TitleBarJsProtocol(getActivity(), this, webClient));
        pluginHandlers.add(new FavoriteJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new RecordAudioJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new TakePhotoJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new CameraJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new CourseJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ClassJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SignInJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ExamJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new HomeworkJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new DiscussJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new CommentJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new PayJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ConfirmDialogJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SelectPersonJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new BottomBarJsProtocol(getActivity(), rootView, webClient, this));
        pluginHandlers.add(new FullScreenJsProtocol(getActivity(), this, webClient));
        pluginHandlers.add(new ResourceJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new AppInfoJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new StorageJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new CacheJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new VoteJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new NotificationJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new CalendarJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new PopupMenuJsProtocol(getActivity(), rootView, webClient, this));
        pluginHandlers.add(new DeviceInfoJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new NetworkStateJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SaveImageJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new AccountJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new LogoutJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new TokenJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new BindPhoneJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ForwardJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ShareToFriendJsProtocol(getActivity(), webClient));
        // Kept in toolbarHandler before being added to the list, so onResume can reach it.
        toolbarHandler = new ToolbarJsProtocol(getActivity(), webClient, rootView, params, this);
        pluginHandlers.add(toolbarHandler);
        pluginHandlers.add(new PageConfigJsProtocol(getActivity(), webClient,
                params, this));
        pluginHandlers.add(new ClipboardJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new DateTimePickerJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new LibraryJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new MapJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new NavigationJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new CircleJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new LiveJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ScrollJsProtocol(getActivity(), webClient, this));
        pluginHandlers.add(new AppletJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ReaderJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new DocumentJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new PdfJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SearchJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new InviteJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new QrCodeJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new EditTextJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SpeechJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new AuthJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new OrientationJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new KeyboardJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new BrightnessJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ScreenshotJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new WindowJsProtocol(getActivity(), webClient, this));
        pluginHandlers.add(new FileJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new FolderJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new AlbumJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new GalleryJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SettingsJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new StatisticsJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new VersionJsHandler(getActivity(), webClient));
        pluginHandlers.add(new LoadingJsProtocol(getActivity(), webClient, rootView));
        pluginHandlers.add(new VibrateJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new SoundJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new BadgeJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new MessageCountJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new FriendJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ClientToolJsProtocol(getActivity(), webClient, this));
        pluginHandlers.add(new EventJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new EncryptJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ReportJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new FeedbackJsProtocol(getActivity(), webClient));
        pluginHandlers.add(new ProgressJsProtocol(getActivity(), webClient, rootView));
    }

    /**
     * Subclasses that override this must keep the view ids that bindViews and setupToolbar look
     * up.
     */
    protected int getLayoutId() {
        return R.layout.titled_webview_gccx;
    }

    /**
     * The done button is always hidden, and tapping anywhere on the title bar scrolls the page
     * back to the top.
     */
    protected void bindViews(View rootView) {
        View done = rootView.findViewById(R.id.btnDone);
        done.setVisibility(View.GONE);
        this.titleBar = rootView.findViewById(R.id.title);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        this.titleView = this.titleBar.findViewById(R.id.tvTitle);
        this.titleIcon = this.titleBar.findViewById(R.id.ivTitle);
        this.backButton = this.titleBar.findViewById(R.id.btnBack);
        this.homeButton = this.titleBar.findViewById(R.id.ibtnWebHome);
        this.closeButton = this.titleBar.findViewById(R.id.btnCloseWb);
        this.bottomContainer = rootView.findViewById(R.id.llBottomContainer);
    }

    public LinearLayout getBottomContainer() {
        return bottomContainer;
    }

    /**
     * useClientTool selects the bar: 1 shows the themed bar, 3 shows a red bar with a white back
     * icon and white title, and any other value hides it. Theme colours are applied for every
     * value except 3.
     */
    protected void setupToolbar() {
        boolean showClientTool = this.params.getUseClientTool() == 1;
        showClientTool = showClientTool || this.params.getUseClientTool() == 3;
        if (showClientTool) {
            this.titleBar.setVisibility(View.VISIBLE);
            if (this.params.getUseClientTool() == 3) {
                this.titleBar.setBackgroundResource(R.drawable.red_paper_title_bg);
                this.backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_white, 0, 0, 0);
                this.titleView.setTextColor(Color.WHITE);
            }
        } else {
            this.titleBar.setVisibility(View.GONE);
        }
        if (this.params.getUseClientTool() != 3) {
            this.titleBar.setBackgroundResource(ThemeManager.getThemeResource(activity, R.drawable.top_toolbar_bg));
            titleView.setTextColor(ThemeManager.getThemeColor(activity, R.color.CommentTextColor));
            if (ThemeManager.getThemeMode() == 1) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_white, 0, 0, 0);
            } else {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_back, 0, 0, 0);
            }
        }
        // The params title also becomes WebClient's current title, so onPageStarted keeps showing
        // it until the page reports its own. The title is sized with the same two-step rule as
        // setTitle.
        String title = params.getTitle();
        webClient.setCurrentTitle(title);
        if (title != null) {
            titleView.setTextSize(18);
            titleView.setText(title);
            if (titleView.getLineCount() > 1) {
                titleView.setTextSize(14);
            }
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (titleView.getLineCount() > 1) {
                        titleView.setMaxLines(2);
                        titleView.setTextSize(14);
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        // The front-page flags use 0 for show and 1 for hide, the reverse of showWebHomeBtn;
        // updateNavButtons reads them the same way.
        boolean showBackButton = this.params.getShowBackBtnOnFrontPage() == 0;
        if (showBackButton) {
            this.backButton.setVisibility(View.VISIBLE);
        } else {
            this.backButton.setVisibility(View.GONE);
        }

        // On the first page, the home button appears only when it is enabled (1) and allowed on
        // the front page (0).
        boolean showWebHomeBtn = this.params.getShowWebHomeBtn() == 1;
        boolean showWebHomeBtnOnFrontPage = this.params.getShowWebHomeBtnOnFrontPage() == 0;
        this.homeButton.setImageResource(R.drawable.ibtn_web_home);
        if (showWebHomeBtn && showWebHomeBtnOnFrontPage) {
            this.homeButton.setVisibility(View.VISIBLE);
        } else {
            this.homeButton.setVisibility(View.GONE);
        }
        setupClickListeners();
        this.webClient.setScalable(params.isScalability());
        // A null, empty or whitespace-only URL falls back to the inline HTML, the same rule
        // loadContent applies.
        boolean loadUrl = this.params.getUrl() != null && !this.params.getUrl().trim().equals("");
        if (loadUrl) {
            UrlPageLoader loader = new UrlPageLoader(getActivity(), webClient, params.getUseClientTool());
            loader.load(params);
        } else {
            loadHtml(params.getHtml());
        }
        // The content background uses the resource for the current theme mode.
        View main = rootView.findViewById(R.id.rlContent);
        main.setBackgroundResource(ThemeManager.getThemeResourceForMode(activity, R.color.homeBottomBar, ThemeManager.getThemeMode()));
    }

    /**
     * Returns early while the fragment is detached or unbound. Only type 1 shows the bar, so type
     * 3 hides it here even though setupToolbar shows it.
     */
    public void setClientToolMode(int type) {
        if (titleBar == null || !isAdded()) {
            return;
        }
        if (params != null) {
            params.setUseClientTool(type);
        }
        if (type == 1) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void scrollToTop() {
        if (webClient != null && webClient.getWebView() != null) {
            webClient.getWebView().scrollTo(0, 0);
        }
    }

    /**
     * Back follows canGoBack, which in forwardMode always proceeds. If the WebView has history,
     * recorded audio is stopped and the page goes back one step; otherwise the activity handles
     * back and the close button is refreshed.
     */
    protected void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomContainer != null) {
                    bottomContainer.setVisibility(View.GONE);
                }
                if (canGoBack()) {
                    if (webClient.canGoBack()) {
                        // 结束所有广播声音
                        if (audioPlaying) {
                            AudioPlayerManager.getInstance().stop();
                            audioPlaying = false;
                        }
                        webClient.goBack();
                    } else {
                        getActivity().onBackPressed();
                        updateCloseButton();
                    }
                }
            }
        });
        // With neither a home action nor a broadcast action, the WebView goes to its home page.
        // Otherwise the activity for the action is started with CLEAR_TOP and SINGLE_TOP and the
        // broadcast is sent; both happen when both are set.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = params.getHomeAction();
                String broadcastAction = params.getHomeBroadcastAction();
                if (StringUtil.isEmpty(action) && StringUtil.isEmpty(broadcastAction)) {
                    webClient.goHome();
                } else {
                    if (!StringUtil.isEmpty(action)) {
                        Intent intent = new Intent(params.getHomeAction());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    if (!StringUtil.isEmpty(broadcastAction)) {
                        getActivity().sendBroadcast(new Intent(broadcastAction));
                    }
                }
            }
        });
        // Close finishes the whole hosting activity, not just the page.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Returns the detector's result; since the listener returns false from its callbacks, the
     * WebView normally still handles the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void registerJsBridge() {
        JsInterfaceBridge bridge = new JsInterfaceBridge();
        webClient.getWebView().addJavascriptInterface(bridge, JS_BRIDGE_NAME);
        webClient.setWebClientCallback(new WebAppClientCallback());
    }

    /**
     * Bound with BIND_AUTO_CREATE; onDestroyView unbinds with this same connection object.
     */
    public void bindAccountService() {
        accountConnection = new AccountServiceConnection();
        Intent serviceIntent = new Intent(getActivity(), AccountService.class);
        // service如果设置BIND_AUTO_CREATE, 并且所有与这个 service 绑定的
        // Activities unbind了之后 , service会被销毁
        getActivity().bindService(serviceIntent, accountConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Releases what onCreateView registered: the service binding, EventBus, every plugin and the
     * three receivers. Each unregister call is guarded by the field onCreateView set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 结束当前Fragment，关闭所有音频
        stopAudioIfPlaying();
        if (accountConnection != null) {
            getActivity().unbindService(accountConnection);
        }
        if (accountBinder != null) {
        }
        this.accountBinder = null;
        EventBus.getDefault().unregister(this);
        // Each plugin's destroy runs here, before onDestroy destroys the WebClient.
        if (pluginHandlers != null) {
            for (JsProtocol handler : pluginHandlers) {
                if (handler != null) {
                    handler.destroy();
                }
            }
        }
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
        if (hideDialogReceiver != null) {
            getActivity().unregisterReceiver(hideDialogReceiver);
        }
        if (audioStatusReceiver != null) {
            getActivity().unregisterReceiver(audioStatusReceiver);
        }
    }

    /**
     * Stops the shared AudioPlayerManager only while audioPlaying is set, then clears the flag so
     * a second call does nothing.
     */
    protected void stopAudioIfPlaying() {
        if (audioPlaying) {
            AudioPlayerManager.getInstance().stop();
            audioPlaying = false;
        }
    }

    /**
     * Leaves WebFragmentRegistry, which onResume joins, then destroys the WebClient and removes
     * the theme listener added in onCreateView.
     */
    @Override
    public void onDestroy() {
        WebFragmentRegistry.getInstance().unregister(this);
        if (webClient != null) {
            webClient.destroy();
        }
        ThemeManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * A refresh stored by setPendingRefresh is sent once and then cleared. The visit is reported
     * as status 1, and the fragment joins WebFragmentRegistry before the WebView and toolbar
     * plugin resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (params.isCanLandscape()) {
            // 如果参数中设置可以横向展示，则按用户设置旋转
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        if (hasPendingRefresh) {
            sendRefreshEvent(pendingRefreshType);
            this.hasPendingRefresh = false;
            this.pendingRefreshType = -1;
        }
        reportStatus(1);
        WebFragmentRegistry.getInstance().register(this);
        webClient.getWebView().onResume();
        if (toolbarHandler != null) {
            toolbarHandler.onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports status 0 and pauses the WebView; onResume reverses both.
        reportStatus(0);
        webClient.getWebView().onPause();
    }

    /**
     * Only logged-in users are reported. The URL comes from getUrl when getIsOffline is 0 and from
     * getExtraUrl otherwise. The signature is the upper-case MD5 of url, status, time, uid and a
     * fixed suffix, joined in that order. The request runs on a new thread, and any failure is
     * dropped.
     */
    public void reportStatus(final int status) {
        LoginManager loginManager = LoginManager.getInstance(activity);
        if (loginManager.isLoggedIn()) {
            String time = TimeFormatUtils.format(System.currentTimeMillis());
            String uid = loginManager.getUid();
            String url;
            if (params.getIsOffline() == 0) {
                url = StringUtil.normalizeUrl(params.getUrl());
            } else {
                url = StringUtil.normalizeUrl(params.getExtraUrl());
            }
            final String reportUrl = StatisticsApi.buildReportUrl(status, uid, url, time,
                    Md5Utils.md5(url + status + time + uid + "YOUR_SIGN_SALT").toUpperCase());
            new Thread(new Runnable() {
                public void run() {
                    try {
                        NetUtils.httpGet(reportUrl);
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    /**
     * Every plugin receives every result, so each must check the request code itself.
     * pluginHandlers must be non-null, which holds once onCreateView has run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (JsProtocol handler : this.pluginHandlers) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * each plugin should implement interface JsProtocol and registered to pluginHandlers
     *
     * @param name
     */
    public void dispatchNotification(String name, String data) {
        // The first plugin whose canHandle accepts the name gets the data, and the loop stops; a
        // name that no plugin accepts is ignored.
        for (JsProtocol plugin : pluginHandlers) {
            if (plugin.canHandle(name)) {
                plugin.handle(data);
                return;
            }
        }
    }

    /**
     * Hides the text title whenever an icon is set, even when visible is GONE.
     */
    public void setTitleIcon(Drawable icon, int visible) {
        titleView.setVisibility(View.GONE);
        titleIcon.setImageDrawable(icon);
        titleIcon.setVisibility(visible);
    }

    /**
     * A null body becomes an empty page; with no base URL, relative links in the HTML have nothing
     * to resolve against.
     */
    public void loadHtml(String html) {
        final String PAGE_ENCODING = "utf-8";// 网页编码
        String innerHtml = html;
        if (html == null) {
            innerHtml = "";
        }
        webClient.getWebView().loadDataWithBaseURL(null, innerHtml, "text/html",
                PAGE_ENCODING, null);
    }

    /**
     * Same as loadHtml, but relative links and resources resolve against baseUrl.
     */
    public void loadHtmlWithBase(String baseUrl, String html) {// 带链接
        final String PAGE_ENCODING = "utf-8";// 网页编码
        String innerHtml = html;
        if (html == null) {
            innerHtml = "";
        }
        webClient.getWebView().loadDataWithBaseURL(baseUrl, innerHtml, "text/html",
                PAGE_ENCODING, null);
    }

    /**
     * Builds a forward payload from the page title, the URL and a content line of a fixed label
     * followed by the URL, and hands it to ForwardHelper.
     */
    private void shareWebPage(WebView webview, String url) {
        SourceData shareData = new SourceData();
        shareData.setSourceType(25);

        AttWebPage webPage = new AttWebPage();
        webPage.setTitle(webview.getTitle());
        webPage.setUrl(url);
        webPage.setContent("分享自：" + url);
        shareData.setAttWebPage(webPage);
        ForwardHelper.forward(activity, shareData);
    }

    /**
     * ACTION_DIAL opens the dialer with the tel: number filled in; it does not place the call.
     */
    protected void dial(String url) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
    }

    /**
     * 网页跳转后更新"返回按钮"，"返回首页"按钮，关闭按钮
     */
    public void updateNavButtons(WebView view, String url) {
        // With web history, the back button is shown unless forwardMode is set, and home is shown
        // if enabled. On the first page, each is hidden only when its front-page flag is 1 and is
        // otherwise left as it was. The close button needs history and showCloseBtnOnForwardPage
        // set to 1 to appear, and it is hidden on the first page.
        if (webClient.canGoBack()) {
            if (!forwardMode) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (params.getShowWebHomeBtn() == 1) {
                homeButton.setVisibility(View.VISIBLE);
            }
        } else {
            // 首页隐藏"返回按钮"和"返回首页"按钮
            if (params.getShowBackBtnOnFrontPage() == 1) {
                backButton.setVisibility(View.GONE);
            }
            if (params.getShowWebHomeBtnOnFrontPage() == 1) {
                homeButton.setVisibility(View.GONE);
            }
        }

        // 首页时隐藏"关闭按钮"
        if (canGoBackInWeb()) {
            if (params.getShowCloseBtnOnForwardPage() == 1) {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (closeButton.getVisibility() == View.VISIBLE) {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subclasses may override this to change when the close button appears.
     */
    protected boolean canGoBackInWeb() {
        return webClient.canGoBack();
    }

    /**
     * The image URL is everything after the first colon; for example, "imgclick:abc" gives "abc".
     * Without a network connection, or without a colon, nothing opens.
     */
    protected void openImage(String url) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        int index = url.indexOf(":");
        if (index > -1) {
            String imgUrl = url.substring(index + 1, url.length());
            Intent intent = new Intent(getActivity(), RssImageActivity.class);
            intent.putExtra("imgUrl", imgUrl);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
        }
    }

    /**
     * In forwardMode this always reports true, so the back button click proceeds regardless of web
     * history.
     */
    @Override
    public boolean canGoBack() {
        if (forwardMode) {
            return true;
        } else {
            return webClient.canGoBack();
        }
    }

    /**
     * In forwardMode only the bottom container is hidden, and navigation is left alone.
     */
    @Override
    public void onBackPressed() {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }
        if (!forwardMode) {
            // 结束所有广播声音
            stopAudioIfPlaying();
            if (webClient.canGoBack()) {
                webClient.goBack();
            } else {
                getActivity().onBackPressed();
                updateCloseButton();
            }
        }
    }

    /**
     * Unlike updateNavButtons, this ignores showCloseBtnOnForwardPage.
     */
    public void updateCloseButton() {
        if (canGoBackInWeb()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public WebViewerParams getParams() {
        return params;
    }

    /**
     * Sends the refresh event with type 0.
     */
    public void refreshPage() {
        sendRefreshEvent(0);
    }

    /**
     * 向网页发送刷新事件
     *
     * @param type
     */
    public void sendRefreshEvent(int type) {
        // Sends {"type": type} under CLIENT_REFRESH_EVENT; it does nothing before the WebClient
        // exists.
        if (webClient != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", type);
                webClient.sendEvent("CLIENT_REFRESH_EVENT", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * triggerEvent takes only an event name, unlike callJsEvent, which also passes data.
     */
    public void executeScript(String scriptFunction) {
        if (webClient != null) {
            webClient.triggerEvent(scriptFunction);
        }
    }

    public void callJsEvent(String eventName, String data) {
        if (webClient != null) {
            webClient.sendEvent(eventName, data);
        }
    }

    /**
     * 设置onResume时待发送的刷新事件
     *
     * @param pendingRefresh
     * @param type
     */
    public void setPendingRefresh(boolean pendingRefresh, int type) {
        // The type is kept until the next onResume; passing false keeps the stored type, but
        // onResume then skips sending it.
        this.hasPendingRefresh = pendingRefresh;
        this.pendingRefreshType = type;
    }

    /*
     * 注册"关闭弹消息框"广播
     */
    private void registerHideDialogReceiver() {
        // Registered on the activity; onDestroyView unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(HIDE_WEB_DIALOG_ACTION);
        hideDialogReceiver = new HideDialogReceiver();
        activity.registerReceiver(hideDialogReceiver, filter);
    }

    /**
     * EventBus delivers these because onCreateView registers the fragment. Type 1 shows a blocking
     * dialog, type 2 dismisses it, and other types are ignored.
     */
    @Subscribe
    public void onShowMessageTip(ForceOprationMsgEvent event) {
        if (event.getEventType() == 1) {
            showMessageDialog(event.getMessage());
        } else if (event.getEventType() == 2) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The dialog's message is set only when the dialog is first built; later calls just show it if
     * it is hidden. The key listener consumes every key, including back, so only a type 2 event
     * closes it.
     */
    private void showMessageDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new MessageDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessageText(message);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public WebClient getWebClient() {
        return webClient;
    }

    /**
     * Replacing the client does not move the bridge, callbacks or plugins; they still hold the
     * WebClient they were given.
     */
    public void setWebClient(WebClient webClient) {
        this.webClient = webClient;
    }

    public FragmentListener getFragmentListener() {
        return fragmentListener;
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void setForwardMode(boolean forwardMode) {
        this.forwardMode = forwardMode;
    }

    /**
     * Ignores the broadcast while the fragment is detached or has no client; otherwise it tells
     * the page to dismiss its mask.
     */
    public class HideDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (webClient == null || !isAdded()) {
                return;
            }
            webClient.triggerEvent("CLIENT_DISMISS_MASK");
        }

    }

    /**
     * Serialises the PlayStatus extra to JSON and sends it as CLIENT_AUDIO_STATE; intents without
     * a status are ignored.
     */
    public class SendAudioPlayStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (webClient == null || !isAdded()) {
                return;
            }
            PlayStatus status = intent.getParcelableExtra("status");
            if (status != null) {
                callJsEvent("CLIENT_AUDIO_STATE", JsonHelper.getInstance().toJson(status));
            }
        }
    }

    /**
     * Passes a result to WebClient; unlike onActivityResult, it carries no Intent data.
     */
    public void forwardActivityResult(int requestCode, int resultCode) {
        webClient.handleActivityResult(requestCode, resultCode);
    }

    /**
     * Sets gestureHandled first, so the same gesture cannot toggle twice. A downward drag with the
     * bar hidden clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, slides the bar in and sends
     * stateFlag 0. An upward drag with the bar visible does the reverse and sends stateFlag 1. A
     * bar already in the target state is left unchanged.
     */
    private void handleScrollFullScreen(float dY) {
        gestureHandled = true;
        if (isFullScreenAllowed()) {
            if (dY > 0) {
                if (titleBar.getVisibility() == View.GONE) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    // Clears only the full-screen bit and keeps the window's other flags.
                    attrs.flags = (attrs.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_alpha_in_top);
                    titleBar.startAnimation(animation);
                    titleBar.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("stateFlag", 0);
                        webClient.sendEvent("CLIENT_FULL_SCREEN", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (titleBar.getVisibility() == View.VISIBLE) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags = (attrs.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_alpha_in_bottom);
                    titleBar.startAnimation(animation);
                    titleBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("stateFlag", 1);
                        webClient.sendEvent("CLIENT_FULL_SCREEN", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Requires a non-zero fullScreenEnable, a non-zero useClientTool and a non-landscape
     * orientation. For example, fullScreenEnable 1 with useClientTool 1 in portrait allows it, but
     * the same settings in landscape do not.
     */
    private boolean isFullScreenAllowed() {
        int clientTool = params.getUseClientTool();
        boolean enable = fullScreenEnable != 0;
        return enable && clientTool != 0 &&
                !(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 0 turns swipe toggling off; any other value turns it on.
     */
    public void setFullScreenEnable(int fullScreenEnable) {
        this.fullScreenEnable = fullScreenEnable;
    }

    /**
     * Receives the WebView after each scroll the gesture listener passes on.
     */
    public interface OnScrollListener {
        void onScroll(WebView webView);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onThemeChanged() {
        applyNightMode();
    }

    /**
     * Restyles the content background and, except for the red style 3, the title bar. It then
     * sends CLIENT_NIGHT_MODE with an empty mode value when AppSettings.themeMode is 1 and
     * "nightmode" otherwise.
     */
    private void applyNightMode() {
        View main = rootView.findViewById(R.id.rlContent);
        main.setBackgroundResource(ThemeManager.getThemeResource(activity, R.color.homeBottomBar));
        if (this.params.getUseClientTool() != 3) {
            this.titleBar.setBackgroundResource(ThemeManager.getThemeResource(activity, R.drawable.top_toolbar_bg));
            titleView.setTextColor(ThemeManager.getThemeColor(activity, R.color.CommentTextColor));
            if (ThemeManager.getThemeMode() == 1) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_white, 0, 0, 0);
            } else {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_back, 0, 0, 0);
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            if (AppSettings.themeMode == 1) {
                jsonObject.put(MODE_KEY, "");
            } else {
                jsonObject.put(MODE_KEY, NIGHT_MODE_VALUE);
            }
            webClient.sendEvent(NIGHT_MODE_EVENT, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Object exposed to page scripts under JS_BRIDGE_NAME.
     */
    public class JsInterfaceBridge {

        public JsInterfaceBridge() {
        }

        /**
         * Scripts call this on a WebView background thread, so the work is posted to the UI
         * thread; calls that arrive while the fragment is detached are dropped.
         */
        @JavascriptInterface
        public void postNotification(String name, String data) {
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new DealNotificationRunnable(name, data));
            }
        }
    }

    /**
     * Callback interface for hosts; the fragment only stores it, and callers reach it through
     * getFragmentListener.
     */
    public interface FragmentListener {
        void fragmentCallBack(String action, String data);
    }

    private class AccountServiceConnection implements ServiceConnection {

        /**
         * Casts the binder to AccountBinder and hands it to each registered plugin.
         */
        public void onServiceConnected(ComponentName className, IBinder binder) {
            accountBinder = (AccountService.AccountBinder) binder;
            for (JsProtocol plugin : pluginHandlers) {
                plugin.setAccountBinder(accountBinder);
            }
        }

        /**
         * On disconnection, the old binder stays in accountBinder and in the plugins.
         */
        public void onServiceDisconnected(ComponentName className) {
        }
    }

    /**
     * Registered only for DOWNLOAD_FINISHED, so broadcasts from that registration always pass the
     * action check.
     */
    public class DownloadFinishedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadcastActions.DOWNLOAD_FINISHED)) {
                webClient.dismissProgress();
                Book book = (Book) intent.getSerializableExtra("bookinfo");
                // The file is the book's ssid plus the extension at Book.exts[bookType], inside
                // the external cache directory.
                File file = new File(context.getExternalCacheDir(), book.ssid + Book.exts[book.bookType]);
                // Types 6 to 11 inclusive open in another app by MIME type and are skipped when no
                // MIME type is known; every other type opens in ReaderEx4Phone with a file URI.
                if (book.bookType >= 6 && book.bookType <= 11) {
                    String mimeType = FileOpenUtils.getMimeType(book.bookType);
                    if (!TextHelper.isEmpty(mimeType)) {
                        // 使用第三方阅读器阅读
                        FileOpenUtils.openWithMimeType(activity, file, mimeType);
                    }
                } else {
                    Intent readerIntent = new Intent(context, ReaderEx4Phone.class);
                    readerIntent.setAction(Intent.ACTION_VIEW);
                    readerIntent.setData(Uri.fromFile(file));
                    context.startActivity(readerIntent);
                }
            }
        }
    }

    /**
     * Carries one bridge call onto the UI thread, where the host check runs before dispatch.
     */
    class DealNotificationRunnable implements Runnable {
        protected String name;
        protected String value;

        public DealNotificationRunnable(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public void run() {
            // 只有打开时的站点（或本地内容）的网页可调用客户端
            String url = webClient.getWebView().getUrl();
            // Dispatches when the current page has no host, or when params has a URL whose host
            // equals the current page's host. For example, a page on host A opened from a params
            // URL on host A passes, a later navigation to host B is dropped, and with a null
            // params URL any page with a host is dropped.
            String host = url == null ? null : Uri.parse(url).getHost();
            if (host == null || params.getUrl() != null && host.equals(Uri.parse(params.getUrl()).getHost())) {
                dispatchNotification(name, value);
            }
        }
    }

    /**
     * Callback installed by registerJsBridge; it mirrors the anonymous callback set in
     * onCreateView.
     */
    public class WebAppClientCallback extends WebClientCallback {

        @Override
        public boolean onOverridUrlLoading(WebView view, String url) {
            boolean overrideUrlLoading = true;
            if (url.startsWith(JS_BRIDGE_SCHEME)) {
                if (url.contains(NOTIFICATION_READY)) {
                    view.loadUrl("javascript:jsBridge.setDevice('android')");
                }
            } else if (url.startsWith(WebView.SCHEME_TEL)) {
                dial(url);
            } else if (url.startsWith(WebView.SCHEME_MAILTO)) {
                overrideUrlLoading = false;
            } else if (url.startsWith("imgclick")) {
                openImage(url);
            } else {
                overrideUrlLoading = false;
            }
            return overrideUrlLoading;
        }

        boolean mShowForward;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!TextHelper.isEmpty(webClient.getCurrentTitle())) {
                String title = webClient.getCurrentTitle();
                setTitle(title);
            }
        }

        /**
         * Same forward-button probe as onCreateView's callback: 500 ms after a successful load, a
         * page without window.jsBridge gets a share button for logged-in users.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(final WebView view, final String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isFinishing()) {
                    return;
                }
                if (webClient.getLoadState() != null && !webClient.getLoadState().isLoadError()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final View operLayout = rootView.findViewById(R.id.btnOper);
                            if (operLayout.getVisibility() == View.GONE) {
                                view.evaluateJavascript("javascript:window['jsBridge']", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(final String jsCallFlag) {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        if (operLayout.getVisibility() == View.GONE && !operLayout.isClickable()) {
                                            if (TextHelper.isEqual("null", jsCallFlag)) {
                                                LoginManager loginManager = LoginManager.getInstance(getActivity());
                                                if (loginManager.isLoggedIn()) {
                                                    mShowForward = true;
                                                    ImageView forwardIcon = rootView.findViewById(R.id.ivOper);
                                                    operLayout.setVisibility(View.VISIBLE);
                                                    forwardIcon.setImageDrawable(getResources().getDrawable(R.drawable.web_transfer));
                                                    operLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            shareWebPage(view, url);
                                                        }
                                                    });
                                                }
                                            } else {
                                                if (mShowForward) {
                                                    operLayout.setVisibility(View.GONE);
                                                }
                                                mShowForward = false;
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, 500);
                }
            }
            updateNavButtons(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            VideoLog.debug("received error errorCode=%d, decripiton=%s, failingUrl=%s", errorCode, description, failingUrl);
        }

        /**
         * Cancelling makes the WebView abandon the load, so pages with certificate errors are not
         * displayed.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            VideoLog.debug("received SSL erroe : " + error);
            handler.cancel();
        }

        /**
         * Same stack alignment as onCreateView's callback: entry i of urlHistory tracks the title
         * of back/forward item i.
         */
        @Override
        public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.onUpdateVisitedHistory(view, url, isReload);
            int idx = view.copyBackForwardList().getCurrentIndex();
            if (idx == urlHistory.size()) {
                urlHistory.push(webClient.getCurrentTitle());
            } else if ((idx > urlHistory.size()) && !urlHistory.isEmpty()) {
                String peek = urlHistory.peek();
                int size = urlHistory.size();
                while (size < idx) {
                    urlHistory.push(peek);
                    size++;
                }
                urlHistory.push(webClient.getCurrentTitle());
            } else {
                for (int i = urlHistory.size() - 1; i > idx; i--) {
                    if (!urlHistory.empty()) {
                        urlHistory.pop();
                    } else {
                        break;
                    }
                }
            }
        }

        /**
         * Forward moves (positive steps) leave the stack untouched here.
         */
        @Override
        public void onGoBackOrForward(int steps) {
            super.onGoBackOrForward(steps);
            if (steps < 0) {
                try {
                    for (int i = 0; i < -steps; i++) {
                        urlHistory.pop();
                    }
                    if (!urlHistory.empty()) {
                        webClient.setCurrentTitle(urlHistory.peek());
                    }
                } catch (EmptyStackException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Page-reported titles go through setTitle, so they get the same wrap handling as the
         * initial title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }

    }

    /**
     * Receiver for AUDIO_PLAY_STATUS_ACTION, registered on the activity and unregistered in
     * onDestroyView.
     */
    private void registerAudioStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WebAppViewerFragment.AUDIO_PLAY_STATUS_ACTION);
        audioStatusReceiver = new SendAudioPlayStatusReceiver();
        activity.registerReceiver(audioStatusReceiver, filter);
    }

}
