/*
 * Shows a single news article in an embedded web view, together with an optional native video
 * player above the page, title-bar actions and a bottom bar for likes, favourites, comments and
 * sharing. onCreate builds a presenter from the launch intent, decides whether the page follows
 * skin switching, registers event-bus and helper listeners, and wires the web view clients and
 * script bridges. refreshView is part of the view contract: it takes a NewsInfo, builds the final
 * URL, sets up the title and bottom bars and loads the page, while showErrorView swaps the page
 * for an error layout. NewsWebViewClient and the chrome client track progress, redirects, link
 * taps and load errors, and load timing is reported once per page. The lifecycle methods report
 * reading time, pause or release video and unregister listeners, and onDestroy ends the process
 * unless network permission was granted.
 */
package com.vivo.hiboard.news.landingpage.newsdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.favorite.favoritesdk.FavoriteSdk;
import com.vivo.feed.FeedManager;
import com.vivo.feed.detailpage.hiboard.callback.MoreWindowCallBack;
import com.vivo.feed.entity.TitleBarInfo;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.DismissKeyguardEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import message.ScreenOffEvent;
import app.http.HttpUtils2;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import app.http.NetworkChangeMessage;
import settings.store.SettingsStore;
import com.vivo.hiboard.basemodules.report.ErrorEventReporter;
import com.vivo.hiboard.basemodules.report.ReportCategory;
import com.vivo.hiboard.basemodules.report.ReportEvent;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.thread.ExecutorManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.basemodules.util.ImmersiveUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.PrivacyAgreeUploadUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.hiboard.common.utils.FoldStateHelper;
import utils.ViewUtils;
import com.vivo.hiboard.compat.CompatUtils;
import com.vivo.mirafen.fastwebview.config.FastCacheMode;
import com.vivo.hiboard.fastwebview.preload.FastWebViewController;
import com.vivo.hiboard.foldable.FoldableHelper;
import app.logging.JsonUtils2;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.NewsApplication;
import com.vivo.hiboard.news.advertisement.VivoAdvertisementJSInterface;
import com.vivo.mirafen.news.datacenter.ThumbNewsManager;
import com.vivo.mirafen.news.datacenter.ThumbRemoteCallback;
import com.vivo.mirafen.news.feedback.FeedbackRemoveNewsManager;
import com.vivo.mirafen.news.glide.GlideHelper;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.SelfTopicInfo;
import com.vivo.mirafen.news.landingpage.BaseNewsDetailActivity;
import com.vivo.hiboard.news.landingpage.NewsVideoPresenter;
import com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper;
import com.vivo.mirafen.news.landingpage.helper.NewsDetailFontSizeHelper;
import com.vivo.mirafen.news.landingpage.newsdetail.js.HotNewsJsInterface;
import com.vivo.hiboard.news.landingpage.newsdetail.js.MorningNewsJSInterface;
import com.vivo.mirafen.news.landingpage.newsdetail.js.CommentBaseJsInterface;
import com.vivo.mirafen.news.landingpage.newsdetail.js.NowNewsCommentsNumJSInterface;
import com.vivo.hiboard.news.landingpage.newsdetail.js.RecommendJSInterface;
import com.vivo.mirafen.news.landingpage.newsdetail.js.RecommendVideoJSInterface;
import com.vivo.mirafen.news.landingpage.newsdetail.js.SelfTopicJSInterface;
import com.vivo.mirafen.news.landingpage.newsdetail.listener.FontSizeListener;
import com.vivo.mirafen.news.landingpage.newsdetail.listener.SystemDayNightChangeListener;
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.ImageViewRequesteHelper;
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing;
import com.vivo.hiboard.news.mainviewnews.MainNewsJoviReadManager;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy;
import com.vivo.mirafen.news.message.DestroyActivityMessage;
import com.vivo.hiboard.news.message.ExitNewsDetailMessage;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.ActivityCallbacksManager;
import com.vivo.mirafen.news.model.INewsLiveDataMessage;
import com.vivo.mirafen.news.model.MagazineDismissManager;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.preload.PreloadTask;
import com.vivo.hiboard.news.share.ShareUtils;
import com.vivo.mirafen.news.share.wxapi.WXEntryActivity;
import com.vivo.mirafen.news.skinmanager.DayNightAnimator;
import com.vivo.mirafen.news.skinmanager.SkinChangeListener;
import com.vivo.hiboard.news.skinmanager.SkinManager;
import com.vivo.mirafen.news.utils.JumpUtils;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.utils.NewsFileUtils;
import com.vivo.mirafen.news.utils.NewsJumpUtils;
import com.vivo.mirafen.news.video.cover.NewsInfoWrapper;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.vivo.hiboard.news.widget.CustomWebViewClient;
import com.vivo.mirafen.news.widget.FontSizeChooseWindow;
import com.vivo.mirafen.news.widget.InvalidUrlErrorLayout;
import com.vivo.mirafen.news.widget.picviewer.viewpager.ImageViewPagerLayout;
import com.vivo.hiboard.privacy.PrivacyDialogCallback;
import com.vivo.hiboard.privacy.PrivacyHelper;
import com.vivo.hiboard.storage.StorageUtils;
import com.vivo.mirafen.topics.NewsItemInfo;
import com.vivo.hiboard.topics.utils.TopicsRefresher;
import com.vivo.hiboard.ui.widget.toast.ToastHelper;
import com.vivo.hiboard.ui.widget.utils.DensityUtils;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.livedatabus.LiveDataBus;
import com.vivo.turbo.core.RenreNia;
import com.vivo.v5.extension.ExtensionClient;
import com.vivo.v5.webkit.ConsoleMessage;
import com.vivo.v5.webkit.RenderProcessGoneDetail;
import com.vivo.v5.webkit.SslErrorHandler;
import com.vivo.v5.webkit.WebChromeClient;
import com.vivo.v5.webkit.WebResourceRequest;
import com.vivo.v5.webkit.WebResourceResponse;
import com.vivo.v5.webkit.WebSettings;
import com.vivo.v5.webkit.WebView;
import com.vivo.webviewsdk.ui.activity.BaseShareFragmentActivity;
import com.vivo.webviewsdk.utils.hybrid.HybridStrategy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.vivo.mirafen.news.landingpage.newsdetail.ReadProgress;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailHandleHelper;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailDoubleColumn;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailKnComponent;

/**
 * 新闻详情页
 */
public class NewsDetailActivity extends BaseNewsDetailActivity implements View.OnClickListener, FontSizeListener,
        NewsDetailActivityContract.View, SystemDayNightChangeListener, SkinChangeListener, NewsItemInfo {
    /**
     * Error type codes. They are stored in mErrorType and decide which error layout showErrorView
     * and refreshErrorView pick: HTTP and RECEIVED always get the remote-error layout, SSL gets it
     * only when the network status check returns 0, and NETWORK additionally swaps a video article
     * back to its cover image.
     */
    public static final int NEWS_DETAIL_ERROR_TYPE_HTTP = 2;
    public static final int NEWS_DETAIL_ERROR_TYPE_INVALID_URL = 3;
    public static final int NEWS_DETAIL_ERROR_TYPE_LOAD = 1;
    public static final int NEWS_DETAIL_ERROR_TYPE_NETWORK = 0;
    public static final int NEWS_DETAIL_ERROR_TYPE_RECEIVED = 4;
    public static final int NEWS_DETAIL_ERROR_TYPE_SSL = 5;
    public static final int NEWS_DETAIL_TYPE_NETWORK = -1;
    private static final String TAG = "TAG_NewsDetailActivity";
    /**
     * Preference file keyed by news id. A true entry means the share guide bar has already
     * appeared after a like on that article, so the bar shows at most once per article.
     */
    private final String SHARED_PREFS_NAME = "mirafen_newsdetail_prefs";
    /**
     * Special-topic flag, copied from NewsInfo.getIsSpecialTopic in refreshView. It hides the
     * comment input, routes the title-bar back button through onBackPressed and marks duration
     * reports as a subject.
     */
    private boolean mIsTopic = false;
    private boolean mIsNeedScrollToComment;//发表评论完成后，需要跳转到评论区
    public String mNewsId;//新闻id
    private String mNewsTitleStr;//新闻标题
    private String mShareUrl;//新闻url
    public String mNewsSource;//新闻来源
    private String mToken;
    private String mNewsLabel; //保存新闻label，上报使用
    private String mNewsClassfy;
    /**
     * -1 means that no error is showing. refreshView resets it before loading, showErrorView
     * records the type, and refreshErrorView reads it again after a skin change.
     */
    private int mErrorType = -1;

    /**
     * Created lazily on the first like toggle and handed to setResult carrying the isCollected,
     * isLiked and likedCount extras, so the caller can update its list item.
     */
    public Intent mReplyIntent;//被回复消息的intent
    private Activity mActivity;
    public View mContentView;
    public CustomNewsWebView mWebView;
    protected ViewStub mShareGuideStud;
    protected ImageView mShareGuideWX;
    protected ImageView mShareGuideWXFriend;
    protected ImageView mShareGuideClose;
    protected ImageView mShareGuideLink;
    protected TextView mTvShareTips;
    protected LinearLayout mShareGuideLayout;

    /**
     * Main-looper handler. Background callbacks post UI work through it, and it runs the delayed
     * tasks: resuming video 500 ms after onResume, hiding the share guide after 5 s and showing
     * the weak-network tip after 5 s.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reset in onPageStarted and set once load time has been reported, so onReportPageContentShow
     * reports only once per page. shouldOverrideUrlLoading also uses it to allow hot-page link
     * interception before 2 s have passed.
     */
    private boolean mPageContentShowed;
    /**
     * Redirect counter. It lowers the progress at which onProgressChanged ends the loading view:
     * with more than one redirect that happens above 30, with exactly one above 50, and with none
     * only at 100. It is reset to 0 once the loading view ends.
     */
    private int mUrlRedirect;

    /**
     * Final URL given to the web view. refreshView derives it, resetWebview reloads it,
     * onReceivedError matches failing URLs against it, and the load-time reports include it.
     */
    private String mNewsUrl;//新闻url
    /**
     * Registered with observeForever the first time the feedback menu item is used, and removed in
     * onDestroy so that the bus does not keep this activity alive.
     */
    private Observer<String> mFeedbackObserver;

    /**
     * Tracks whether the inline video has been resumed. onCreate, onNewIntent and mRunnable set
     * it, and onPause forwards a pause to the video view only while it is true, clearing it, so
     * each resume is matched by exactly one pause.
     */
    private boolean mOnResume = false;

    public NewsDetailHandleHelper mNewsDetailHandleHelper;
    public NewsDetailActivityPresenter mPresenter;
    public NewsWebViewClient mNewsWebViewClient;

    private VivoAdvertisementJSInterface mAdJsInterface;
    private NewsDetailKnComponent mNewsDetailKnComponent;

    private RecommendJSInterface mRecommendJSInterface;
    private RecommendVideoJSInterface mRecommendVideoJSInterface;
    private MorningNewsJSInterface mMorningNewsJSInterface;
    private NowNewsCommentsNumJSInterface mNowNewsCommentsNumJSInterface;
    private HotNewsJsInterface mHotNewsJsInterface;
    private SelfTopicJSInterface mSelfTopicJSInterface;

    public NewsInfo mCurrentNewsInfo;
    public NewsInfo nextNewsInfo;
    public int mCurrentPictureMode;
    private ImageViewPagerLayout mImageViewer;

    /**
     * True while the web view shows the URL from the intent. shouldOverrideUrlLoading clears it
     * when a link is followed in place. refreshView then reuses the web view's current URL,
     * refreshData passes the flag to reSetData, and onDestroy posts ExitNewsDetailMessage only
     * while it is true.
     */
    private boolean mIsOriginalUrl = true;
    private boolean mIsNeedClearWebViewHistory = true;//标记第一个url加载进来需要清除webview对历史记录，第二个url就不需要清除了。
    private String mOriginalVideoId;//原生详情页视频的Id
    private int mOriginalVideoPlayTime;//原生详情页视频的播放进度
    private int mOriginalVideoDuration;//原生详情页视频的总时长
    private boolean mHasSetOriginalVideoPlayTime = false;//原生视频进度只需要获取第一次即可

    private boolean mIsGoBack = true;
    /**
     * True between onStart/onResume and onPause. refreshView and the video cover tap do not start
     * playback while it is false, and checkNetworkStatus reloads an error page at once only while
     * it is true.
     */
    private boolean mIsFront = true;
    /**
     * elapsedRealtime taken in onResume. It is the start of the reading-time reports sent from
     * onPause, onStop and reportNewsDetailNewsInfoOnVideoRecommend.
     */
    private long mEnterTime = -1;
    /**
     * Built from the configuration at creation. onConfigurationChanged asks it whether the fold
     * state changed before adjusting the video margins.
     */
    private FoldableHelper mFoldableHelper;


    /**
     * Set by shouldOverrideUrlLoading and cleared in onPause. While it is true, onPageStarted
     * skips the loading animation and onProgressChanged shows it only when progress is between 11
     * and 69.
     */
    public boolean mIsShouldOverrideUrlLoading = false; //标记网页需不需要显示loading
    /**
     * While true, the next http(s) navigation on a non-video page is swallowed once and the flag
     * is cleared. It also keeps hot and topic pages from opening taps as new detail pages.
     */
    public boolean mIsRecommandCalled = false;

    /**
     * Network availability recorded in onPause. If the device was offline then and is online
     * later, checkNetworkStatus and mRunnable reload the page.
     */
    private boolean mLastNetWorkStatus = true;
    /**
     * Set when a screen-off event finishes a page from the package onScreenOff checks. onDestroy
     * then releases the shared player even for pages opened from the video feed.
     */
    private boolean mScreenOff;
    /**
     * Set by the load timeout and by onReceivedError. Both load-time reports send status "0" while
     * it is set, and "1" otherwise.
     */
    private boolean mWebViewLoadError;

    /**
     * Timestamps in elapsedRealtime milliseconds. For example, with create at 1000, page start at
     * 1300 and end at 2500, the report sends duration 1200 and duration_prepare 300. refreshData
     * resets mCreateTime so that duration_prepare is measured from the refresh.
     */
    private long mLoadingStartTime = 0;
    private long mCreateTime = 0;
    private long mLoadingEndTime = 0;

    /**
     * 1 for a day theme and 0 for night, as derived from ThemeManager in onCreate and from uiMode
     * in onConfigurationChanged.
     */
    public int systemDayNightMode;
    /**
     * Set once onReportPageContentShow has sent the load report. onDestroy sends the same report
     * itself only while this flag is still false.
     */
    boolean  isLoadingDuraReported = false;
    /**
     * Marks an intended exit (back, home, second jump). isNeedStoreNewsInfo returns false while it
     * is set, so onPause does not mark the visit as an abnormal exit.
     */
    public boolean mIsBackPressed;
    /**
     * Source page code from the presenter. It is passed to the comment bridge, and the feedback
     * screen receives whether it equals 4.
     */
    public int mFromPage;
    /** Text content of the page, empty until the page has reported it. */
    public String mWebViewContent = "";
    /**
     * Set when the network returns while the keyguard is locked. onStart clears it and reloads.
     */
    private boolean mIsNeedRefresh = false;
    /**
     * Set by every refreshData. onBackPressed then exits refreshed hot pages directly instead of
     * stepping back through web history.
     */
    private boolean isRefreshDetails;

    /**
     * Whether this page follows skin switching. onCreate decides it from the intent and origin
     * URL, and it gates SkinManager registration, isNightMode and the skinned icon colours.
     */
    public boolean needNightMode = false;
    public boolean isHotSpecial = false;
    public boolean isSelfTopic = false;
    public boolean isHotSpecialFromDefer = false;
    public boolean isHotNews = false;
    /**
     * -1 until initDetailPageView reads the stored permission state. It becomes 1 when the state
     * is already 1 or when the privacy dialog is accepted.
     */
    private int mHasNetworkPermission = -1;
    private AlertDialog mAlertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ViewUtils.setVisibility(getWindow().getDecorView(), View.VISIBLE);
        // The presenter must read the intent first, because getFromPage, getNewsInfo and
        // getOriginUrl below all depend on it.
        mPresenter = new NewsDetailActivityPresenter(this);
        mPresenter.setData(getIntent());
        mFromPage = mPresenter.getFromPage();
        // Starting point for duration_prepare in the load-time report.
        mCreateTime = SystemClock.elapsedRealtime();
        mFoldableHelper = new FoldableHelper(getResources().getConfiguration());
        mNewsDetailHandleHelper = new NewsDetailHandleHelper(this);

        // The entry code decides the skin handling before super.onCreate. Reading extras is
        // wrapped because a malformed intent can throw, in which case the code stays 0.
        int comeFrom = 0;
        if (getIntent() != null) {
            try {
                comeFrom = getIntent().getIntExtra("from_inter", 0);
            } catch (Exception e) {
                HiLogger.d(TAG, "onCreate: e = " + e);
            }
            // Values 11 and 12 turn skin switching off. A SelfTopicInfo turns it on. A non-empty
            // origin URL without the content-platform marker turns it off, and everything else
            // turns it on. SkinManager registration happens only in the two enabling branches, and
            // onDestroy unregisters in every case.
            if (comeFrom == 12 || comeFrom == 11) {
                needNightMode = false;
                HiLogger.d(TAG, "this is morningnews or special page,so filter " +
                        "changeSkin");
            } else if (mPresenter.getNewsInfo() instanceof SelfTopicInfo) {
                needNightMode = true;
                SkinManager.INSTANCE.register(this);
                HiLogger.d(TAG, "this is from selftopic" +
                        ",need changeSkin");
            } else if (!TextUtils.isEmpty(mPresenter.getOriginUrl()) && !mPresenter.getOriginUrl().contains("vivoBusiness=hiboardnews")) {
                needNightMode = false;
                HiLogger.d(TAG, "this is from old template,so filter " +
                        "changeSkin");
            } else {
                HiLogger.d(TAG, "this is from new template\uff0cneed changeSkin");
                needNightMode = true;
                SkinManager.INSTANCE.register(this);
            }
        }
        // The script bridges below take mWebView, which initViews assigns. setWebViewCallback does
        // nothing while it is still null.
        super.onCreate(savedInstanceState);
        mContentView = findViewById(R.id.main_view);
        CompatUtils.adjustView(mContentView);
        // Entry code 11 skips inset adjustment on the root view. initDetailPageView instead gives
        // the insets to the title container for that case.
        if (comeFrom != 11) {
            CompatUtils.adjustViewInsets(mContentView);
        }
        mActivity = this;
        // The bridges must exist before setWebViewCallback, which attaches each of them to the web
        // view.
        mRecommendVideoJSInterface = new RecommendVideoJSInterface(this);
        mRecommendJSInterface = new RecommendJSInterface(this);
        mMorningNewsJSInterface = new MorningNewsJSInterface(this);
        mNowNewsCommentsNumJSInterface = new NowNewsCommentsNumJSInterface(this);
        mHotNewsJsInterface = new HotNewsJsInterface(this, mWebView);
        mSelfTopicJSInterface = new SelfTopicJSInterface(mWebView, this, mPresenter.getNewsInfo());

        //提升线程优先级
        improveProcessPriority();
        HiLogger.d("RomDevTest_LoadingCheck", "page_start");
        // Posts a request on the event bus to dismiss the keyguard, so the page can be read from a
        // locked screen.
        DismissKeyguardEvent dismissKeyguardEvent = new DismissKeyguardEvent();
        dismissKeyguardEvent.setDismiss(true);
        EventBus.getDefault().post(dismissKeyguardEvent);
        // Marks a detail page as open in the shared settings. The back button, the home button and
        // onBackPressed set it false again when this is the last detail activity.
        CommonUtils.putSettingValue(getApplicationContext(), "newsdetail_open", MiraFenSettingProvider.BOOLEAN_TRUE);
        //注册事件总线
        EventBus.getDefault().register(this);

        mIsFront = true;
        // Picture mode preference. A value of 0 on a non-WiFi connection makes setWebViewCallback
        // block network images, so it has to be read before that call.
        mCurrentPictureMode = PrefsUtils.getIntPreference(this, "mirafen_setting_prefs", "no_picture_mode");
        setWebViewCallback();
        // The recommendations list (two columns) goes under the article where the page supports it.
        if (isSupportNewsDetailDoubleColumn()) {
            mNewsDetailKnComponent = new NewsDetailKnComponent(this);
            mNewsDetailKnComponent.attachKn(this, mPresenter.getNewsInfo(), getShowNewsTitle());
        }
        // Stores the current IP address in a preference. initDetailPageView stores it again on an
        // executor once permission is known.
        PrefsUtils.putStringPreference(NewsApplication.getApplication(), "mirafen_ip", "ip_address", BaseUtils.getIpAddress(NewsApplication.getApplication()));
        mOnResume = true;

        // Connects the favourites SDK for the page's lifetime. onDestroy disconnects it.
        FavoriteSdk.init(this);
        FavoriteSdk.connect();
        FavoriteSdk.setEnabled(true);

        mIsBackPressed = false;
        // The loading animation runs from the start. It also schedules the weak-network tip to
        // appear after 5 s unless loading ends first.
        showLoadingAnim();
        systemDayNightMode = ThemeManager.getInstance().isNightMode() ? 0 : 1;

        NewsDetailFontSizeHelper.INSTANCE.register(this);

        // For skin-following pages, the font grade is read and the skin applied on the background
        // handler. Helper mode 0 maps to "nightskin", and onSkinChange maps the name back to a
        // mode.
        if (needNightMode) {
            ViewUtils.setVisibility(mLoadingView, View.VISIBLE);
            ViewUtils.setVisibility(mNetWeakTipView, View.VISIBLE);
            BackgroundHandler.getInstance().post(() -> {
                NewsDetailFontSizeHelper.INSTANCE.getFontSizeGrade();
                SkinManager.INSTANCE.changeSkin(this, NewsDetailDayNightHelper.INSTANCE.getCurrentNightMode() == 0 ? "nightskin" : "defaultskin");
            });
        }
    }

    /**
     * Applies bar and window colours for a mode: 1 gives white bars with dark icons, and any other
     * value gives the dark colour with default icons. The work is posted to the main thread
     * because skin changes start on the background handler.
     */
    public void changeSystemUIColor(int mode) {
        mHandler.post(()-> {
            // Skipped while the image viewer is open, since it keeps its own black navigation bar.
            // Its exit listener calls this method again after clearing mImageViewer.
            if (mImageViewer != null && mImageViewer.isInViewMode()) {
                return;
            }
            // Self-topic pages are immersive, so only the navigation bar colour changes for them.
            if (isSelfTopic) {
                if (mode == 1) {
                    getWindow().setNavigationBarColor(Color.WHITE);
                } else {
                    getWindow().setNavigationBarColor(Color.parseColor("#FF1E1E1E"));
                }
                return;
            }
            if (mode == 1) {
                getWindow().setStatusBarColor(Color.WHITE);
                getWindow().setNavigationBarColor(Color.WHITE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            } else {
                getWindow().setStatusBarColor(Color.parseColor("#FF1E1E1E"));
                getWindow().setNavigationBarColor(Color.parseColor("#FF1E1E1E"));
                getWindow().getDecorView().setSystemUiVisibility(0);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF1E1E1E")));
            }
        });
    }

    @Override
    public void onSkinChange(String skinName) {
        HiLogger.d(TAG, "onSkinChange,  skinName: " + skinName + ", activity: " + this);
        int currentMode;
        // Maps the skin name to a mode: "defaultskin" gives 1, "nightskin" gives 0 and anything
        // else gives -1. changeSystemUIColor treats -1 like night because it only tests for 1.
        if (TextUtils.equals("defaultskin", skinName)) {
            currentMode = 1;
        } else if (TextUtils.equals("nightskin", skinName)) {
            currentMode = 0;
        } else {
            currentMode = -1;
        }
        mRecommendJSInterface.notifyJsNightModeChange(currentMode);
        changeSystemUIColor(currentMode);
        // View refreshes run on the main thread: comment box, favourite and like icons, the error
        // layout and the title text colours are all redrawn from the new skin.
        mHandler.post(()-> {
            refreshCommentEditView();
            if (mCurrentNewsInfo != null) {
                refreshCollectionBtn(mCurrentNewsInfo.isCollected());
                refreshLikeBtn(mCurrentNewsInfo.isLiked(), needNightMode);
            }
            refreshErrorView();
            mTitleBarPresenter.mTvNewsDetail.setTextColor(SkinManager.INSTANCE.getColor(this, R.color.news_news_detail_ac_title_text_color));
            mTitleBarPresenter.mTvAuthorName.setTextColor(SkinManager.INSTANCE.getColor(this, R.color.news_news_detail_ac_title_text_color));
        });
    }

    /**
     * Re-styles a visible error layout after a skin change on OS 2.0 devices. It uses the same
     * type rule as showErrorView, but without that method's offline check.
     */
    private void refreshErrorView() {
        if (mNetworkErrorLayout != null && DeviceUtils.isOS20()) {
            if (mErrorType == NEWS_DETAIL_ERROR_TYPE_HTTP || mErrorType == NEWS_DETAIL_ERROR_TYPE_RECEIVED
                    || (mErrorType == NEWS_DETAIL_ERROR_TYPE_SSL && (CmSwitchManager.getInstance().getNetworkStatus(true) == 0))) {
                mNetworkErrorLayout.showRmoteErrorLayout();
            } else {
                mNetworkErrorLayout.setOS20Style();
            }
            mNetworkErrorLayout.setIsSupportNightMode(needNightMode);
        }
    }

    @Override
    public void onSystemDayNightChange(int skin) {
        changeDayNightMode(skin);
    }


    @Override
    public void onFontSizeChange(int fontSizeGrade) {
        mRecommendJSInterface.notifyJsFontSizeChange(fontSizeGrade);
    }

    @Override
    public void onFollowSystemChange(int isFollow) {
        // Following the system size or not changes the size the page shows, so the page gets the
        // grade again.
        onFontSizeChange(NewsDetailFontSizeHelper.INSTANCE.getFontSizeGrade());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            try {
                // Only intents that carry a data URI or news info reset the page. The state that
                // depends on the previous article (original URL, history clearing, cached video
                // URL) is cleared before the presenter reads the new intent.
                if (intent.getData() != null || intent.getParcelableExtra("single_news_info") != null || intent.getStringExtra("single_news_info_json") != null) {
                    mIsOriginalUrl = true;
                    mIsNeedClearWebViewHistory = true;
                    mCurrentVideoNewsHideUrl = null;
                    mPresenter.setData(intent);
                    mPresenter.initContentView();
                    //onNewIntent中需要标识为可点击，否则onResume到onItemClick中不能响应点击
                    mOnResume = true;
                }
            } catch (Exception e) {
                // An intent that fails to parse closes the page rather than leaving a half-reset
                // article on screen.
                HiLogger.w(TAG, "onNewIntent parse intent error ", e);
                finish();
            }
        }
    }

    /**
     * Called by the system when the device configuration changes while your
     * activity is running
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HiLogger.d(TAG, "activity config change");
        int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // UI_MODE_NIGHT_NO maps to 1 (day) and every other night value maps to 0. When the mode
        // changed, only the new value is recorded. The inline video gets the new orientation only
        // when the mode is unchanged, for example on a plain rotation.
        int newSystemDayNightMode = (mode == Configuration.UI_MODE_NIGHT_NO) ? 1 : 0;
        if (systemDayNightMode != newSystemDayNightMode) {
            systemDayNightMode = newSystemDayNightMode;
        } else if (mIsVideoNews && mInsideCustomVideoView != null) {
            mIsLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            mInsideCustomVideoView.setOrientation(mIsLandScape);
        }
        // A fold or unfold changes the side margins of the video container.
        if (mFoldableHelper.isFoldStateChanged(newConfig)) {
            fitFoldable(newConfig);
        }
        // The bottom bar is told about the new configuration before the base class handles it.
        mNewsBottomBarPresenter.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * When folded, the video container gets 24 dp margins on each side, and when unfolded it gets
     * none. requestLayout runs only when the margins actually change.
     */
    private void fitFoldable(Configuration configuration) {
        if (mVideoParent != null) {
            int leftMargin;
            int rightMargin;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mVideoParent.getLayoutParams();
            if (FoldStateHelper.FoldStateChecker.isFolded(configuration)) {
                leftMargin = DensityUtils.dimenToPx(this, R.dimen.news_dp_24);
                rightMargin = DensityUtils.dimenToPx(this, R.dimen.news_dp_24);
                if (lp.leftMargin != leftMargin || lp.rightMargin != rightMargin) {
                    lp.leftMargin = leftMargin;
                    lp.rightMargin = rightMargin;
                    mVideoParent.requestLayout();
                }
            } else {
                if (lp.leftMargin != 0 || lp.rightMargin != 0) {
                    lp.leftMargin = 0;
                    lp.rightMargin = 0;
                    mVideoParent.requestLayout();
                }
            }
        }
    }

    /**
     * 提升线程优先级
     */
    private void improveProcessPriority() {
        // On API 28 and up, the calling thread is raised to the video priority class.
        if (Build.VERSION.SDK_INT >= 28) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_VIDEO);
        }
    }

    @Override
    public void onStart() {
        mIsFront = true;
        // If the page is showing an error and the network is now available, it reloads. Otherwise
        // a refresh deferred by checkNetworkStatus while locked runs here.
        if (CmSwitchManager.getInstance().isNetworkAvailable() && mNetworkErrorLayout != null && mNetworkErrorLayout.getVisibility() == View.VISIBLE && mWebView != null) {
            refreshData();
        } else if (mIsNeedRefresh) {
            mIsNeedRefresh = false;
            refreshData();
        }
        super.onStart();
        // Registers the voice-reading callback for supported articles. When the voice service has
        // no text, the callback asks the page for its content through the recommend bridge. onStop
        // removes it.
        if (isSupportJoviVoice() && mRecommendJSInterface != null) {
            if (mJoviReadCallback == null) {
                mJoviReadCallback = new MainNewsJoviReadManager.MainNewsJoviReadCallBack() {
                    @Override
                    public void onContentEmptyToRequest() {
                        if (mRecommendJSInterface != null) {
                            mRecommendJSInterface.getWebViewNewsContent();
                        }
                    }
                };
            }
            MainNewsJoviReadManager.getInstance().setJoviVipcCallBack(mJoviReadCallback);
        }
    }

    public NewsDetailActivityPresenter getNewsDetailActivityPresenter() {
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsFront = true;
        mEnterTime = SystemClock.elapsedRealtime();
        // Video resume is delayed 500 ms through mRunnable. onPause removes the pending run.
        if (mIsVideoNews) {
            mHandler.postDelayed(mRunnable, 500);
        }
        checkLikeStatus(mCurrentNewsInfo);
        if (mAdJsInterface != null) {
            mAdJsInterface.onResume();
        }
        // A favourite requested before login is completed here once the user is logged in, and the
        // collection state is checked afterwards. The flag is cleared either way, so the add is
        // tried at most once.
        if (mNewsDetailHandleHelper.isAddCollection() && AccountManager.getInstance().isLogin()) {
            NewsMineUtils.addNewsWithCurrentTime(this, TabType.COLLECTION, mCurrentNewsInfo, new NewsMineUtils.AddSuccessCallback() {
                @Override
                public void onAddSuccess() {
                    BackgroundHandler.getInstance().post(() -> checkCollectionStatus(mCurrentNewsInfo));
                }

                @Override
                public void onAddFailed() {
                    checkCollectionStatus(mCurrentNewsInfo);
                }
            });
        } else {
            checkCollectionStatus(mCurrentNewsInfo);
        }

        mNewsDetailHandleHelper.setAddCollection(false);
        Map<String, String> map;
        if (mCurrentNewsInfo == null) {
            HiLogger.d(TAG, "on Resume mCurrentNewsInfo is null");
            // Without a news item, the exposure reports, the cache cleanup and the day/night
            // registration below are all skipped.
            return;
        }
        map = new HashMap<>();
        // Morning read-all pages report whether the user came back from a detail page, then clear
        // that flag. Other pages send the general exposure report.
        if (mPresenter.getIsMorningNews()) {
            if (mPresenter.isMorningReadAll()) {
                map.put("is_back", mPresenter.isBackFromNewsDetails() ? "1" : "0");
                ReportManager.getInstance().report(0, 0, "029|001|02|035", map);
                mPresenter.setBackFromNewsDetails(false);
            }
        } else {
            if (isSelfTopic) {
                map.put("operation_id", mCurrentNewsInfo.getNewsArticlrNo());
            } else {
                map.put("operation_id", getFromSelfTopicId());
                map.put("news_id", mCurrentNewsInfo.getNewsArticlrNo());
            }
            // status follows the title setting only outside card mode, and card_status uses the
            // inverse encoding: "0" means card mode.
            if (!mPresenter.getIsCardStatus()) {
                map.put("status", mPresenter.getShowNewsTitle() ? "1" : "0");
            } else {
                map.put("status", "");
            }
            map.put("is_video", mCurrentNewsInfo.isVideo() ? "1" : "0");
            map.put("card_status", mPresenter.getIsCardStatus() ? "0" : "1");//新闻卡片状态
            map.put("source_pkg", mPresenter.getFromPkg());//新闻来源
            map.put("source_id", mCurrentNewsInfo.getSource());
            map.put("is_subject", mCurrentNewsInfo.getIsSpecialTopic() ? "1" : "0");  //hot topic subject
            if (isSelfTopic) {
                map.put("is_subject", "1");
            }
            map.put("from_recommend", mPresenter.isFromRecmmand() ? "1" : "0");

            // The report is skipped only when the news id is empty and the source is the package
            // onScreenOff checks. The same rule guards the duration report in onPause.
            if (!TextUtils.isEmpty(getNewsId()) || !TextUtils.equals(getNewsFrom(), "com.vivo.magazine")) {
                ReportManager.getInstance().report(0, 0, "011|006|02|035", map);
            } else {
                HiLogger.d(TAG, "onResume,  invalid exposed");
            }
        }
        Map<String, String> exposeMap = new HashMap<>();
        exposeMap.put("status", "3");
        exposeMap.put("kwd", "");
        ReportManager.getInstance().reportDirect(1, 0, "010|015|02|035", exposeMap);

        // Cached news files are cleared off the main thread on each resume.
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NewsFileUtils.clearCacheFile();
            }
        });

        // Registered only while in front. onPause unregisters, so only the visible page follows
        // day/night changes.
        if (needNightMode) {
            NewsDetailDayNightHelper.INSTANCE.register(this);
        }
    }

    @Override
    protected void onPause() {
        // Visits that did not end by an intended exit are marked abnormal, unless
        // isNeedStoreNewsInfo excludes them.
        if (isNeedStoreNewsInfo()) {
            mPresenter.setAbnormalExitStatus();
        }
        // Saved so that a return of the network while paused triggers a reload in
        // checkNetworkStatus or mRunnable.
        mLastNetWorkStatus = CmSwitchManager.getInstance().isNetworkAvailable();
        mIsFront = false;
        if (mIsVideoNews) {
            mHandler.removeCallbacks(mRunnable);
            // Pauses the inline video once per resume. mOnResume is cleared so repeated pauses are
            // ignored.
            if (mOnResume) {
                mOnResume = false;
                if (mInsideCustomVideoView != null) {
                    mInsideCustomVideoView.onActivityPause();
                }
            }
        }
        //清除跳转标志
        mIsShouldOverrideUrlLoading = false;
        super.onPause();
        // The end time is taken now, because the reading-progress callback below arrives later and
        // would otherwise lengthen the measured duration.
        long currentTime = SystemClock.elapsedRealtime();
        if (TextUtils.isEmpty(getNewsId()) && TextUtils.equals(getNewsFrom(), "com.vivo.magazine")) {
            HiLogger.d(TAG, "onPause, invalid data !!!");
        } else {
            boolean is_subject = false;
            if (isHotSpecialFromDefer || isHotSpecial || mIsTopic || isSelfTopic) {
                is_subject = true;
            }
            boolean finalIs_subject = is_subject;
            // 获取网页阅读进度
            mWebView.evaluateJavascript("javascript:getBrowseProgress()", value -> {
                ReadProgress readProgress = null;
                try {
                    readProgress = JsonUtils2.fromJson3(value, ReadProgress.class);
                } catch (Exception e) { // 异常Json
                }
                NewsDataReportHelper.INSTANCE.reportNewsDetailDuration(getFromSelfTopicId(), isSelfTopic,
                        mEnterTime, currentTime, getNewsId(), getShowNewsTitle() ? 1 : 0,
                        String.valueOf(mIsVideoNews ? 1 : 0), !getIsCardStatus() ? 1 : 0,
                        getNewsFrom(), getSource(), getToken(),
                        finalIs_subject, mPresenter.getMorningPos(), mNewsLabel, mNewsClassfy,  // label classify
                        mPresenter.isFromRecmmand(), mCurrentNewsInfo == null ? "" : mCurrentNewsInfo.getEdgeRec(),
                        mCurrentNewsInfo == null ? "" : mCurrentNewsInfo.getExt(), readProgress);
                // The second duration report uses the news position as it is for the video feed
                // and one less for every other source.
                NewsDataReportHelper.INSTANCE.reportNewsDetailDuration2(mEnterTime, currentTime, getNewsId(), mIsVideoNews,
                        getSource(), getToken(), isFromVideoFeed() ? mPresenter.getNewsPosition()
                                : mPresenter.getNewsPosition() - 1, mNewsLabel, getVideoDuration());

            });
        }
        // Publishes "articleNo|count", for example "123|45", so list views can update their
        // comment counts.
        if (mNewsBottomBarPresenter.mCommentView != null && mCurrentNewsInfo != null) {
            LiveDataBus.get().with(INewsLiveDataMessage.class)
                    .updateCommentTimes()
                    .post(mCurrentNewsInfo.getNewsArticlrNo() + "|" + mNewsBottomBarPresenter.mCommentView.getCommentNum());
        }

        // Pairs with the registration in onResume. Self-topic pages also report item exposure
        // here.
        NewsDetailDayNightHelper.INSTANCE.unregister(this);
        if (isSelfTopic) {
            mSelfTopicJSInterface.reportNewsExposeWhenPagePause();
        }
    }

    /**
     * Sends the second duration report with the unadjusted position, ending at the current time.
     */
    public void reportNewsDetailNewsInfoOnVideoRecommend() {
        long currentTime = SystemClock.elapsedRealtime();
        NewsDataReportHelper.INSTANCE.reportNewsDetailDuration2(mEnterTime, currentTime, getNewsId(), mIsVideoNews,
                getSource(), getToken(), mPresenter.getNewsPosition(), mNewsLabel, getVideoDuration());
    }

    /**
     * 获取视频时长
     */
    private long getVideoDuration() {
        // A positive stored duration is multiplied by 1000, so 90 becomes 90000. Otherwise the
        // player's duration is used, and non-video articles give 0.
        int duration = mCurrentNewsInfo != null ? mCurrentNewsInfo.getVideoDur() : 0;
        long videoDuration = mIsVideoNews ? (duration > 0 ? duration * 1000L : AssistPlayer.get().getDuration()) : 0;
        return videoDuration;
    }

    /**
     * Returns false with no news, after an intended exit, for video, or when the label equals
     * either of two fixed label values. Every other visit is stored as a possible abnormal exit.
     */
    private boolean isNeedStoreNewsInfo() {
        if (mCurrentNewsInfo == null) {
            return false;
        }
        String label = mCurrentNewsInfo.getNewsLabel();
        HiLogger.d(TAG, "isNeedStoreNewsInfo: mIsBackPressed = " + mIsBackPressed);
        if (mIsBackPressed || mIsVideoNews || TextUtils.equals(label, "\u7f6e\u9876")
                || TextUtils.equals(label, "\u70ed\u70b9")) {
            return false;
        }
        return true;
    }

    @Override
    public void onStop() {
        // The video view is stopped before the base class stops.
        if (mIsVideoNews && mInsideCustomVideoView != null) {
            mInsideCustomVideoView.onActivityStop();
        }
        super.onStop();
        stopLoadingAnim();
        // Morning read-all pages report their second-page duration with code "5" from mEnterTime.
        if (mPresenter != null && mPresenter.isMorningReadAll()) {
            MainViewNewsExposeStrategy.reportSecondPageDuration("5", null, mEnterTime);
        }
        // Pairs with the registration in onStart.
        if (mJoviReadCallback != null) {
            MainNewsJoviReadManager.getInstance().removeJoviVipcCallback(mJoviReadCallback);
        }
    }

    @Override
    protected void onDestroy() {
        HiLogger.d(TAG, "onDestroy mIsGoBack = " + mIsGoBack);
        HiLogger.d("RomDevTest_LoadingCheck", "page_end");
        if (mIsVideoNews && mInsideCustomVideoView != null) {
            mInsideCustomVideoView.onActivityDestroy();
        }
        // The exit message goes out only for the original article and only while the launcher is
        // in front.
        if (mIsOriginalUrl && BaseUtils.isLauncherForeground()) {  //判断Launcher是否在前台
            EventBus.getDefault().post(new ExitNewsDetailMessage());
        }
        // Video-feed pages leave the shared player running unless the screen turned off. Every
        // other video page releases it for this activity's hash code.
        if (mIsVideoNews && (!isFromVideoFeed() || mScreenOff)) {
            VideoPlayerManager.getInstance().clearDataFlowRemindTag();
            AssistPlayer.get().destroyForActivity(hashCode());
        }
        // Fallback load report for pages that never reached onReportPageContentShow. The duration
        // then runs from page start to destruction.
        if (!isLoadingDuraReported) {
            mLoadingEndTime = SystemClock.elapsedRealtime();
            long loadingDuration = mLoadingEndTime - mLoadingStartTime;
            HashMap<String, String> paramsMap = new HashMap<>();
            if (mCurrentNewsInfo != null) {
                try {
                    paramsMap.put("news_id", mCurrentNewsInfo.getNewsArticlrNo());
                    paramsMap.put("source", mCurrentNewsInfo.getSource());
                    paramsMap.put("duration", String.valueOf(loadingDuration));
                    paramsMap.put("status", mWebViewLoadError ? "0" : "1");
                    paramsMap.put("url", mNewsUrl);
                    paramsMap.put("label", mCurrentNewsInfo.getNewsLabel());
                    paramsMap.put("title", mCurrentNewsInfo.getNewsTitle());

                    // Source page codes: main_view gives 1, news_details 2, video_feed_view 3, and
                    // anything else 4.
                    String pageFrom = "4"; //other
                    if (mPresenter != null && !TextUtils.isEmpty(mPresenter.getSourceMirafenPage())) {
                        switch (mPresenter.getSourceMirafenPage()) {
                            case "main_view":
                                pageFrom = "1";
                                break;
                            case "news_details":
                                pageFrom = "2";
                                break;
                            case "video_feed_view":
                                pageFrom = "3";
                                break;
                            default:
                                break;
                        }
                    }
                    paramsMap.put("page_from", pageFrom);
                    paramsMap.put("duration_prepare", String.valueOf(mLoadingStartTime - mCreateTime));
                    long stratMillis = WebPerformTracing.INSTANCE.getNewsClickeTime(mCurrentNewsInfo.getNewsArticlrNo());
                    // The total time from the list click is added only when a click time was
                    // recorded (not -1) and lies before now.
                    if (stratMillis != -1 && (mLoadingEndTime - stratMillis > 0)) {
                        paramsMap.put("duration_firstframe_total", String.valueOf(mLoadingEndTime - stratMillis));
                    }
                    paramsMap.put("src_pkg", mPresenter.getFromPkg());
                    WebPerformTracing.INSTANCE.reportWebPerformTracing(mWebView, paramsMap);
                    WebPerformTracing.INSTANCE.clearLoadingUrl();
                } catch (NullPointerException npe) {
                    HiLogger.e(TAG, "NPE:" + npe.toString());
                }
            }
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mAdJsInterface != null) {
            mAdJsInterface.onDestroy();
        }
        if (mNewsDetailKnComponent != null) {
            mNewsDetailKnComponent.detachKn();
        }
        FavoriteSdk.disconnect();
        super.onDestroy();
        RenreNia.destroy();
        if (mAlertDialog != null) {
            try {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            } catch (Exception e) {
                HiLogger.w(TAG, "close mAlertDialog fail", e);
            }
        }

        if (mWebView != null) {
            mWebView.destroy();
        }

        if (mNewsWebViewClient != null) {
            mNewsWebViewClient.removeTimeoutRunnable();
        }
        // The rebuild counter is static, so resetting it here gives the next detail page a full
        // set of rebuilds.
        mWebviewReloadTimes = 0;

        SkinManager.INSTANCE.unregister(this);
        NewsDetailFontSizeHelper.INSTANCE.unRegister(this);
        if (mFeedbackObserver != null) {
            LiveDataBus.get().with(INewsLiveDataMessage.class)
                    .newsOrAdFeedbackSuccess()
                    .removeObserver(mFeedbackObserver);
        }
        // Any permission state other than 1 kills the whole process once this activity is
        // destroyed. That includes -1, the value when initDetailPageView never stored a state.
        // Accepting the privacy dialog sets mHasNetworkPermission to 1. Other activities in the
        // same process go down with it.
        if (mHasNetworkPermission != 1) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void finish() {
        super.finish();

        // A launch without a URI is one from another system app, so Mirafen is asked to come
        // forward.
        if (getIntent() != null && getIntent().getData() == null) {
            HiLogger.d(TAG, "this said come from others system app");
            NewsDataManager.getInstance().ensureMainViewInMiraFen(this);
        }

        // With another detail page below, only an exit animation plays. As the last one, the whole
        // task is finished.
        if (ActivityCallbacksManager.getInstance().getNewsDetailActivityCount() > 1) {
            overridePendingTransition(0, R.anim.news_activity_exit_anim);
        } else {
            BaseUtils.finishTask(mActivity);
        }

        // Records the original video's progress and hands it back to the video view.
        updateVideoNewsWhenExit();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The web view comes from the base fragment component, and page theme type 0 is set on its
        // extension.
        mWebView = baseDetailFragmentComponent.getWebView();
        mShareGuideStud = findViewById(R.id.news_detail_share_guide);
        mWebView.getSettings().getExtension().setPageThemeType(0);
    }

    @Override
    protected NewsVideoPresenter inflateVideoLayout() {
        NewsInfo newsInfo = mPresenter.getNewsInfo();
        // Only news type 2 gets the inline player layout, and null is returned for the others. The
        // cover image loads only if mCurrentNewsInfo is already set.
        if (newsInfo != null && mPresenter.getNewsInfo().getNewsType() == 2) {
            View videoView = getLayoutInflater().inflate(R.layout.news_detail_video_layout, null);
            mInsideCustomVideoView = videoView.findViewById(R.id.inside_custom_video_view);
            mInsideCustomVideoView.setPackageName(mPresenter.getFromPkg());
            mVideoParent = videoView.findViewById(R.id.video_parent_layout);
            mInsideCustomVideoView.setActivity(this, mVideoParent);
            mDefaultImage = videoView.findViewById(R.id.video_default_image);
            mDefaultLayout = videoView.findViewById(R.id.video_default_layout);
            mDefaultLayout.setOnClickListener(this);
            if (mCurrentNewsInfo != null) {
                ImageLoader.getInstance().displayImage(mCurrentNewsInfo.getNewsFirstIconUrl(), mDefaultImage, mImageOptions);
            }
            return new NewsVideoPresenter(this, (ViewGroup) videoView);
        }
        return null;
    }

    @Override
    protected void initDetailPageView() {
        // A stored state of 1 loads content at once. Otherwise the privacy dialog decides.
        // Declining finishes the page, and onDestroy then ends the process because the state is
        // not 1.
        if ((mHasNetworkPermission = SettingsStore.getInstance().getInt("mirafen_permission_state")) == 1) {
            mPresenter.initContentView();
            ExecutorManager.getInstance().getExecutor().execute(() -> PrefsUtils.putStringPreference(NewsApplication.getApplication(), "mirafen_ip", "ip_address", BaseUtils.getIpAddress(NewsApplication.getApplication())));
        } else {
            PrivacyHelper.PrivacyDialog.show(this, new PrivacyDialogCallback() {
                @Override
                public void onNegativeBtnClick() {
                    finish();
                }

                @Override
                public void onPositiveBtnClick() {
                    mHasNetworkPermission = 1;
                    mPresenter.initContentView();
                    ExecutorManager.getInstance().getExecutor().execute(() -> {
                        PrefsUtils.putStringPreference(NewsApplication.getApplication(), "mirafen_ip", "ip_address", BaseUtils.getIpAddress(NewsApplication.getApplication()));
                        // The privacy agreement is uploaded only once per install, guarded by the
                        // reported_privacy_agree flag.
                        if (!PrefsUtils.getBooleanPreference(NewsApplication.getApplication(), "mirafen_setting_prefs", "reported_privacy_agree")) {
                            PrivacyAgreeUploadUtils.INSTANCE.privateAgreeInsert(NewsApplication.getApplication(), AccountManager.getInstance().getOpenId(), "newsdetail", 1);
                            PrefsUtils.putBooleanPreference(NewsApplication.getApplication(), "mirafen_setting_prefs", "reported_privacy_agree", true);
                        }
                    });
                    PrefsUtils.setSettingInt(NewsDetailActivity.this, "smart_launcher_new", MirafenSettingUris.typeDefault);
                }
            });
        }

        int comeFrom = 0;
        if (getIntent() != null) {
            comeFrom = getIntent().getIntExtra("from_inter", 0);
        }
        // For entry code 11, the root stops fitting system windows and the title container takes
        // the insets instead. Other entries clear the title text.
        if (comeFrom == 11) {
            mContentView.setFitsSystemWindows(false);
            View titleContainer = findViewById(R.id.news_title_container);
            if (titleContainer != null) {
                titleContainer.setFitsSystemWindows(true);
                CompatUtils.adjustViewInsets(titleContainer);
            }
        } else {
            mTitleBarPresenter.mTvNewsDetail.setText("");
        }
        // Video pages compute the player's screen bottom and apply the fold margins for the
        // current state.
        if (mVideoParent != null) {
            initVideoAbsHeight();
            fitFoldable(getResources().getConfiguration());
        }

        // Tapping the title scrolls the page to the top. Morning pages also ask their script to
        // scroll to the news top.
        mTitleBarPresenter.mNewsTitle.setOnClickListener(v -> {
            if (mWebView != null) {
                if (mPresenter.getIsMorningNews()) {
                    mMorningNewsJSInterface.scrollToNewsTop();
                }
                mWebView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void initShareButton() {
        mShareOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored. Otherwise the share is reported and the share
                // sheet opens.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                reportShareBtnClicked(false);
                ShareUtils.shareNews(NewsDetailActivity.this, needNightMode, NewsDetailActivity.this.getShareUrl(), NewsDetailActivity.this.getShareTitle(), NewsDetailActivity.this.getNewsId(), NewsDetailActivity.this.isVideoNews(), NewsDetailActivity.this.getSource(), NewsDetailActivity.this.getShareTitle(), v);
            }
        };
    }

    public void refreshData() {
        refreshData(false);
    }

    @Override
    public void refreshData(boolean needReload) {
        // Marks the page as refreshed, resets the prepare timer and tells the presenter whether
        // the original URL or the web view's current page should be reloaded.
        isRefreshDetails = true;
        mCreateTime = SystemClock.elapsedRealtime();
        mPresenter.reSetData(mIsOriginalUrl, needReload);
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        HiLogger.d(TAG, "onItemClick: ");
        // The view with id like toggles the favourite through the helper. The view with id collect
        // below toggles the like.
        if (view.getId() == R.id.like) {
            mNewsDetailHandleHelper.clickCollectionBtn(true);
            Map<String, String> map = new HashMap<>();
            map.put("button", "1");
            map.put("news_id", mCurrentNewsInfo.getNewsArticlrNo());
            ReportManager.getInstance().report(0, 0, "011|007|01|035", map);
        } else if (view.getId() == R.id.collect) {
            CmSwitchManager.getInstance().setListener(null);
            if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
                ToastUtils.showToast(this, R.string.not_connected_to_network_to_try, 0);
            } else {
                final HashMap<String, String> params = new HashMap<>();
                params.put("uid", DeviceUtils.getUid(NewsApplication.getApplication()));
                params.put("articleNo", mNewsId);
                params.put("clientVer", CommonUtils.getAppVersionName(NewsApplication.getApplication(), "com.vivo.hiboard"));
                //取消点赞
                if (mCurrentNewsInfo.isLiked()) {
                    mCurrentNewsInfo.setLiked(false);
                    mNewsBottomBarPresenter.mZanView.setZanState(false, needNightMode);
                    // The count never drops below 0, so unliking an item with count 0 leaves it at
                    // 0.
                    if (mCurrentNewsInfo.getLikedCount() > 0) {
                        mCurrentNewsInfo.setLikedCount(mCurrentNewsInfo.getLikedCount() - 1);
                    }
                    mNewsBottomBarPresenter.mZanView.setZanNum(needNightMode, mCurrentNewsInfo.getLikedCount());

                    NewsMineUtils.removeNewsWithCurrentTime(this, TabType.LIKE, mCurrentNewsInfo);
                    ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(mNewsId);

                    ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            params.put("oaid", DeviceUtils.getOaid(NewsApplication.getApplication()));
                            params.put("vaid", DeviceUtils.getVaid(NewsApplication.getApplication()));
                            HttpUtils2.postJsonData("https://smart-feeds.example/articlecore/thumbsup/minus", null, params, null);
                        }
                    });
                } else {
                    mCurrentNewsInfo.setLiked(true);
                    mNewsBottomBarPresenter.mZanView.setZanState(true, needNightMode);
                    mCurrentNewsInfo.setLikedCount(mCurrentNewsInfo.getLikedCount() + 1);
                    mNewsBottomBarPresenter.mZanView.setZanNum(needNightMode, mCurrentNewsInfo.getLikedCount());
                    mNewsBottomBarPresenter.mZanView.showAnim();
                    NewsMineUtils.addNewsWithCurrentTime(this, TabType.LIKE, mCurrentNewsInfo);
                    ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(mNewsId, mCurrentNewsInfo.getLikedCount());
                    ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            params.put("oaid", DeviceUtils.getOaid(NewsApplication.getApplication()));
                            params.put("vaid", DeviceUtils.getVaid(NewsApplication.getApplication()));
                            HttpUtils2.postJsonData("https://smart-feeds.example/articlecore/thumbsup/add", null, params, null);
                        }
                    });
                }
                // The result intent carries the current favourite and like state back to the
                // caller.
                if (mReplyIntent == null) {
                    mReplyIntent = new Intent();
                }
                mReplyIntent.putExtra("isCollected", mCurrentNewsInfo.isCollected());
                mReplyIntent.putExtra("isLiked", mCurrentNewsInfo.isLiked());
                mReplyIntent.putExtra("likedCount", mCurrentNewsInfo.getLikedCount());
                setResult(RESULT_OK, mReplyIntent);
                //点赞引导条
                if (mCurrentNewsInfo.isLiked() && !PrefsUtils.getBooleanPreference(this,
                        SHARED_PREFS_NAME, mNewsId)) {//未出现过，显示
                    // The guide bar is inflated on first use, shown for 5 s and then marked in the
                    // preference file, so the same article never shows it again.
                    if (mShareGuideLayout == null) {
                        initShareGuideBar();
                    }
                    mShareGuideLayout.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mShareGuideLayout.setVisibility(View.GONE);
                        }
                    }, 5000);
                    PrefsUtils.putBooleanPreference(this, SHARED_PREFS_NAME, mNewsId, true);
                    final HashMap<String, String> mapExpose = new HashMap<>();
                    ReportManager.getInstance().report(1, 0, "060|002|02|035", mapExpose);
                }
                final Map<String, String> commonParams = new HashMap<>();
                commonParams.put("button", "3");
                commonParams.put("news_id", getNewsId());
                ReportManager.getInstance().report(0, 0, "011|007|01|035", commonParams);
                NewsDataReportHelper.INSTANCE.reportCommonBtnClickedForNewsDetails("35|113|4|10", getNewsId(), getSource(), getToken());
            }
        }

        // Morning and topic pages leave through onBackPressed. Other pages mark an intended exit
        // and finish, with a 20 ms delay when they are the last detail page.
        if (view == mTitleBarPresenter.mIvBack) {
            HiLogger.d(TAG, "onItemClick: left back button");
            if (mPresenter.mIsFromMorning || mIsTopic) {
                HiLogger.d(TAG, "onItemClick: form morning ,so onBackPressed");
                onBackPressed();
                return;
            }
            mIsBackPressed = true;
            if (ActivityCallbacksManager.getInstance().getNewsDetailActivityCount() <= 1) {
                CommonUtils.putSettingValue(getApplicationContext(), "newsdetail_open", MiraFenSettingProvider.BOOLEAN_FALSE);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 20);
            } else {
                finish();
            }
        }

        /*
         * 新闻详情页底部Tab分享图标
         */
        if (view == mNewsBottomBarPresenter.mIvShareView) {
            mNewsDetailShareOnClickListener.onClick(view);
        }
    }

    /**
     * Lets the window show over the lock screen and turn the screen on.
     */
    public void addWindowFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager
                .LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }


    @Override
    protected void onHomeBtnClicked() {
        // Home marks an intended exit, clears the open flag and leaves landscape video. After 350
        // ms the activity manager updates its lifecycle state.
        mIsBackPressed = true;
        CommonUtils.putSettingValue(getApplicationContext(), "newsdetail_open", MiraFenSettingProvider.BOOLEAN_FALSE);

        if (BaseUtils.isLauncherForeground()) {  //判断Launcher是否在前台
            EventBus.getDefault().post(new ExitNewsDetailMessage());
        }

        if (mIsVideoNews && mIsLandScape && mInsideCustomVideoView != null) {
            mInsideCustomVideoView.switchScreen(true, false);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityCallbacksManager.getInstance().newsDetailActivityLifecycle();
            }
        }, 350);
    }

    @Override
    public void refreshView(NewsInfo newsInfo, int networkType, boolean needScrollToComment, int currentPos, String from) {
        // Delegates with isFromCache false.
        refreshView(false, newsInfo, networkType, needScrollToComment, currentPos, from);
    }

    public void refreshView(boolean isFromCache, NewsInfo newsInfo, int networkType, boolean needScrollToComment, int currentPos, String from) {
        HiLogger.d(TAG, "refreshView mWebView = " + mWebView);
        // Pages that are finishing or have no web view ignore late results.
        if (mWebView == null || isActivityDestroyed()) {
            return;
        }
        mErrorType = -1;
        hideErrorView();
        // The news info must be set before handleSelfTopic, which reads mCurrentNewsInfo.
        setCurrentNewsInfo(newsInfo);
        handleSelfTopic();
        // After in-place navigation the web view's current URL is reloaded, falling back to the
        // article URL when it is empty. The original article always uses its own URL.
        if (!mIsOriginalUrl) {
            if (TextUtils.isEmpty(mNewsUrl = mWebView.getUrl())) {
                mNewsUrl = newsInfo.getNewsOriginalUrl();
            }
        } else {
            mNewsUrl = newsInfo.getNewsOriginalUrl();
        }
        // An article without a URL shows the HTTP error layout and stops.
        if (TextUtils.isEmpty(mNewsUrl)) {
            showErrorView(NEWS_DETAIL_ERROR_TYPE_HTTP, null);
            return;
        }
        mShareUrl = newsInfo.getNewsOriginalUrl();
        mNewsId = newsInfo.getNewsArticlrNo();
        mNewsTitleStr = newsInfo.getNewsTitle();
        mNewsSource = newsInfo.getSource();
        mToken = newsInfo.getToken();
        mNewsLabel = newsInfo.getNewsLabel();
        mNewsClassfy = newsInfo.getClassifyText();

        // A positive count from the main process marks the article as liked and updates the bar. A
        // count of 0 keeps the article's own state.
        ThumbNewsManager.getInstance().getThumbNewsCountFromMainProcess(mNewsId, new ThumbRemoteCallback() {
            @Override
            public void getThumbSuccess(long count) {
                if (count > 0) {
                    newsInfo.setLikedCount(count);
                    newsInfo.setLiked(true);
                }
                if (null != mNewsBottomBarPresenter.mZanView) {
                    mNewsBottomBarPresenter.mZanView.setZanState(mCurrentNewsInfo.isLiked(), needNightMode);
                    mNewsBottomBarPresenter.mZanView.setZanNum(needNightMode, newsInfo.getLikedCount());
                }
            }
        });


        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            // Network type 0 on a non-WiFi connection blocks network images.
            if (networkType == 0 && !CmSwitchManager.getInstance().isWifi()) {
                webSettings.setBlockNetworkImage(true);
            } else {
                webSettings.setBlockNetworkImage(false);
            }
            // 关闭Webview广告拦截功能
            webSettings.getExtension().setBlockAdvertiseEnable(false);

            // Topics and items with the first fixed label use the default cache. Self-topic items
            // from history or cache refresh their preload entry and bypass the web cache.
            if (mIsTopic || TextUtils.equals(mNewsLabel, "\u7f6e\u9876")) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else if (mCurrentNewsInfo instanceof SelfTopicInfo && (mPresenter.getIsFromHistory() || isFromCache)) {
                mWebView.setCacheMode(FastCacheMode.DEFAULT);
                ArrayList<String> preloadList = new ArrayList<>();
                String handlePreLoadNewsUrl = NewsDataManager.handlePreLoadNewsUrl(mCurrentNewsInfo.getNewsFrom(), mCurrentNewsInfo.getNewsOriginalUrl(), mCurrentNewsInfo.getNewsArticlrNo(), false);
                preloadList.add(handlePreLoadNewsUrl);
                PreloadTask.removePreloadUrls(handlePreLoadNewsUrl);
                FastWebViewController.updatePreloadPage(handlePreLoadNewsUrl);
                MiraFenNewsDataManager.getInstance().notifyNewsProcessToInit(preloadList, "SelfTopic", false);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }

        handleHotSpecial();
        // Reserves room under the page for the comment bar. handleHotSpecial, handleSelfTopic and
        // controlBottomBar set the padding back to 0 where the bar is hidden.
        mWebView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.comments_height));
        // Read after the cache decision above, so that decision still sees the value from the
        // previous refresh.
        mIsTopic = newsInfo.getIsSpecialTopic();
        boolean isHotTopic = TextUtils.equals(mNewsClassfy, "hotTopic");

        // Title and bottom bar depend on the topic flags just computed. updateInputCommentText
        // runs last because it reads the comment view's visibility.
        controlTitle(currentPos, from, isHotTopic);
        controlBottomBar(isHotTopic);


        HiLogger.d(TAG, "refreshView: layout position = " + currentPos);
        // Video articles load the hidden video page and show the native player instead of the
        // page's own player.
        if (newsInfo.getNewsType() == 2) {   //视频
            if (!isFromVideoFeed()) {
                VideoPlayerManager.getInstance().setMobileToastNotInWlan(false);
            }
            mRecommendJSInterface.notifyJsHideOrShowMediaPlayer(false);
            mIsVideoNews = true;

            mNewsUrl = getVideoNewsHideUrl(newsInfo);
            HiLogger.d(TAG, "getVideoNewsHideUrl mNewsUrl = " + mNewsUrl);

            mInsideCustomVideoView.setVisibility(View.GONE);
            mVideoParent.setVisibility(View.VISIBLE);
            mDefaultLayout.setVisibility(View.VISIBLE);
            mDefaultImage.setVisibility(View.VISIBLE);
            // Starting playback needs the page in front. Returning here also skips loading the
            // URL, the favourite and like checks and the history entry.
            if (isActivityDestroyed() || !mIsFront) {
                return;
            }
            mDefaultImage.setVisibility(View.GONE);
            mDefaultLayout.setVisibility(View.GONE);
            mInsideCustomVideoView.setVisibility(View.VISIBLE);
            mInsideCustomVideoView.setComeFromTopicID(getFromSelfTopicId());
            if (!mIsOriginalUrl) {
                updateVideoNewsWhenExit();
            }
            mInsideCustomVideoView.initPlay(NewsDetailActivity.this, newsInfo, mIsOriginalUrl, isFromVideoFeed(), mCurrentPictureMode);
        } else {//图文
            mIsVideoNews = false;
            if (mVideoParent != null) {
                mVideoParent.setVisibility(View.GONE);
                mRecommendJSInterface.notifyJsHideOrShowMediaPlayer(true);
            }
        }
        HiLogger.d(TAG, "refreshView: mNewsUrl = " + mNewsUrl);
        // URL finishing: the presenter rewrites the URL, one specific source gets &isplus=1 once
        // for non-video pages, and the article number parameter is appended after & when a ? is
        // present or after ?& when not. An article number of 42 therefore ends the URL with that
        // parameter set to 42.
        if (mWebView != null && !TextUtils.isEmpty(mNewsUrl)) {
            WebPerformTracing.INSTANCE.updateLoadingUrl(mNewsUrl);
            mNewsUrl = mPresenter.handleNewsUrl(mCurrentNewsInfo, mNewsUrl);
            if (mCurrentNewsInfo != null && TextUtils.equals(mCurrentNewsInfo.getSource(), "tx") && !mNewsUrl.contains("&isplus=1") && TextUtils.isEmpty(mCurrentNewsInfo.getVideoUrl())) {
                mNewsUrl = mNewsUrl + "&isplus=1";
            }
            if (!mNewsUrl.contains("&vivoArticleNo=")) {
                if (mNewsUrl.contains("?")) {
                    mNewsUrl = mNewsUrl + "&vivoArticleNo=" + mCurrentNewsInfo.getNewsArticlrNo();
                } else {
                    mNewsUrl = mNewsUrl + "?&vivoArticleNo=" + mCurrentNewsInfo.getNewsArticlrNo();
                }
            }
            HiLogger.d(TAG, "refreshView: url: " + mNewsUrl);
            // The hybrid strategy's IP entry for this URL is updated off the main thread.
            ExecutorManager.getInstance().getExecutor().execute(() -> {
                HybridStrategy.updateHybridIpAddress(this, mNewsUrl, "com.vivo.hiboard");
            });
            // Pages opened from inside the app load without a domain check. Others load only if
            // the presenter accepts the domain.
            if (mPresenter.isFromInsideApp(this)) {
                HiLogger.d(TAG, "refreshView: From inside app");
                mWebView.loadUrl(mNewsUrl);
            } else if (mPresenter.checkDomain(mNewsUrl)) {
                HiLogger.d(TAG, "refreshView: available hosts");
                mWebView.loadUrl(mNewsUrl);
                // A valid domain opened by an outside caller still loads, but it is reported as
                // legal with an unsupported caller.
                if (!mPresenter.isFromInsideAppCall(this)) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("url", mNewsUrl);
                    maps.put("packageName", TopicsRefresher.getInstance().getPackageName(this));
                    maps.put("packageNameNew", TopicsRefresher.getInstance().getPackageNameNew(this));
                    maps.put("source", "2");
                    maps.put("is_illeg", "0");

                    ReportManager.getInstance().reportSingle(1, "00063|035", maps);
                    HiLogger.d(TAG, "refreshView: available hosts, but not support app!!!");
                    String from2 = "News:refresh view " + mNewsUrl;
                    String packageName = getNewsFrom();
                    ReportCategory.ReportCategoryInfo reportCategoryInfo = new ReportCategory.ReportCategoryInfo();
                    ErrorEventReporter.getInstance().report(24, new ReportEvent.UrlCheck(), 1, reportCategoryInfo, "from = " + from2 + "package = " + packageName + ";\nmsg = valid url,but not supported appappVersion = 6.16.21.10", null);
                }
            } else {
                // A rejected domain is reported as illegal. Inside-app callers see the invalid-URL
                // notice, and outside callers close the page without loading.
                HiLogger.d(TAG, "refreshView: invalid url = " + mNewsUrl);
                Map<String, String> maps = new HashMap<>();
                maps.put("url", mNewsUrl);
                maps.put("packageName", TopicsRefresher.getInstance().getPackageName(this));
                maps.put("packageNameNew", TopicsRefresher.getInstance().getPackageNameNew(this));
                maps.put("source", "2");
                maps.put("is_illeg", "1");

                ReportManager.getInstance().reportSingle(1, "00063|035", maps);
                HiLogger.d(TAG, "refreshView: unavailable hosts!!!");
                String from2 = "News:refresh view " + mNewsUrl;
                String packageName = getNewsFrom();
                ReportCategory.ReportCategoryInfo reportCategoryInfo = new ReportCategory.ReportCategoryInfo();
                ErrorEventReporter.getInstance().report(24, new ReportEvent.UrlCheck(), 2, reportCategoryInfo, "from = " + from2 + "package = " + packageName + ";\nmsg = invalid url is not in domain listappVersion = 6.16.21.10", null);

                if (mPresenter.isFromInsideAppCall(this)) {  //显示重要提醒
                    showInvalidUrlView(NEWS_DETAIL_ERROR_TYPE_INVALID_URL, mNewsUrl);
                } else {  //无效url不跳转，直接finish
                    HiLogger.d(TAG, "refreshView: invalid app call the NewsDetailActivity");
                    finish();
                }
            }
            HiLogger.d("RomDevTest_LoadingCheck", "load_url: " + mNewsUrl);
            HiLogger.d("RomDevTest_LoadingCheck", "source: " + mNewsSource);
        }
        //检查是否被收藏过
        checkCollectionStatus(newsInfo);
        //检查是否被点赞过
        checkLikeStatus(mCurrentNewsInfo);
        mIsNeedScrollToComment = needScrollToComment;
        // Morning news with a second jump opens a copy of the article pointing at its second URL.
        // All other articles go into the reading history.
        if (mPresenter.getIsMorningNews() && mPresenter.isMorningNewsNeedSecondJump()) {  //晨报需要跳二跳
            nextNewsInfo = new NewsInfo(mCurrentNewsInfo);
            nextNewsInfo.setNewsOriginalUrl(nextNewsInfo.getNewsSecondUrl());
            startNextNewsDetail();
        } else {  //存history
            NewsMineUtils.addNewsWithCurrentTime(this, TabType.HISTORY, mCurrentNewsInfo);
        }
        updateInputCommentText();
    }


    /**
     * Entry code 13 makes the page immersive and hides the title and bottom bar, and 14 marks hot
     * news. It runs on every refreshView, so the flags follow the current intent.
     */
    private void handleHotSpecial() {
        int comeFrom = 0;
        try {
            comeFrom = getIntent().getIntExtra("from_inter", 0);
            isHotSpecialFromDefer = getIntent().getBooleanExtra("is_subject_from_up", false);
        } catch (Exception e) {
            HiLogger.d(TAG, "handleHotSpecial: e = " + e);
            isHotSpecialFromDefer = false;
        }
        //热点专题
        if (comeFrom == 13) {
            HiLogger.d(TAG, "special hot news");
            //沉浸式代码
            isHotSpecial = true;
            mTitleBarPresenter.mNewsTitle.setVisibility(View.GONE);
            mNewsBottomBarPresenter.mNewsBarLayout.setVisibility(View.GONE);
            mWebView.setPadding(0, 0, 0, 0);
            ImmersiveUtils.setImmersive(this);
            mContentView.setFitsSystemWindows(false);
        } else if (comeFrom == 14) {
            isHotNews = true;
            HiLogger.d(TAG, "default hot news");
        }
    }

    /**
     * Self-topic items get the same immersive layout as code 13, with title and bottom bar hidden
     * and no bottom padding.
     */
    private void handleSelfTopic() {
        if (mCurrentNewsInfo == null) {
            return;
        }
        isSelfTopic = mCurrentNewsInfo instanceof SelfTopicInfo;
        if (isSelfTopic) {
            HiLogger.d(TAG, "handleSelfTopic is news");
            //沉浸式代码
            mTitleBarPresenter.mNewsTitle.setVisibility(View.GONE);
            mNewsBottomBarPresenter.mNewsBarLayout.setVisibility(View.GONE);
            mWebView.setPadding(0, 0, 0, 0);
            ImmersiveUtils.setImmersive(this);
            mContentView.setFitsSystemWindows(false);
        }
    }

    /**
     * True when the article's classify text is "hConfig". Null presenter or news info count as not
     * matching.
     */
    private boolean isOperationH5() {
        return TextUtils.equals((mPresenter == null || mPresenter.getNewsInfo() == null) ? "" : mPresenter.getNewsInfo().getClassifyText()
                , "hConfig");
    }

    /**
     * True when the origin URL contains the content-platform business marker. A missing URL counts
     * as not matching.
     */
    private boolean isFromContentPlatform() {
        final String originUrl = ((mPresenter == null) || (mPresenter.getOriginUrl() == null)) ? "" : mPresenter.getOriginUrl();
        return originUrl.contains("vivoBusiness=hiboardnews");
    }

    private boolean isFromVideoFeed() {
        return mPresenter != null && TextUtils.equals(mPresenter.getSourceMirafenPage(), "video_feed_view");
    }

    /**
     * Comment input is supported only on URLs carrying the content-platform marker. Null gives
     * false.
     */
    private boolean isSupportInputComment(String url) {
        return url != null && url.contains("vivoBusiness=hiboardnews");
    }

    public boolean isActivityDestroyed() {
        return this.isFinishing() || this.isDestroyed();
    }

    /**
     * Hot topics, hot specials and self topics show the article label as the title. The more and
     * search buttons are shown for launches without a data URI or from the assistant package, and
     * never hidden here.
     */
    protected void controlTitle(int currentPos, String from, boolean isHotTopic) {
        boolean isTopTitle = isHotTopic || isHotSpecial || isSelfTopic;
        mTitleBarPresenter.mNewsAuthorInfo.setVisibility(View.GONE);

        if (isTopTitle) {
            mTitleBarPresenter.mTvNewsDetail.setText(mNewsLabel);
        }
        if (getIntent().getData() == null) {
            mTitleBarPresenter.mIvMore.setVisibility(View.VISIBLE);
            mTitleBarPresenter.mIvSearch.setVisibility(View.VISIBLE);
        } else if (mPresenter != null && TextUtils.equals(mPresenter.getFromPkg(), "com.vivo.agent")) {
            mTitleBarPresenter.mIvMore.setVisibility(View.VISIBLE);
            mTitleBarPresenter.mIvSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides whether the comment view and the whole bottom bar show, setting the padding back to
     * 0 whenever the bar is hidden.
     */
    protected void controlBottomBar(boolean isHotTopic) {
        // Items from the top area keep the bar only when the presenter allows it and the page
        // comes from the content platform.
        if (mCurrentNewsInfo != null && mCurrentNewsInfo.getIsFromTopArea()) {
            if (!(mPresenter.getTopAreaBottomControl() && isFromContentPlatform())) {
                mNewsBottomBarPresenter.mNewsBarLayout.setVisibility(View.GONE);
                mWebView.setPadding(0, 0, 0, 0);
            } else {
                mNewsBottomBarPresenter.mCommentView.setVisibility(View.VISIBLE);
                mNewsBottomBarPresenter.mNewsBarLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Topic-like pages lose the comment view. The whole bar also goes unless the page is
            // only a special topic, so a plain special topic keeps its bar without comments.
            if (mIsTopic || isHotSpecial || isSelfTopic || isHotNews || (isOperationH5() && !isFromContentPlatform())) {
                mNewsBottomBarPresenter.mCommentView.setVisibility(View.GONE);
                if (isHotTopic || isHotSpecial || isSelfTopic || isHotNews
                        || mPresenter.isMorningReadAll() || isOperationH5()) {
                    mNewsBottomBarPresenter.mNewsBarLayout.setVisibility(View.GONE);
                    mWebView.setPadding(0, 0, 0, 0);
                } else {
                    mNewsBottomBarPresenter.mNewsBarLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mNewsBottomBarPresenter.mCommentView.setVisibility(View.VISIBLE);
                mNewsBottomBarPresenter.mNewsBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkCollectionStatus(NewsInfo newsInfo) {
        if (newsInfo != null) {
            mNewsDetailHandleHelper.checkCollectionStatus(newsInfo);
        }
    }

    private void checkLikeStatus(NewsInfo newsInfo) {
        if (newsInfo != null) {
            mNewsDetailHandleHelper.checkLikeStatus(newsInfo);
        }
    }

    /**
     * The comment input shows only for content-platform URLs and only while the comment view is
     * visible.
     */
    private void updateInputCommentText() {
        if (mNewsBottomBarPresenter.mTvComment != null) {
            if (isSupportInputComment(mNewsUrl) && mNewsBottomBarPresenter.mCommentView.getVisibility() == View.VISIBLE) {
                mNewsBottomBarPresenter.mTvComment.setVisibility(View.VISIBLE);
            } else {
                mNewsBottomBarPresenter.mTvComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the guide bar's stub once and wires the four buttons to
     * mShareActivityOnClickListener.
     */
    private void initShareGuideBar() {
        if (mShareGuideStud != null) {
            // On each width change the tip text is limited to the width minus 154 dp. At density 3
            // and 1080 px, that is 1080 - 462 = 618 px.
            mShareGuideStud.inflate().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (right - left != oldRight - oldLeft) { //只监听宽发生变化
                    mTvShareTips.setMaxWidth(v.getWidth() - DensityUtils.dpToPx(v, 154));
                }
            });
            mTvShareTips = findViewById(R.id.tv_share_tips);
            mShareGuideLayout = findViewById(R.id.news_share_guide);
            mShareGuideWX = findViewById(R.id.news_share_guide_wx);
            mShareGuideWXFriend = findViewById(R.id.news_share_guide_wx_friend);
            mShareGuideClose = findViewById(R.id.news_share_guide_close);
            mShareGuideLink = findViewById(R.id.news_share_guide_link);
            mShareGuideLink.setOnClickListener(mShareActivityOnClickListener);
            mShareGuideClose.setOnClickListener(mShareActivityOnClickListener);
            mShareGuideWX.setOnClickListener(mShareActivityOnClickListener);
            mShareGuideWXFriend.setOnClickListener(mShareActivityOnClickListener);
        }
    }

    /**
     * Handles the guide bar buttons. Report codes are 1 for close, 2 and 3 for the two share
     * targets and 4 for copy link. A missing share app shows a toast and returns before reporting.
     */
    View.OnClickListener mShareActivityOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Path of the image handed to the share activity for both targets.
            String mSave_path = StorageUtils.getImageDir().getAbsolutePath() + "/news_image/news_image.png";
            String str = null;
            Map<String, String> map = null;
            if (v.getId() == R.id.news_share_guide_wx) {
                if (!ShareUtils.isWeiXinInstalled(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.uninstall_app, 0);
                    return;
                }
                ShareUtils.startShareActivity(NewsDetailActivity.this, WXEntryActivity.class.getName(), getShareUrl(), mSave_path, getShareTitle(), getShareTitle(), 1);
                str = "2";
                NewsMineUtils.addNewsWithCurrentTime(NewsDetailActivity.this, TabType.SHARE, mCurrentNewsInfo);
            } else if (v.getId() == R.id.news_share_guide_wx_friend) {
                if (!ShareUtils.isWeiXinInstalled(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.uninstall_app, 0);
                    return;
                }
                str = "3";
                ShareUtils.startShareActivity(NewsDetailActivity.this, WXEntryActivity.class.getName(), getShareUrl(), mSave_path, getShareTitle(), getShareTitle(), 2);
                NewsMineUtils.addNewsWithCurrentTime(NewsDetailActivity.this, TabType.SHARE, mCurrentNewsInfo);
            } else if (v.getId() == R.id.news_share_guide_close) {
                str = "1";
                mShareGuideLayout.setVisibility(View.GONE);
            } else if (v.getId() == R.id.news_share_guide_link) {
                //复制链接
                str = "4";
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(getShareUrl());
                ToastUtils.showToastText(NewsApplication.getApplication(), getResources().getString(R.string.copy_link_tips), 1);
                NewsMineUtils.addNewsWithCurrentTime(NewsDetailActivity.this, TabType.SHARE, mCurrentNewsInfo);
            }
            // Sent after any tap that did not return early, with the code chosen above.
            map = new HashMap<>();
            map.put("news_id", getNewsId());
            map.put("button", str);
            ReportManager.getInstance().report(1, 0, "060|002|01|035", map);
        }
    };

    /**
     * Bottom-bar share. It needs a network connection, and on a locked screen (API 26+) it first
     * asks for the lock-screen overlay to close and shares only after that succeeds. Cancel and
     * error leave the page as it is.
     */
    View.OnClickListener mNewsDetailShareOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
                HiLogger.d(TAG, "no network, show toast");
                ToastUtils.showToastText(getApplicationContext(), getString(R.string.news_no_net_warning), 0);
                return;
            }
            if (BaseUtils.isKeyguardLocked(mActivity) && Build.VERSION.SDK_INT >= 26) {
                MagazineDismissManager.getInstance().requestDismissOnMagazine(mActivity, new MagazineDismissManager.OnMagazineDismissListener() {
                    @Override
                    public void onMagazineDismissSuccess() {
                        shareNews(v);
                    }

                    @Override
                    public void onMagazineDismissCancel() {

                    }

                    @Override
                    public void onMagazineDismissError() {

                    }
                });
            } else {
                shareNews(v);
            }
        }
    };

    /**
     * Shares the article. It records the share in history before checking the network, so an
     * offline attempt is still recorded.
     */
    private void shareNews(View v) {
        NewsMineUtils.addNewsWithCurrentTime(this, TabType.SHARE, mCurrentNewsInfo);
        if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(NewsApplication.getApplication(), R.string.not_connected_to_network_to_try, 0);
            return;
        }
        // The page picture is fetched asynchronously into picUrl for the share sheet to use.
        ShareUtils.getPagePic(getWebView(), new BaseShareFragmentActivity.PicUrlCallback() {
            @Override
            public void onResponse(String s) {
                picUrl = s;
            }
        });
        HiLogger.d(TAG, "mNewsTitle" + getShareTitle() + "=" + "mShareUrl=:" + getShareUrl() + "VERSIONCODE6162110");
        reportShareBtnClicked(true);
        // The source package is passed on whenever a presenter exists.
        if (getNewsDetailActivityPresenter() == null) {
            ShareUtils.shareNews(this, needNightMode, getShareUrl(), getShareTitle(), getNewsId(), isVideoNews(), getSource(), getShareTitle(), v);
        } else {
            ShareUtils.shareNews(this, needNightMode, getShareUrl(), getShareTitle(), getNewsId(), isVideoNews(), getSource(), getShareTitle(), getNewsDetailActivityPresenter().getFromPkg(), v);
        }
    }

    /**
     * Reports the share button. Taps from the bottom-bar share also send the common button report
     * with code "35|113|3|10".
     */
    private void reportShareBtnClicked(boolean fromMenu) {
        Map<String, String> map = new HashMap<>();
        map.put("news_id", getNewsId());
        map.put("is_video", String.valueOf(isVideoNews() ? 1 : 0));
        map.put("source_id", getSource());
        ReportManager.getInstance().report(1, 0, "011|003|01|035", map);
        if (fromMenu) {
            NewsDataReportHelper.INSTANCE.reportCommonBtnClickedForNewsDetails("35|113|3|10", getNewsId(), getSource(), getToken());
        }
    }

    /**
     * UI flags saved before full-screen video or the image viewer, so they can be restored
     * afterwards.
     */
    private int mLastSystemUiFlag;

    /**
     * Toggles by current orientation. Portrait switches to landscape full screen and saves the UI
     * flags, and landscape returns to portrait and restores them. Swipe-back stays disabled in
     * both directions.
     */
    private void toFullScreenOrNot() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setSwipeBackEnable(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            final View decorView = getWindow().getDecorView();
            mLastSystemUiFlag = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | 0x00001000);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setSwipeBackEnable(false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(mLastSystemUiFlag);
        }
    }

    /**
     * Custom view the page supplies for HTML5 full-screen video. It is null when none is shown.
     */
    private View mInsideVideoView = null;
    /**
     * Last progress seen for non-video pages. It starts at -1, so progress-based loading end needs
     * at least one earlier callback.
     */
    private int oldProgress = -1;

    /**
     * Configures the current web view: clients, settings, script bridges and the comment
     * interface. resetWebview calls it again for each rebuilt web view.
     */
    private void setWebViewCallback() {
        if (mWebView == null) {
            return;
        }
        // The advertisement bridge gets a flag for pages from the package that onScreenOff checks.
        if (TextUtils.equals(mPresenter.getFromPkg(), "com.vivo.magazine")) {
            mAdJsInterface = new VivoAdvertisementJSInterface(this, mWebView, true);
        } else {
            mAdJsInterface = new VivoAdvertisementJSInterface(this, mWebView, false);
        }
        mAdJsInterface.setAdvertisementHelper(this);
        // Long presses are consumed while the page is scrolling.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mIsScroll; //滑动时消费长按事件
            }
        });

        // Taken from the presenter here, before refreshView replaces it with the loaded item.
        mCurrentNewsInfo = mPresenter.getNewsInfo();

        // Content-platform pages, and self-topic items not opened from history, use the forced
        // fast cache.
        if (mCurrentNewsInfo != null && isSupportInputComment(mCurrentNewsInfo.getNewsOriginalUrl())) {
            mWebView.setCacheMode(FastCacheMode.FORCE);
        } else if (mCurrentNewsInfo instanceof SelfTopicInfo && !mPresenter.getIsFromHistory()) {
            mWebView.setCacheMode(FastCacheMode.FORCE);
        }

        // Load timeout of 10000 ms. Once it expires, onWebViewLoadTimeout shows the network error
        // layout.
        mNewsWebViewClient = new NewsWebViewClient(10000L);
        mWebView.setWebViewClient(mNewsWebViewClient);
        WebSettings webSettings = mWebView.getSettings();
        // Fixed text zoom keeps the system font scale from resizing the page. Font size goes to
        // the page script through onFontSizeChange instead.
        webSettings.setTextZoom(100);
        boolean blockNetWorkImage = false;
        // Images are blocked only for picture mode 0 on a non-WiFi connection.
        if (mCurrentPictureMode == 0 && !CmSwitchManager.getInstance().isWifi()) {
            blockNetWorkImage = true;
        }
        webSettings.setBlockNetworkImage(blockNetWorkImage);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Loading ends early after redirects: with two or more redirects above 30, with
                // one above 50, and otherwise only at 100. finishLoadingPage acts only on true, so
                // in night mode onPageFinished ends the loading view instead.
                if (oldProgress > 0 && oldProgress != newProgress) {
                    if (newProgress == 100 || (newProgress > 30 && mUrlRedirect > 1)
                            || (newProgress > 50 && mUrlRedirect == 1)) {
                        finishLoadingPage(!isNightMode());
                        mUrlRedirect = 0;
                    }
                }
                // Self-topic pages end loading as soon as progress passes 30.
                if (isSelfTopic && newProgress > 30) {
                    finishLoadingPage(!isNightMode());
                    HiLogger.d(TAG, "slef load page progress 30 so stoploading: " + newProgress);
                }
                // oldProgress updates only for non-video pages, so video pages never take the
                // redirect branch above.
                if (!mIsVideoNews && oldProgress != newProgress) {
                    HiLogger.d(TAG, "load page progress: " + newProgress);
                    oldProgress = newProgress;
                    // Link navigation shows the animation again when it is not already playing and
                    // progress is between 11 and 69.
                    if (!mIsRecommendNews && mIsShouldOverrideUrlLoading &&
                            !mIsLoadingAnimPlaying && newProgress > 10 && newProgress < 70) {
                        showLoadingAnim();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // The page's custom view covers the decor in landscape full screen while the web
                // view is hidden.
                super.onShowCustomView(view, callback);
                toFullScreenOrNot();
                mWebView.setVisibility(View.GONE);
                mInsideVideoView = view;
                mInsideVideoView.setBackgroundColor(getResources().getColor(R.color.black_color));
                final ViewGroup parent = (ViewGroup) getWindow().getDecorView();
                parent.addView(mInsideVideoView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Stable insets pad the custom view so its controls stay clear of the system bars.
                parent.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        if (mInsideVideoView != null) {
                            //使用稳定值是为了防止动画过程中控制条缩放
                            mInsideVideoView.setPadding(insets.getStableInsetLeft(), 0,
                                    insets.getStableInsetRight(), insets.getStableInsetBottom());
                        }
                        return v.onApplyWindowInsets(insets);
                    }
                });
                HiLogger.d(TAG, "onShowCustomView");
            }

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: orientation and flags return, the custom view leaves
                // the decor with its padding cleared, and the web view shows again.
                super.onHideCustomView();
                toFullScreenOrNot();
                if (mInsideVideoView != null) {
                    ((ViewGroup) getWindow().getDecorView()).setOnApplyWindowInsetsListener(null);
                    ((ViewGroup) getWindow().getDecorView()).removeView(mInsideVideoView);
                    mInsideVideoView.setPadding(0, 0, 0, 0);
                    mInsideVideoView = null;
                }
                if (mWebView != null) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                HiLogger.d(TAG, "onHideCustomView");
            }
        });

        mWebView.getExtension().getWebViewEx().setExtensionClient(new ExtensionClient() {
            @Override
            public void didFirstMessageForFrame() {
                super.didFirstMessageForFrame();
                HiLogger.d(TAG, "didFirstMessageForFrame");
                // The first frame ends loading only in day mode, and for skin-following pages only
                // at font grade 1.
                finishLoadingPage(!isNightMode() && (!needNightMode || NewsDetailFontSizeHelper.INSTANCE.getFontSizeGrade() == 1));
            }
        });

        // Each bridge registers itself on the web view. The advertisement bridge is exposed under
        // two names so page scripts find it by either.
        mRecommendVideoJSInterface.addJavascriptInterface(mWebView);
        mRecommendJSInterface.addJavascriptInterface(mWebView);
        mMorningNewsJSInterface.addJavascriptInterface(mWebView);
        mNowNewsCommentsNumJSInterface.addJavascriptInterface(mWebView);
        mHotNewsJsInterface.addJavascriptInterface();
        mSelfTopicJSInterface.addJavascriptInterface();
        mWebView.addJavascriptInterface(mAdJsInterface, "weatherAdvertiseMent");
        mWebView.addJavascriptInterface(mAdJsInterface, "downloadAdScript");
        // The source picks the comment interface; it comes from the presenter, because
        // mNewsSource is only set later by refreshView.
        NewsInfo commentNewsInfo = mPresenter.getNewsInfo();
        mCommentModel.addCommentJavascriptInterface(mWebView, mCurrentPictureMode, mFromPage,
                commentNewsInfo != null ? commentNewsInfo.getSource() : null);
    }

    /**
     * Hides the web view and clears its history. Only NEWS_DETAIL_ERROR_TYPE_INVALID_URL shows a
     * layout, with the rejected URL, a close button that finishes the page and an "important"
     * title.
     */
    public void showInvalidUrlView(int msgWhat, String newsUrl) {
        if (mWebView == null) {
            HiLogger.d(TAG, "showErrorView: webview is null errorType: " + msgWhat);
            return;
        }
        mWebView.clearHistory();
        mWebView.setVisibility(View.GONE);

        switch (msgWhat) {
            case NEWS_DETAIL_ERROR_TYPE_INVALID_URL:
                if (mInvalidUrlErrorLayout == null) {
                    initInvalidUrlErrorView();
                }
                mInvalidUrlErrorLayout.setOnClickCloseListener(new InvalidUrlErrorLayout.OnClickCloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                });
                mInvalidUrlErrorLayout.setUrl(newsUrl);

                mTitleBarPresenter.mNewsAuthorInfo.setVisibility(View.GONE);
                mTitleBarPresenter.mTvNewsDetail.setVisibility(View.VISIBLE);
                mTitleBarPresenter.mTvNewsDetail.setText(getResources().getString(R.string.important));
                break;
            default:
        }
    }

    @Override
    public void showErrorView(int errorType, NewsInfo newsInfo) {
        HiLogger.d(TAG, "showErrorView: errorType = " + errorType);
        if (mWebView == null) {
            HiLogger.d(TAG, "showErrorView: webview is null errorType: " + errorType);
            return;
        }
        // The web view and bottom bar are hidden, and the error layout is created on first use.
        mWebView.clearHistory();
        mWebView.setVisibility(View.GONE);
        if (mNewsBottomBarPresenter.mNewsBarLayout != null) {
            mNewsBottomBarPresenter.mNewsBarLayout.setVisibility(View.GONE);
        }
        if (mNetworkErrorLayout == null) {
            initNetworkErrorView();
        }
        // Retry: offline, it shows a toast, and self-topic pages re-show the network error and
        // stop. On network type 64 it shows a network-error toast. In every other case it reloads.
        mNetworkErrorLayout.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                HiLogger.d(TAG, "onclick refresh");
                if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
                    ToastUtils.showToastText(mActivity.getApplicationContext(), getString(R.string.news_no_net_warning), 0);
                    if (isSelfTopic || (mCurrentNewsInfo instanceof SelfTopicInfo)) {
                        showErrorView(NEWS_DETAIL_ERROR_TYPE_NETWORK, mCurrentNewsInfo);
                        return;
                    }
                } else if (CmSwitchManager.getInstance().getNetworkType() == 64) {
                    ToastUtils.showToastText(mActivity.getApplicationContext(), getString(R.string.news_detail_activity_network_error_text), 0);
                }
                refreshData();
            }
        });

        // Recorded so that refreshErrorView can restyle this layout after a skin change.
        mErrorType = errorType;

        // With no network the no-network layout always wins over the error type.
        if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
            mNetworkErrorLayout.showNoNetworkLayout();
            mNetworkErrorLayout.setIsSupportNightMode(needNightMode);
        }
        else if (errorType == NEWS_DETAIL_ERROR_TYPE_HTTP || errorType == NEWS_DETAIL_ERROR_TYPE_RECEIVED
                || (errorType == NEWS_DETAIL_ERROR_TYPE_SSL && (CmSwitchManager.getInstance().getNetworkStatus(true) == 0))) {
            mNetworkErrorLayout.showRmoteErrorLayout();
            // Self-topic pages are immersive, so the title bar and window insets come back to give
            // the error page a way out, without the more and search buttons.
            if (isSelfTopic) {
                mTitleBarPresenter.mNewsTitle.setVisibility(View.VISIBLE);
                mContentView.setFitsSystemWindows(true);
                mContentView.requestApplyInsets();
                mTitleBarPresenter.mIvMore.setVisibility(View.GONE);
                mTitleBarPresenter.mIvSearch.setVisibility(View.GONE);
            }
        } else {
            mNetworkErrorLayout.showNetErrorStatusLayout();
        }
        // For a video article, a network error pauses playback and shows the cover again. Every
        // network error sends the "00022|035" report with type 2.
        if (errorType == NEWS_DETAIL_ERROR_TYPE_NETWORK) { //网络状态异常
            if (newsInfo != null && newsInfo.getNewsType() == 2) {
                HiLogger.d(TAG, "showErrorView: no network on video");
                if (AssistPlayer.get().isPlaying()) {
                    AssistPlayer.get().pause();
                }
                mVideoParent.setVisibility(View.VISIBLE);
                mDefaultImage.setVisibility(View.VISIBLE);
                mDefaultLayout.setVisibility(View.VISIBLE);
                mInsideCustomVideoView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(newsInfo.getNewsFirstIconUrl(), mDefaultImage, mImageOptions);
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("type", "2");
            ReportManager.getInstance().reportSingle(1, "00022|035", params);
        }
    }

    /**
     * Shows the web view and hides the error layout if one exists.
     */
    private void hideErrorView() {
        mWebView.setVisibility(View.VISIBLE);
        if (mNetworkErrorLayout != null) {
            mNetworkErrorLayout.hide();
        }
    }

    /**
     * On the main thread: a foreground page showing an error reloads when the network returns. A
     * page that was offline at pause reloads at once if unlocked, and otherwise at the next
     * onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage message) {
        HiLogger.d(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + message.isNetworkAvailable() + ",isFront=" + mIsFront);
        if (mIsFront && message.isNetworkAvailable() && mNetworkErrorLayout != null && mNetworkErrorLayout.getVisibility() == View.VISIBLE && mWebView != null) {
            refreshData();
        } else if (!mLastNetWorkStatus && message.isNetworkAvailable()) {
            if (!BaseUtils.isKeyguardLocked(getApplicationContext())) {
                refreshData();
            } else {
                mIsNeedRefresh = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        HiLogger.d(TAG, "onBackPressed");

        // Launches without a data URI make sure the host's main view exists, before any early
        // return below.
        if (getIntent() != null && getIntent().getData() == null) {
            HiLogger.d(TAG, "this said come from others system app");
            NewsDataManager.getInstance().ensureMainViewInMiraFen(this);
        }

        // An open image viewer closes first and the back press ends there.
        if (mImageViewer != null && mImageViewer.isInViewMode()) {
            mImageViewer.exitBrowseMode(false);
            return;
        }
        mIsBackPressed = true;

        // Full-screen video leaves full screen first and the back press ends there.
        if (mIsVideoNews) {
            if (VideoPlayerManager.isFullscreen() && mInsideCustomVideoView != null) {
                mInsideCustomVideoView.switchScreen(true, true);
                return;
            }
        }

        if (ActivityCallbacksManager.getInstance().getNewsDetailActivityCount() <= 1) {
            CommonUtils.putSettingValue(getApplicationContext(), "newsdetail_open", MiraFenSettingProvider.BOOLEAN_FALSE);
        }
        // Web history is used for non-video pages, except hot pages that were refreshed, which
        // exit directly.
        if (mWebView.canGoBack() && !mIsVideoNews && !(isRefreshDetails && (isHotSpecial || isHotNews))) {  //刷新过的热点详情页按返回键直接退出，不进入webview的goBack
            mWebView.goBack();
            HiLogger.d(TAG, "webView go back");
            return;
        }
        super.onBackPressed();
    }

    /**
     * The video position can change with window focus, so the absolute height is recomputed each
     * time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initVideoAbsHeight();
    }

    /**
     * Screen y of the video view plus its fixed height, for example 200 + 600 = 800. Without a
     * video view the y part is 0.
     */
    private void initVideoAbsHeight() {
        int[] location = new int[2];
        if (mInsideCustomVideoView != null) {
            mInsideCustomVideoView.getLocationOnScreen(location);
        }
        mVideoAbsHeight = location[1] + getResources().getDimensionPixelOffset(R.dimen.news_detail_inside_video_height);
        HiLogger.d(TAG, "initVideoAbsHeight: y: " + mVideoAbsHeight);
    }

    /**
     * Arrives on a background thread. Only the activity whose toString matches the message's value
     * finishes.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void destroyWebView(DestroyActivityMessage destroyActivityMessage) {
        HiLogger.d(TAG, "destroyActivityMessage activityInfo = " + this.toString());
        if (this.toString().equals(destroyActivityMessage.getActivityInfo())) {
            mIsGoBack = false;
            finish();
        }
    }

    /**
     * Records the original video's progress once, then hands the id, time and duration to the
     * video view and releases audio focus.
     */
    private void updateVideoNewsWhenExit() {
        setOriginalVideoInfo();
        if (mIsVideoNews && mInsideCustomVideoView != null) {
            mInsideCustomVideoView.onActivityDestroy(mOriginalVideoId, mOriginalVideoPlayTime, mOriginalVideoDuration);
            AudioFocusManager.getInstance(this).abandonAudioFocus();
        }
    }


    /**
     * Runs only for the original article and only once, so the first video's progress survives
     * later in-page navigation.
     */
    public void setOriginalVideoInfo() {
        HiLogger.d(TAG, "setOriginalVideoInfo mIsOriginalUrl = " + mIsOriginalUrl + ", mHasSetOriginalVideoPlayTime = " + mHasSetOriginalVideoPlayTime);
        if (mIsOriginalUrl && !mHasSetOriginalVideoPlayTime) {
            mOriginalVideoPlayTime = AssistPlayer.get().getCurrentTime();
            mOriginalVideoId = AssistPlayer.get().getDataSource() != null ? AssistPlayer.get().getDataSource().getTag() : null;//获取信息
            mOriginalVideoDuration = AssistPlayer.get().getDuration();
            mHasSetOriginalVideoPlayTime = true;
            HiLogger.d(TAG, "mOriginalVideoId: " + mOriginalVideoId + ", mOriginalVideoPlayTime: " + mOriginalVideoPlayTime);
        }
    }

    public String getOriginalVideoId() {
        return mOriginalVideoId;
    }


    /**
     * Overrides the article's hidden video URL when set. onNewIntent clears it for a new article.
     */
    public String mCurrentVideoNewsHideUrl;

    private String getVideoNewsHideUrl(NewsInfo newsInfo) {
        return mCurrentVideoNewsHideUrl == null ? newsInfo.getNewsVideoHideUrl() : mCurrentVideoNewsHideUrl;
    }

    @Override
    public boolean isAdClicked() {
        return mIsAdClick;
    }

    public boolean isMoveToEndAnimation() {
        return mIsMoveToEndAnimation;
    }

    @Override
    public CustomNewsWebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean getShowNewsTitle() {
        return mPresenter.getShowNewsTitle();
    }

    @Override
    public boolean getIsCardStatus() {
        return mPresenter.getIsCardStatus();
    }

    @Override
    public int getFromPage() {
        return mFromPage;
    }

    public boolean isSupportNewsDetailDoubleColumn() {
        return NewsDetailDoubleColumn.INSTANCE.isSupport(mPresenter);
    }

    /**
     * Empty presenter packages fall back to the default package name. getPackage applies the same
     * rule.
     */
    @Override
    public String getNewsFrom() {
        return TextUtils.isEmpty(mPresenter.getFromPkg()) ? "com.vivo.hiboard" : mPresenter.getFromPkg();
    }

    @Override
    public String getNewsId() {
        return mNewsId;
    }

    @Override
    public String getPackage() {
        return TextUtils.isEmpty(mPresenter.getFromPkg()) ? "com.vivo.hiboard" : mPresenter.getFromPkg();
    }

    /**
     * Builds the handler for the more window. Its item codes choose share, favourite, theme, font,
     * feedback, reload and voice actions, and its show and dismiss events pause and resume the
     * inline video.
     */
    @Override
    public MoreWindowCallBack createMoreWindowCallBack() {
        return new MoreWindowCallBack() {
            @Override
            public void onItemClick(int itemType) {
                switch (itemType) {
                    // Codes 1 and 2 share to the two targets after the app and network checks,
                    // recording the share in history first.
                    case 1:
                        NewsMineUtils.addNewsWithCurrentTime(NewsDetailActivity.this, TabType.SHARE, mCurrentNewsInfo);
                        if (!ShareUtils.isWeiXinInstalled(NewsDetailActivity.this)) {
                            ToastUtils.showToast(NewsDetailActivity.this, R.string.uninstall_app, 0);
                            break;
                        }
                        if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
                            HiLogger.d(TAG, "no network, show toast");
                            ToastUtils.showToastText(NewsDetailActivity.this.getApplicationContext(), NewsDetailActivity.this.getString(R.string.news_no_net_warning), 0);
                            break;
                        }
                        ShareUtils.getPagePic(NewsDetailActivity.this.getWebView(), new BaseShareFragmentActivity.PicUrlCallback() {
                            @Override
                            public void onResponse(String s) {
                                NewsDetailActivity.this.picUrl = s;
                            }
                        });
                        ShareUtils.startShareActivity(NewsDetailActivity.this, WXEntryActivity.class.getName(), NewsDetailActivity.this.getShareUrl(),
                                StorageUtils.getImageDir().getAbsolutePath() + "/news_image/news_image.png",
                                NewsDetailActivity.this.getShareTitle(), NewsDetailActivity.this.getShareTitle(), 1);
                        NewsMineUtils.addNewsWithCurrentTime(NewsDetailActivity.this, TabType.SHARE, mCurrentNewsInfo);
                        break;
                    case 2:
                        NewsMineUtils.addNewsWithCurrentTime(NewsDetailActivity.this, TabType.SHARE, mCurrentNewsInfo);
                        if (!ShareUtils.isWeiXinInstalled(NewsDetailActivity.this)) {
                            ToastUtils.showToast(NewsDetailActivity.this, R.string.uninstall_app, 0);
                            break;
                        }
                        if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
                            HiLogger.d(TAG, "no network, show toast");
                            ToastUtils.showToastText(NewsDetailActivity.this.getApplicationContext(), NewsDetailActivity.this.getString(R.string.news_no_net_warning), 0);
                            break;
                        }
                        ShareUtils.getPagePic(NewsDetailActivity.this.getWebView(), new BaseShareFragmentActivity.PicUrlCallback() {
                            @Override
                            public void onResponse(String s) {
                                NewsDetailActivity.this.picUrl = s;
                            }
                        });
                        ShareUtils.startShareActivity(NewsDetailActivity.this, WXEntryActivity.class.getName(), NewsDetailActivity.this.getShareUrl(),
                                StorageUtils.getImageDir().getAbsolutePath() + "/news_image/news_image.png",
                                NewsDetailActivity.this.getShareTitle(), NewsDetailActivity.this.getShareTitle(), 2);
                        break;
                    // Codes 3 to 5 only record the share in history.
                    case 3:
                    case 4:
                    case 5:
                        NewsMineUtils.addNewsWithCurrentTime(NewsDetailActivity.this, TabType.SHARE, mCurrentNewsInfo);
                        break;
                    // Codes 6 and 7 toggle the favourite.
                    case 6:
                    case 7:
                        mNewsDetailHandleHelper.clickCollectionBtn(false);
                        break;
                    // Code 8 switches theme: current mode 1 becomes 0, and anything else becomes
                    // 1.
                    case 8:
                        changeDayNightMode(NewsDetailDayNightHelper.INSTANCE.getCurrentNightMode() == 1 ? 0 : 1);
                        break;
                    case 9:
                        showFontSizeView();
                        break;
                    // Code 10 opens feedback. Pinned and hot labels return before the observer is
                    // set, so feedback on them never removes the item.
                    case 10:
                        NewsJumpUtils.startToReportFeedbackActivity(NewsDetailActivity.this, mCurrentNewsInfo,
                                "news_details", mPresenter.getFromPkg(), mFromPage == 4);
                        if ("\u7f6e\u9876".equals(mCurrentNewsInfo.getNewsLabel())
                                || "hotSelected".equals(mCurrentNewsInfo.getNewsLabel())
                                || "hotList".equals(mCurrentNewsInfo.getNewsLabel())) {
                            return;
                        }
                        // The observer is registered once. It adds the current item to the removed
                        // list when a feedback success names the same article number.
                        if (mFeedbackObserver == null) {
                            mFeedbackObserver = s -> {
                                if (mCurrentNewsInfo != null && TextUtils.equals(mCurrentNewsInfo.getNewsArticlrNo(), s)) {
                                    FeedbackRemoveNewsManager.getInstance().addRemoveNews(mCurrentNewsInfo);
                                }
                            };
                            LiveDataBus.get().with(INewsLiveDataMessage.class)
                                    .newsOrAdFeedbackSuccess()
                                    .observeForever(mFeedbackObserver);
                        }
                        break;
                    // Code 11 reloads, saving the video position first so playback can resume.
                    // Offline it only shows a toast.
                    case 11:
                        if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
                            ToastUtils.showToastText(NewsDetailActivity.this.getApplicationContext(), NewsDetailActivity.this.getString(R.string.news_no_net_warning), 0);
                            return;
                        }
                        if (mPresenter != null) {
                            NewsInfo newsInfo = mPresenter.getNewsInfo();
                            if (newsInfo != null && newsInfo.isVideo()) {
                                newsInfo.setLastPos(AssistPlayer.get().getCurrentTime());
                            }
                        }
                        NewsDetailActivity.this.refreshData(true);
                        break;
                    // Code 12 starts automatic voice reading.
                    case 12:
                        MainNewsJoviReadManager.openJoviAutoVoicePlay(NewsDetailActivity.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMoreWindowShow() {
                if (mIsVideoNews && mInsideCustomVideoView != null) {
                    mInsideCustomVideoView.onActivityPause();
                }
            }

            @Override
            public void onMoreWindowDismiss() {
                if (mIsVideoNews && mInsideCustomVideoView != null) {
                    mInsideCustomVideoView.onActivityResume();
                }
            }

            // Snapshot of the state the more window needs. An operation page is H5 or topic
            // content that did not come from the content platform.
            @Override
            public TitleBarInfo getCurrentTitleBarInfo() {
                TitleBarInfo titleBarInfo = new TitleBarInfo();
                titleBarInfo.setShareUrl(NewsDetailActivity.this.getShareUrl());
                titleBarInfo.setNeedNightMode(needNightMode);
                titleBarInfo.setSelfTopic(isSelfTopic);
                titleBarInfo.setOperationPage((isOperationH5() || mIsTopic) && !isFromContentPlatform());
                if (mCurrentNewsInfo != null) {
                    titleBarInfo.setCollected(mCurrentNewsInfo.isCollected());
                    titleBarInfo.setNewsId(mCurrentNewsInfo.getNewsArticlrNo());
                }
                titleBarInfo.setSupportJoviVoice(isSupportJoviVoice());
                return titleBarInfo;
            }
        };
    }


    @Override
    public boolean isFromRecmmand() {
        return mPresenter.isFromRecmmand();
    }

    @Override
    public String getMorningPos() {
        return mPresenter.getMorningPos();
    }

    @Override
    public String getFromPos() {
        return mPresenter.getFromPos();
    }


    public int getFrom() {
        return 0;
    }

    @Override
    public int getSaveBitmapMode() {
        return 2;
    }

    @Override
    public String getShareTitle() {
        return mNewsTitleStr;
    }

    /**
     * Switches the video-show parameter from 0 to 1 and stores the result back, so every later
     * call returns the rewritten URL.
     */
    @Override
    public String getShareUrl() {
        if (!TextUtils.isEmpty(mShareUrl)) {
            mShareUrl = mShareUrl.replace("vivo_video_show=0", "vivo_video_show=1");
        }
        return mShareUrl;
    }

    public String getSource() {
        return mNewsSource;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * The topic id is returned only for self-topic, album and video-feed sources that have a news
     * item. Every other case gives "".
     */
    @Override
    public String getFromSelfTopicId() {
        if ((TextUtils.equals(mPresenter.getSourceMirafenPage(), "self_topic") || TextUtils.equals(mPresenter.getSourceMirafenPage(), "video_album")
                || TextUtils.equals(mPresenter.getSourceMirafenPage(), "video_feed_view")) && mPresenter.getNewsInfo() != null) {
            return mPresenter.getFromSelfTopicId();
        } else {
            return "";
        }
    }

    public boolean isVideoNews() {
        return mIsVideoNews;
    }

    /**
     * Tapping the cover starts playback. The cover hides before the front check, so a page in the
     * background shows the empty player without playing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_default_layout) {
            mDefaultImage.setVisibility(View.GONE);
            mDefaultLayout.setVisibility(View.GONE);
            mInsideCustomVideoView.setVisibility(View.VISIBLE);
            if (!mIsOriginalUrl) {
                updateVideoNewsWhenExit();
            }
            if (isActivityDestroyed() || !mIsFront) {
                return;
            }
            mInsideCustomVideoView.initPlay(NewsDetailActivity.this, mCurrentNewsInfo, mIsOriginalUrl, isFromVideoFeed(), mCurrentPictureMode);
        }
    }

    /**
     * Static, so rebuilds are counted across all instances until onDestroy resets it.
     */
    private static int mWebviewReloadTimes = 0;

    /**
     * Rebuilds a crashed web view at most three times: counts 0, 1 and 2 rebuild, and the next
     * crash, seeing 3, shows the network error.
     */
    private void resetWebview() {
        if (mWebviewReloadTimes > 2) { //最多重建webview 3次
            HiLogger.d(TAG, "resetWebview: webview reload more than 3 times");
            showErrorView(NEWS_DETAIL_ERROR_TYPE_NETWORK, null);
            return;
        }
        mWebviewReloadTimes++;
        // The old bridge and web view are destroyed before the new view takes the same frame and
        // setWebViewCallback attaches fresh bridges.
        if (mAdJsInterface != null) {
            mAdJsInterface.onDestroy();
        }
        mWebView.destroy();
        mWebviewFrameLayout.removeView(mWebView);
        mWebView = new CustomNewsWebView(this);
        mWebviewFrameLayout.addView(mWebView);
        setWebViewCallback();
        // The new web view is added on top, so the bottom bar, the guide bar and the back-to-venue
        // label are brought back in front.
        if (mNewsBottomBarPresenter.mNewsBarLayout != null) {
            mNewsBottomBarPresenter.mNewsBarLayout.bringToFront();
        }
        if (mShareGuideStud != null && mShareGuideLayout != null) {
            mShareGuideLayout.bringToFront();
        }
        if (mBackToVenueTV != null && mBackToVenueTV.getVisibility() == View.VISIBLE) {
            mBackToVenueTV.bringToFront();
        }
        mWebView.loadUrl(mNewsUrl);
    }


    public void stopCurrentPlayer() {
        AssistPlayer.get().pause();
    }

    /**
     * Records the end time on every call, but reports only once per page. A later call just logs
     * the time since page start.
     */
    private void onReportPageContentShow() {
        mLoadingEndTime = SystemClock.elapsedRealtime();
        if (mPageContentShowed) {
            HiLogger.d(TAG, "Page content is showed,cost:" + (mLoadingEndTime - mLoadingStartTime) + "ms");
            return;
        }
        long cost = mLoadingEndTime - mLoadingStartTime;
        // A finishing page or a missing item skips the report without setting the flags, so a
        // later call can still report.
        if (!isActivityDestroyed() && mCurrentNewsInfo != null) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("news_id", mCurrentNewsInfo.getNewsArticlrNo());
            paramsMap.put("source", mCurrentNewsInfo.getSource());
            paramsMap.put("duration", String.valueOf(cost));
            paramsMap.put("status", mWebViewLoadError ? "0" : "1");
            paramsMap.put("url", mNewsUrl);
            paramsMap.put("label", mCurrentNewsInfo.getNewsLabel());
            paramsMap.put("title", mCurrentNewsInfo.getNewsTitle());

            String pageFrom = "4"; //other
            if (mPresenter != null && !TextUtils.isEmpty(mPresenter.getSourceMirafenPage())) {
                switch (mPresenter.getSourceMirafenPage()) {
                    case "main_view":
                        pageFrom = "1";
                        break;
                    case "news_details":
                        pageFrom = "2";
                        break;
                    case "video_feed_view":
                        pageFrom = "3";
                        break;
                    default:
                        break;
                }
            }
            paramsMap.put("page_from", pageFrom);
            paramsMap.put("duration_prepare", String.valueOf(mLoadingStartTime - mCreateTime));
            long stratMillis = WebPerformTracing.INSTANCE.getNewsClickeTime(mCurrentNewsInfo.getNewsArticlrNo());
            if (stratMillis != -1 && (mLoadingEndTime - stratMillis > 0)) {
                paramsMap.put("duration_firstframe_total", String.valueOf(mLoadingEndTime - stratMillis));
            }
            paramsMap.put("src_pkg", mPresenter.getFromPkg());
            WebPerformTracing.INSTANCE.reportWebPerformTracing(mWebView, paramsMap);
            WebPerformTracing.INSTANCE.clearLoadingUrl();
            mPageContentShowed = true;
            isLoadingDuraReported = true;
            HiLogger.d(TAG, "onReportPageContentShow mIsNeedScrollToComment = " + mIsNeedScrollToComment + ",cost:" + cost + "ms" + ",source:" + mCurrentNewsInfo.getSource());
        }
        // Loads over 10 s, for example 12000 ms, are also sent as an error event with the URL.
        if (cost > 10000) {
            String lastUrl = mNewsUrl;
            ErrorEventReporter.getInstance().report(25, new ReportEvent.LoadingTime(), 1,
                    new ReportCategory.ReportCategoryInfo(), "loadingTime = " + cost + "url = " + lastUrl, null);
        }
    }

    /**
     * Web view client for this page: serves cached images, rebuilds after render crashes, filters
     * navigation, tracks load timing and reports main-page errors.
     */
    public class NewsWebViewClient extends CustomWebViewClient {

        /**
         * uptimeMillis of the last link opened as a new detail page. Taps within 1 s of it are
         * ignored.
         */
        private long startActivityUrlLoadTimestamp;

        public NewsWebViewClient(long millis) {
            super(millis);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // On content-platform pages, image requests other than the page itself are answered
            // from the Glide disk cache when present, and from the network otherwise.
            if (isSupportInputComment(mNewsUrl)) {
                String interceptUrl = webResourceRequest.getUrl().toString();
                if (ImageViewRequesteHelper.isImageType(interceptUrl, webResourceRequest) && !interceptUrl.equals(mNewsUrl)) {
                    HiLogger.d(TAG, "image url\uff1a" + interceptUrl);
                    // Makes sure Glide is initialised before its cache is read.
                    Glide.get(NewsDetailActivity.this);
                    InputStream localFile = GlideHelper.INSTANCE.getResourceInputStream(interceptUrl);
                    if (localFile != null) {
                        return new WebResourceResponse("image/*", "UTF-8", 200, "OK", null, localFile);
                    }
                }
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // 渲染进程崩溃时重建webview
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and up, a crash triggers a rebuild. If the rebuild throws, the code
                // falls through and tries again below.
                if (detail.didCrash()) {
                    HiLogger.e(TAG, "onRenderProcessGone, The WebView rendering process "
                            + "crashed!");
                    try {
                        resetWebview();
                        return true;
                    } catch (Exception e) {
                        HiLogger.d(TAG, "onRenderProcessGone: " + e);
                    }
                }
            }
            // A renderer killed by the system is rebuilt too. Returning true tells the platform
            // that the app has handled the loss.
            HiLogger.e(TAG, "onRenderProcessGone, it was killed by system");
            try {
                resetWebview();
            } catch (Exception e) {
                HiLogger.d(TAG, "onRenderProcessGone: " + e);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String request) {
            // Any navigation marks link loading, which changes how the loading animation behaves,
            // and marks the page as recommended news.
            mIsShouldOverrideUrlLoading = true;
            mIsRecommendNews = true;

            HiLogger.d(TAG, "shouldOverrideUrlLoading request: " + request);
            // Without a presenter every navigation is blocked.
            if (mPresenter == null) {
                return true;
            }

            // A fixed detail path counts as a redirect only once counting has started.
            if (request.contains("open/mobile_detail/vivo_custom") && mUrlRedirect > 0) {
                HiLogger.d(TAG, "Happened redirect url：" + request);
                mUrlRedirect++;
            } else if ((isHotSpecial || isHotNews || isSelfTopic || mIsTopic || isOperationH5())
                    && (SystemClock.elapsedRealtime() - mCreateTime > 2000 || mPageContentShowed) && !mIsRecommandCalled && !TextUtils.isEmpty(request) && (request.startsWith("http://") || request.startsWith("https://"))) {
                // Hot, topic, self-topic and H5 pages open http(s) links as new detail pages once
                // 2 s have passed or content has shown. The link is consumed even when a repeat
                // within 1 s is ignored.
                if (SystemClock.uptimeMillis() - startActivityUrlLoadTimestamp > 1000) {  //防止重复点击url
                    startActivityUrlLoadTimestamp = SystemClock.uptimeMillis();
                    mPresenter.startHotSpecialNewsDetail(request, mCurrentNewsInfo);
                    mUrlRedirect++;
                }
                return true;
            }
            // Outside callers are checked by domain. A rejected domain shows the invalid-URL
            // notice and is blocked, and an accepted domain from an unsupported caller is only
            // reported.
            if (!TextUtils.isEmpty(request) && (request.startsWith("http://") || request.startsWith("https://")) && !mPresenter.isFromInsideApp(NewsDetailActivity.this)) {

                if (!mPresenter.checkDomain(request)) {
                    HiLogger.d(TAG, "shouldOverrideUrlLoading: unavailable hosts !!!");
                    showInvalidUrlView(NEWS_DETAIL_ERROR_TYPE_INVALID_URL, request);

                    String from2 = "News:override url " + request;
                    String packageName = getNewsFrom();
                    ReportCategory.ReportCategoryInfo reportCategoryInfo = new ReportCategory.ReportCategoryInfo();
                    ErrorEventReporter.getInstance().report(24, new ReportEvent.UrlCheck(), 2, reportCategoryInfo, "from = " + from2 + "package = " + packageName + ";\nmsg = invalid url is not in domain listappVersion = 6.16.21.10", null);
                    Map<String, String> maps = new HashMap<>();
                    maps.put("url", mNewsUrl);
                    maps.put("packageName", TopicsRefresher.getInstance().getPackageName(NewsDetailActivity.this));
                    maps.put("packageNameNew", TopicsRefresher.getInstance().getPackageNameNew(NewsDetailActivity.this));
                    maps.put("source", "2");
                    maps.put("is_illeg", "1");

                    ReportManager.getInstance().reportSingle(1, "00063|035", maps);
                    return true;
                } else if (!mPresenter.isFromInsideAppCall(NewsDetailActivity.this)) {
                    HiLogger.d(TAG, "shouldOverrideUrlLoading: is not support app!!!");
                    Map<String, String> maps = new HashMap<>();
                    maps.put("url", mNewsUrl);
                    maps.put("packageName", TopicsRefresher.getInstance().getPackageName(NewsDetailActivity.this));
                    maps.put("packageNameNew", TopicsRefresher.getInstance().getPackageNameNew(NewsDetailActivity.this));
                    maps.put("source", "2");
                    maps.put("is_illeg", "0");

                    ReportManager.getInstance().reportSingle(1, "00063|035", maps);
                }
            }

            // Links are consumed while the end animation runs.
            if (isMoveToEndAnimation()) {
                return true;
            }
            // Non-http schemes are never loaded by the web view.
            if (!(request.startsWith("http:") || request.startsWith("https:"))) {
                return true;
            }
            // From here on the page is no longer the original article, which changes how
            // refreshView and refreshData pick the URL.
            mIsOriginalUrl = false;

            // Non-video pages open a pending second-jump article instead, or swallow one
            // recommendation-triggered load. Otherwise false lets the web view load the link.
            if (!mIsVideoNews) {
                if (nextNewsInfo != null) {
                    HiLogger.d(TAG, "intercept webView request");
                    startNextNewsDetail();
                    return true;
                } else if (mIsRecommandCalled) {
                    HiLogger.d(TAG, "intercept webView request for recommand");
                    mIsRecommandCalled = false;
                    return true;
                }
            }
            return false;
        }

        /**
         * Resets per-page state: the report flag, comment clicks and the start time.
         */
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            mPageContentShowed = false;
            mIsCommentsCanClick = false;
            mLoadingStartTime = SystemClock.elapsedRealtime();
            HiLogger.d("RomDevTest_LoadingCheck", "start_time="
                    + TimeFormatUtils.format(Calendar.getInstance().getTimeInMillis()));
            HiLogger.d(TAG, "onPageStarted");

            // The animation starts here only for loads that were not started by a link and when it
            // is not already playing.
            if (!(mIsShouldOverrideUrlLoading || mIsLoadingAnimPlaying)) {
                showLoadingAnim();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            HiLogger.d(TAG, "onPageFinished mIsNeedScrollToComment = " + mIsNeedScrollToComment);
            super.onPageFinished(webView, s);
            // The "ERROR" tag set by the error callbacks takes the URL out of the preload list.
            // Pages that load without it are added.
            if (webView.getTag() == "ERROR") {
                PreloadTask.removePreloadUrls(s);
            } else {
                PreloadTask.addPreloadUrls(s);
            }
            // Non-video pages share the page actually shown, so the title and URL are read from
            // the web view.
            if (!mIsVideoNews) {
                mNewsTitleStr = mWebView.getTitle();
                mShareUrl = mWebView.getUrl();
            }

            mIsCommentsCanClick = true;
            if (mIsNeedScrollToComment) {
                scrollToComments();
            }
            // In night mode the loading view stays 300 ms longer.
            if (isNightMode()) {
                mHandler.postDelayed(() -> stopLoadingAnim(), 300);
            } else {
                stopLoadingAnim();
            }
            onReportPageContentShow();
        }


        /**
         * The first URL's history is cleared once, so back does not return to pages before the
         * article. Later pages stay in history.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            HiLogger.d(TAG, "doUpdateVisitedHistory and mIsNeedClearWebViewHistory = " + mIsNeedClearWebViewHistory);
            if (mIsNeedClearWebViewHistory) {
                view.clearHistory();
                mIsNeedClearWebViewHistory = false;
            }
        }

        /**
         * Marks the load as failed and shows the network error layout.
         */
        @Override
        public void onWebViewLoadTimeout() {
            super.onWebViewLoadTimeout();
            HiLogger.d(TAG, "onWebViewLoadTimeout newsUrl: " + mNewsUrl);
            mWebViewLoadError = true;
            showErrorView(NEWS_DETAIL_ERROR_TYPE_NETWORK, null);
        }

        @Override
        public void onReceivedError(WebView view, int i, String s, String s1) {
            super.onReceivedError(view, i, s, s1);
            HiLogger.d(TAG, "onReceivedError s = " + s + ", and s1 = " + s1 + ", and i = " + i);
            // Any error marks the load as failed, but only errors on a URL containing mNewsUrl
            // switch to the error page.
            mWebViewLoadError = true;
            if (mNewsUrl != null && s1.contains(mNewsUrl)) {
                view.setTag("ERROR");
                // With the network available, the error uses the NETWORK type, and without it the
                // RECEIVED type.
                if (CmSwitchManager.getInstance().isNetworkAvailable()) {
                    showErrorView(NEWS_DETAIL_ERROR_TYPE_NETWORK, null);
                } else {
                    showErrorView(NEWS_DETAIL_ERROR_TYPE_RECEIVED, null);
                }
                HiLogger.d("RomDevTest_LoadingCheck", "onReceivedError, error detail:" + s);
                StringBuilder builder = new StringBuilder();
                builder.append("NewsDetail onReceivedError \n");
                builder.append("error code: ").append(i).append("\n");
                builder.append("description: ").append(s).append("\n");
                builder.append("fatalUrl: ").append(s1).append("\n");
                builder.append("source : ").append(getSource()).append("\n");
                builder.append("news url : ").append(mNewsUrl).append("\n");
                builder.append("classify: ").append(mNewsClassfy);
                builder.append("is topic : ").append(mIsTopic);
                // Known source strings map to ids 54 to 63 in the order tested, and any other
                // source keeps 10. A second event with id 10 is always sent as well.
                int id = 10;
                if ("sina".equalsIgnoreCase(getSource())) {
                    id = 54;
                } else if ("uc".equalsIgnoreCase(getSource())) {
                    id = 55;
                } else if ("baidu".equalsIgnoreCase(getSource())) {
                    id = 56;
                } else if ("fenghuang".equalsIgnoreCase(getSource())) {
                    id = 57;
                } else if ("tx".equalsIgnoreCase(getSource())) {
                    id = 58;
                } else if ("rmw".equalsIgnoreCase(getSource())) {
                    id = 59;
                } else if ("sumg".equalsIgnoreCase(getSource())) {
                    id = 60;
                } else if ("gaifan".equalsIgnoreCase(getSource())) {
                    id = 61;
                } else if ("yiyouliao".equalsIgnoreCase(getSource())) {
                    id = 62;
                } else if ("yidian".equalsIgnoreCase(getSource())) {
                    id = 63;
                }
                ErrorEventReporter.ErrorEvent event2 = new ErrorEventReporter.ErrorEvent(id,
                        3, 2, 1, builder.toString());
                event2.setMessage(s + "---" + s1);
                ErrorEventReporter.getInstance().reportEvent(event2);
                // 同时上报biz=10的默认新闻错误
                ErrorEventReporter.ErrorEvent errorEvent2 = new ErrorEventReporter.ErrorEvent(10,
                        3, 2, 1, builder.toString());
                errorEvent2.setMessage(s + "---" + s1);
                ErrorEventReporter.getInstance().reportEvent(errorEvent2);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view,
                                        WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only main-frame HTTP errors show the HTTP error layout and report. Failing
            // sub-resources are ignored.
            if (request.isForMainFrame()) {
                HiLogger.d(TAG, "onReceivedHttpError: mainframe url: " + request.getUrl().toString());
                view.setTag("ERROR");
                showErrorView(NEWS_DETAIL_ERROR_TYPE_HTTP, null);
                HiLogger.d("RomDevTest_LoadingCheck", "onReceivedHttpError");
                StringBuilder builder = new StringBuilder();
                builder.append("NewsDetail onReceivedHttpError \n");
                builder.append("news url: " + mNewsUrl);
                builder.append("source : " + getSource()).append("\n");
                builder.append("classify: " + mNewsClassfy);
                builder.append("is topic : " + mIsTopic);
                try {
                    builder.append(", ip address: " + BaseUtils.getIpAddress(getApplicationContext()));
                } catch (Exception e) {
                    HiLogger.w(TAG, "got data error", e);
                }
                ErrorEventReporter.ErrorEvent errorEvent = new ErrorEventReporter.ErrorEvent(10, 3,
                        3, 1, builder.toString());
                ErrorEventReporter.getInstance().reportEvent(errorEvent);
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // The load is cancelled, not continued, for every certificate error, and the error
            // layout follows the SSL rule in showErrorView.
            handler.cancel();
            showErrorView(NEWS_DETAIL_ERROR_TYPE_SSL, null);
            HiLogger.d(TAG, "onReceivedSslError: " + error + "loading urr : " + error.getUrl());
            HiLogger.d("RomDevTest_LoadingCheck", "onReceivedSslError, error detail: " + error);
            view.setTag("ERROR");
            StringBuilder builder = new StringBuilder();
            builder.append("NewsDetail onReceivedSslError \n");
            builder.append("news url: " + mNewsUrl).append("\n");
            builder.append("error detail: " + error).append("\n");
            builder.append("source : " + getSource()).append("\n");
            builder.append("classify: " + mNewsClassfy);
            builder.append("is topic : " + mIsTopic);
            ErrorEventReporter.ErrorEvent errorEvent = new ErrorEventReporter.ErrorEvent(10, 3,
                    1, 1, builder.toString());
            errorEvent.setMessage(error.toString());
            ErrorEventReporter.getInstance().reportEvent(errorEvent);
        }
    }

    /**
     * Opens nextNewsInfo as a new detail page and marks this page's exit as intended.
     */
    public void startNextNewsDetail() {
        if (nextNewsInfo == null) {
            return;
        }
        // 二跳
        mIsBackPressed = true;
        try {
            Intent newsDetailActivityIntent = new Intent();
            newsDetailActivityIntent.putExtra("single_news_info", nextNewsInfo);
            newsDetailActivityIntent.putExtra("picture_mode", mCurrentPictureMode);
            // Morning read-all without a second jump is labelled "morningnews_2". The recommended
            // flag is false only for "morningnews_1".
            if (mPresenter.getIsMorningNews()) {
                if (mPresenter.isMorningReadAll() && !mPresenter.isMorningNewsNeedSecondJump()) {
                    newsDetailActivityIntent.putExtra("package_name", "morningnews_2");
                } else {
                    newsDetailActivityIntent.putExtra("package_name", mPresenter.getFromPkg());
                }
                newsDetailActivityIntent.putExtra("morning_position", mPresenter.getMorningPos());
                if (TextUtils.equals(mPresenter.getFromPkg(), "morningnews_1")) {
                    newsDetailActivityIntent.putExtra(NewsDetailActivityPresenter.NEWS_FROM_RECOMMADN, false);
                } else {
                    newsDetailActivityIntent.putExtra(NewsDetailActivityPresenter.NEWS_FROM_RECOMMADN, true);
                }
            } else {
                newsDetailActivityIntent.putExtra("package_name", mPresenter.getFromPkg());
                newsDetailActivityIntent.putExtra(NewsDetailActivityPresenter.NEWS_FROM_RECOMMADN, true);
                if (mPresenter.getIsFromOtherApp()) {
                    newsDetailActivityIntent.putExtra(NewsDetailActivityPresenter.NEWS_FROM_OTHER_APP, true);
                }
            }
            // The helper adds launch flags, and the class is named explicitly so the intent always
            // reaches this activity.
            NewsDataManager.getInstance().addNewsIntentFlag(this, newsDetailActivityIntent);
            newsDetailActivityIntent.putExtra(NewsDetailActivityPresenter.NEWS_FROM_COLLECTION_PAGE, true);
            newsDetailActivityIntent.setClassName("com.vivo.mirafen", "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity");
            startActivity(newsDetailActivityIntent);
        } catch (Exception e) {
            HiLogger.w(TAG, "onClick item start activity error", e);
        }
        // Cleared even if the launch failed, so shouldOverrideUrlLoading does not retry it.
        nextNewsInfo = null;
    }

    /**
     * Skin-following pages take the hint colour and background from the current skin, and other
     * pages take the plain resources.
     */
    private void refreshCommentEditView() {
        if (mNewsBottomBarPresenter.mTvComment != null) {
            int hintTextColor = needNightMode ? SkinManager.INSTANCE.getColor(this, R.color.news_detail_bottom_bar_write_comment_hint_color) : getResources().getColor(R.color.news_detail_bottom_bar_write_comment_hint_color, null);
            mNewsBottomBarPresenter.mTvComment.setHintTextColor(hintTextColor);
            Drawable drawableForBg = needNightMode ? SkinManager.INSTANCE.getDrawable(this, R.drawable.news_detail_navigation_bottom_comment_bg) : getResources().getDrawable(R.drawable.news_detail_navigation_bottom_comment_bg, null);
            mNewsBottomBarPresenter.mTvComment.setBackground(drawableForBg);
        }
    }

    /**
     * A favourited item uses the same icon in both modes. An unfavourited item uses the skinned
     * icon in night mode.
     */
    protected void refreshCollectionBtn(boolean isCollected) {
        if (isCollected) {
            mNewsBottomBarPresenter.mIvFavoriteView.setImageDrawable(getResources().getDrawable(R.drawable.news_news_detail_favorite_icon));
        } else {
            Drawable drawableForCollect = isNightMode() ? SkinManager.INSTANCE.getDrawable(this, R.drawable.news_news_detail_unfavorite_icon) : getResources().getDrawable(R.drawable.news_news_detail_unfavorite_icon, null);
            mNewsBottomBarPresenter.mIvFavoriteView.setImageDrawable(drawableForCollect);

        }
        // The page script is told the new favourite state.
        mRecommendJSInterface.notifyCollectedStatusChange(isCollected);
    }

    /**
     * Passes nightMode through to the like view.
     */
    protected void refreshLikeBtn(boolean isLiked, boolean nightMode) {
        mNewsBottomBarPresenter.mZanView.setZanState(isLiked, nightMode);
    }

    /**
     * Shows the favourite toast on the main thread: white text in day mode and black in night
     * mode.
     */
    public void showToast(boolean isCurrentNewCollected) {
        HiLogger.d(TAG, "showToast isCurrentNewCollected:" + isCurrentNewCollected);
        mHandler.post(() -> {
            if (isCurrentNewCollected) {
                SpannableStringBuilder style = new SpannableStringBuilder();
                SpannableString spannableString = new SpannableString(getString(R.string.collect_success));
                if (isNightMode()) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                style.append(spannableString);

                SpannableString spannableStringToCollection = new SpannableString(getString(R.string.click_to_show));
                spannableStringToCollection.setSpan(new ForegroundColorSpan(Color.parseColor("#456FFF")), 0,
                        spannableStringToCollection.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                style.append(spannableStringToCollection);
                // The favourited toast lasts 5 s and its blue second part opens the collection
                // list. The removal toast lasts 3 s with no action.
                ToastHelper.Toaster.show(findViewById(R.id.main_view),
                        style, v -> {
                            HiLogger.d(TAG, "collected, click spannable toast");
                            JumpUtils.INSTANCE.tryJump2Collection(mActivity.getApplicationContext(), 1);
                        },
                        5000, isNightMode());
            } else {
                SpannableString style = new SpannableString(getString(R.string.cancel_collection));
                if (isNightMode()) {
                    style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }


                ToastHelper.Toaster.show(findViewById(R.id.main_view),
                        style, null,
                        3000, isNightMode());
            }
        });
    }

    public void setWindowFormat() {
        HiLogger.d(TAG, "setWindowFormat");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Shares the item with the comment model and the fragment component, and tells the
     * advertisement bridge whether the item comes from the ad SDK.
     */
    public void setCurrentNewsInfo(NewsInfo newsInfo) {
        this.mCurrentNewsInfo =  newsInfo;
        mCommentModel.setNewsInfo(newsInfo);
        baseDetailFragmentComponent.bindNewsInfo(newsInfo);

        if (mAdJsInterface != null && newsInfo != null) {
            mAdJsInterface.setAdSDK(newsInfo.isAdSDK());
        }
    }

    @Override
    public boolean getIsFromOtherApp() {
        return mPresenter.getIsFromOtherApp();
    }

    /**
     * Only pages from that one source package close on screen off. mScreenOff lets onDestroy
     * release the player for them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOff(ScreenOffEvent event) {
        HiLogger.d(TAG, "onReceive ACTION_SCREEN_OFF");
        if (mPresenter != null && android.text.TextUtils.equals("com.vivo.magazine", mPresenter.getFromPkg())) {
            mScreenOff = true;
            finish();
        }
    }

    @Override
    public String getShareContent() {
        return null;
    }

    @Override
    public String getShareImageUrl() {
        return null;
    }

    /**
     * Starts the animation (6 repeats) if it is not already playing. The weak-network tip is
     * scheduled 5 s ahead on every call, and stopLoadingAnim cancels it.
     */
    private void showLoadingAnim() {
        HiLogger.d(TAG, "showLoadingAnim: " + mIsShouldOverrideUrlLoading);
        if (mLoadingView != null && !mIsLoadingAnimPlaying) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.setRepeatCount(6);
            mLoadingView.playAnimation();
            mIsLoadingAnimPlaying = true;
        }
        mHandler.postDelayed(mNetWorkWeakRunnable, 5000);
    }

    /**
     * Any pending weak-network run is removed first, so hiding the tip also stops a later show.
     */
    private void showOrHideNetWeakTipView(int viewVisible) {
        HiLogger.d(TAG, "showOrHideNetWeakTipView viewVisible = " + viewVisible);
        if (mHandler != null) {
            mHandler.removeCallbacks(mNetWorkWeakRunnable);
        }
        if (mNetWeakTipView != null) {
            mNetWeakTipView.setVisibility(viewVisible);
        }
    }

    /**
     * 进入图片模式
     *
     * @param startPos 图片启动位置
     * @param urlList  图片url列表
     */
    public void enterPicMode(int startPos, List<String> urlList, Rect selectRect, int animType) {
        // The image viewer needs a network connection and shows a toast without one.
        if (!CmSwitchManager.getInstance().isNetworkAvailable()) {
            HiLogger.d(TAG, "no network, show toast");
            ToastUtils.showToastText(getApplicationContext(), getString(R.string.news_no_net_warning), 0);
            return;
        }

        // startPos must index urlList: with 3 URLs only 0 to 2 are accepted.
        if (startPos < 0 || startPos >= urlList.size()) {
            HiLogger.e(TAG, "startPos out of border");
            return;
        }

        HiLogger.d(TAG, "enterPicMode startPos : " + startPos + " - " + urlList.get(startPos));
        mImageViewer = (ImageViewPagerLayout) LayoutInflater.from(this).inflate(R.layout.news_image_view_pager_layout, null);
        mImageViewer.setActivity(this);
        mImageViewer.setNeedNightMode(needNightMode);
        mImageViewer.setImageViewUrlList(urlList);
        HashMap<String, String> shareReportParams = new HashMap<>();
        shareReportParams.put("news_id", mNewsId);
        shareReportParams.put("is_video", mIsVideoNews ? "1" : "0");
        shareReportParams.put("source_id", mNewsSource);//来源ID
        mImageViewer.setShareReportParams(shareReportParams);

        // Saves the UI flags and blacks out the navigation bar while images are shown.
        mLastSystemUiFlag = mDecorView.getSystemUiVisibility();
        getWindow().setNavigationBarColor(Color.BLACK);
        mImageViewer.setExistListener(new ImageViewPagerLayout.ExistListener() {
            @Override
            public void onDetailsViewVisibilityChanged(int visibility) {
            }

            @Override
            public void onExist() {
                setSwipeBackEnable(true);
                if (mImageViewer != null) {
                    ((ViewGroup) mImageViewer.getParent()).removeView(mImageViewer);
                    mImageViewer = null;
                }
                // On exit the viewer removes itself and the colours for the current mode are
                // applied again.
                changeSystemUIColor(NewsDetailDayNightHelper.INSTANCE.getCurrentNightMode());
            }
        });
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        mImageViewer.enterBrowseMode(startPos, selectRect, animType);
        // Swipe-back is off while viewing, and the viewer's exit listener turns it back on.
        setSwipeBackEnable(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        addContentView(mImageViewer, params);
    }

    /**
     * Night only when the helper reports mode 0 and the page follows skin switching.
     */
    public boolean isNightMode() {
        return ((NewsDetailDayNightHelper.INSTANCE.getCurrentNightMode() == 0) && needNightMode);
    }

    /**
     * Does nothing when the mode already matches. Otherwise the switch happens once, when the
     * animation passes 0.175, and later frames see the new mode and skip it.
     */
    private void changeDayNightMode(int newMode) {
        HiLogger.d(TAG, "newMode: " + newMode);
        if (NewsDetailDayNightHelper.INSTANCE.getCurrentNightMode() == newMode) {
            return;
        }
        DayNightAnimator.INSTANCE.showDay2NightAnim(this, mDecorView, newMode == 0, null, (valueAnimator) -> {
            if (((float) valueAnimator.getAnimatedValue()) > 0.175 && NewsDetailDayNightHelper.INSTANCE.getCurrentNightMode() != newMode) {
                NewsDetailDayNightHelper.INSTANCE.changeDayNightMode(newMode);
                mCommentModel.onChangeNightMode();
            }
        });
    }

    /**
     * The grade is read on the background handler, and the chooser opens on the main thread 310 ms
     * later. A failure to open is only logged.
     */
    private void showFontSizeView() {
        HiLogger.d(TAG, "show font size view");
        BackgroundHandler.getInstance().post(() -> {
            int fontSizeGrade = NewsDetailFontSizeHelper.INSTANCE.getFontSizeGrade();
            mHandler.postDelayed(() -> {
                try {
                    new FontSizeChooseWindow(this, mWebView, fontSizeGrade, fontSize -> changeFontSize(fontSize)).show();
                } catch (Exception e) {
                    HiLogger.e(TAG, "show font size window error: " + e.getMessage());
                }
            }, 310);
        });
    }

    /**
     * Stores the chosen grade in the font-size helper.
     */
    private void changeFontSize(int newSize) {
        NewsDetailFontSizeHelper.INSTANCE.setFontSizeGrade(newSize);

    }

    /**
     * Takes the reader to the comments the way the bottom bar's comment icon does: headline
     * pages handle it in their own script, all other pages show the bottom comment list.
     */
    private void scrollToComments() {
        // The check uses the news info held by the comment bridge, not mCurrentNewsInfo.
        CommentBaseJsInterface jsInterface = mCommentModel.getJsInterface();
        if (jsInterface != null && jsInterface.getNewsInfo() != null
                && "toutiao".equals(jsInterface.getNewsInfo().getSource())) {
            jsInterface.postInvokeJS("commentBtnClick()");
        } else {
            mNewsDetailHandleHelper.showBottomCommentDialog();
        }
    }

    /**
     * Acts only while the animation plays. It hides the view, cancels it and hides the
     * weak-network tip together with its pending run.
     */
    private void stopLoadingAnim() {
        HiLogger.d(TAG, "stopLoadingAnim: mIsLoadingAnimPlaying = " + mIsLoadingAnimPlaying);
        if (mLoadingView != null && mIsLoadingAnimPlaying) {
            HiLogger.d("RomDevTest_LoadingCheck", "end_time="
                    + TimeFormatUtils.format(Calendar.getInstance().getTimeInMillis()));
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.cancelAnimation();
            mIsLoadingAnimPlaying = false;
            showOrHideNetWeakTipView(View.GONE);
        }
    }

    /**
     * Acts only when the argument is true, and the work runs on the web view's queue. Removing the
     * client timeout keeps a finished page from later showing the timeout error.
     */
    public void finishLoadingPage(boolean isNight) {
        if (isNight) {
            mWebView.post(() -> {
                stopLoadingAnim();
                if (null != mNewsWebViewClient) {
                    mNewsWebViewClient.removeTimeoutRunnable();
                }
                onReportPageContentShow();
            });
        }
    }

    /**
     * Runs 500 ms after onResume for video pages. It reloads if the network came back while
     * paused, and otherwise resumes the video.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mOnResume = true;
            if (!mLastNetWorkStatus && CmSwitchManager.getInstance().isNetworkAvailable()) {
                refreshData();
            } else {
                if (mInsideCustomVideoView != null) {
                    mInsideCustomVideoView.onActivityResume();
                }
            }
        }
    };

    /**
     * Shows the weak-network tip when loading has not ended within 5 s.
     */
    private Runnable mNetWorkWeakRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHideNetWeakTipView(View.VISIBLE);
        }
    };

    /**
     * Type 1 redraws the like state and count, and type 2 the favourite icon. computeChanged runs
     * only when an item is loaded.
     */
    @Override
    public void notifyDataChanged(NewsInfoWrapper newsInfoWrapper) {
        if (mCurrentNewsInfo != null) {
            switch (newsInfoWrapper.getChangedType()) {
                case 1:
                    if (null != mNewsBottomBarPresenter.mZanView) {
                        mNewsBottomBarPresenter.mZanView.setZanState(mCurrentNewsInfo.isLiked(), needNightMode);
                        mNewsBottomBarPresenter.mZanView.setZanNum(needNightMode, mCurrentNewsInfo.getLikedCount());
                    }
                    break;
                case 2:
                    refreshCollectionBtn(mCurrentNewsInfo.isCollected());
                    break;
            }
            newsInfoWrapper.computeChanged();
        }
    }

    /**
     * Passes the night mode change on to the feed manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent nightModeChangeEvent) {
        FeedManager.getInstance().onNightModeChanged();
    }

    /**
     * Created once in onStart and registered each time. onStop removes it.
     */
    private MainNewsJoviReadManager.MainNewsJoviReadCallBack mJoviReadCallback;

    /**
     * 支持vivo语音能力
     *
     * @return
     */
    private boolean isSupportJoviVoice() {
        // Needs the assistant package with a non-zero screen_read_on_exist entry. A missing
        // package or missing metadata throws and gives false.
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo("com.vivo.agent", PackageManager.GET_META_DATA); //没有安装虚拟助手，该方法返回NameNotFoundException
            final int screenReadOnExist = appInfo.metaData.getInt("screen_read_on_exist", 0);
            if (screenReadOnExist == 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // Only plain content-platform articles qualify. Video, ads, topics, hot specials, self
        // topics and H5 pages do not.
        if (mCurrentNewsInfo == null || mCurrentNewsInfo.isVideo() || mCurrentNewsInfo.isAdInfo() || isSelfTopic || isHotSpecial || mIsTopic || isOperationH5() || !isFromContentPlatform()) {
            HiLogger.e(TAG, "not SupportJoviVoice");
            return false;
        }
        return isFromContentPlatform();
    }

    /**
     * Whether the page was opened from MiraFen itself, as the presenter checks it; subclasses may
     * apply their own check.
     */
    public boolean isFromInsideApp(Activity activity) {
        return mPresenter.isFromInsideApp(activity);
    }

}
