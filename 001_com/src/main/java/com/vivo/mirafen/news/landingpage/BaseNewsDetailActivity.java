/*
 * Base screen for a news detail page. onCreate sets a pre-inflated layout and then builds the page
 * in a fixed order. A must-run init task creates the video, title bar, bottom bar and
 * error/loading components plus the exposure strategy. initSecondComponent then gets a web view,
 * creates the detail fragment around those components and commits it at once, and initViews builds
 * the presenter-based bars and wires their clicks to onItemClick. Components go into the shared
 * components list, which the notify methods walk to pass lifecycle and configuration events on,
 * and receivers registered through this activity are tracked weakly and unregistered in onDestroy.
 */
package com.vivo.mirafen.news.landingpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.compat.SystemServiceCompat;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.R;
import com.vivo.hiboard.news.landingpage.NewsBottomBarPresenter;
import com.vivo.hiboard.news.landingpage.NewsTitleBarPresenter;
import com.vivo.hiboard.news.landingpage.NewsVideoPresenter;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.mirafen.news.landingpage.newsdetail.CommentModel;
import com.vivo.mirafen.news.video.widget.InsideCustomVideoView;
import com.vivo.mirafen.news.widget.InvalidUrlErrorLayout;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.airbnb.lottie.LottieAnimationView;
import android.widget.ImageView;
import com.vivo.feed.detailpage.hiboard.callback.MoreWindowCallBack;
import com.vivo.feed.entity.TitleBarInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.share.DetailTitleBarMoreSheetDialog;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailExposeStrategy;
import com.vivo.mirafen.news.landingpage.newsdetail.boost.NewsDetailInitManager;
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr;
import com.vivo.mirafen.news.landingpage.newsdetail.ui.BaseDetailFragmentComponent;
import com.vivo.mirafen.news.landingpage.newsdetail.ui.BaseDetailUIComponent;
import com.vivo.mirafen.news.landingpage.newsdetail.ui.DetailActivityLifecycleImpl;
import com.vivo.mirafen.news.landingpage.newsdetail.ui.DetailFragmentFactory;
import com.vivo.mirafen.news.landingpage.newsdetail.ui.ErrorAndLoadingComponent;
import com.vivo.mirafen.news.landingpage.newsdetail.ui.NewsBottomBarComponent;
import com.vivo.mirafen.news.landingpage.newsdetail.ui.NewsTitleBarComponent;
import com.vivo.mirafen.news.landingpage.newsdetail.ui.NewsVideoComponent;
import com.vivo.mirafen.news.landingpage.widget.NewsDetailScrollLayout;
import com.vivo.mirafen.news.preload.PreloadTask;
import com.vivo.mirafen.news.share.ShareUtils;
import com.vivo.mirafen.news.video.cover.NewsInfoWrapper;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.evmerel.account.oauth.activity.WebProgressBar;
import com.vivo.v5.webkit.WebView;

import app.log.AppLog;

import swipeback.WindowInsetsFitter;

import image.loader3.DefaultImageLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Several steps cast this to NewsDetailActivity, so a concrete subclass must be one, or onCreate
 * ends in a ClassCastException.
 */
public abstract class BaseNewsDetailActivity extends SwipeBackActivity implements WindowInsetsFitter.ForceFitProvider {
    public static final String ACTIVITY_FLAG = "activity_flag";
    public static final String ACTIVITY_TASK_ID = "activity_task_id";
    public static final String DEEP_LINK_DATA = "deep_link_data";
    private static final float MAX_SWIPE_ANGLE = 0.62831855f;
    private static String TAG = "TAG_NewsDetailActivityBaseNewsDetailActivity";
    public BaseDetailFragmentComponent baseDetailFragmentComponent;
    /**
     * Holds one weak entry per registration call; WeakReference compares by identity, so the same
     * receiver registered twice gives two entries. The set never keeps a receiver alive.
     */
    private final Set<WeakReference<BroadcastReceiver>> broadcastReceiverSet = new HashSet<>();
    /**
     * Assigned by initFirstComponent during onCreate and null before that step runs, as are the
     * other volatile component fields below.
     */
    public volatile ErrorAndLoadingComponent errorAndLoadingComponent;
    /**
     * Targets of every lifecycle fan-out, in insertion order: after onCreate this is video, title
     * bar, bottom bar, error/loading, then the detail fragment component.
     */
    public ArrayList<DetailActivityLifecycleImpl> components = new ArrayList<>();
    public View mDecorView;
    public DisplayImageOptions mImageOptions;
    /**
     * Reset to true on every onResume.
     */
    public boolean mIsAdClick = true;
    public boolean mIsLandScape;
    public ViewGroup mMainView;
    public NewsDetailScrollLayout mNestedScrollLayout;
    public volatile NewsDetailExposeStrategy mNewsDetailExposeStrategy;
    protected WebProgressBar mProgressBar;
    public float mSystemRadius = 0.0f;
    public String mSystemColor = "";
    public volatile NewsBottomBarComponent newsBottomBarComponent;
    public volatile NewsTitleBarComponent newsTitleBarComponent;
    public volatile NewsVideoComponent newsVideoComponent;
    // Presenter-based parts of the page that NewsDetailActivity drives; initViews builds them.
    public NewsTitleBarPresenter mTitleBarPresenter;
    public NewsBottomBarPresenter mNewsBottomBarPresenter;
    public CommentModel mCommentModel;
    public InsideCustomVideoView mInsideCustomVideoView;
    public ViewGroup mVideoParent;
    public ImageView mDefaultImage;
    public View mDefaultLayout;
    public NetWorkErrorLayout mNetworkErrorLayout;
    public InvalidUrlErrorLayout mInvalidUrlErrorLayout;
    public LottieAnimationView mLoadingView;
    public View mNetWeakTipView;
    public View mBackToVenueTV;
    public ViewGroup mWebviewFrameLayout;
    public boolean mIsVideoNews;
    public boolean mIsLoadingAnimPlaying;
    public boolean mIsRecommendNews;
    public boolean mIsCommentsCanClick;
    public boolean mIsScroll;
    public boolean mIsMoveToEndAnimation;
    public int mVideoAbsHeight;
    /**
     * One shared listener for the bar views; routing through onItemClick lets a subclass handle
     * every click by overriding a single method.
     */
    private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onItemClick(view);
        }
    };

    public abstract int getFromPage();

    public String getFromSelfTopicId() {
        return "";
    }

    public abstract boolean getIsCardStatus();

    public abstract boolean getShowNewsTitle();

    protected abstract void initDetailPageView();

    public void notifyDataChanged(NewsInfoWrapper newsVideoInfoWrapper) {
    }

    public abstract void refreshData(boolean value);

    @Override
    public boolean forceFit() {
        return false;
    }

    /**
     * Records the receiver only while the activity is alive; once isDestroyed() reports true it
     * returns false, and the callers then return null without calling super.
     */
    private boolean checkRegisterReceiver(BroadcastReceiver receiver) {
        if (!isDestroyed()) {
            this.broadcastReceiverSet.add(new WeakReference<>(receiver));
            return true;
        }
        AppLog.debugLegacy(TAG, "checkRegisterReceiver isDestroyed = true");
        return false;
    }

    /**
     * Each registerReceiver overload below follows the same rule, so a receiver is registered only
     * when it is also tracked for cleanup.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter);
        }
        return null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, flags);
        }
        return null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
        return null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        }
        return null;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // The entry goes first so cleanup cannot unregister it again; super then does the real
        // unregister and throws as the platform does for a receiver it does not know.
        removeWeakReferenceReceiver(receiver);
        super.unregisterReceiver(receiver);
    }

    private void cleanupBroadcastReceiver() {
        try {
            // Calls super directly so the set is not modified while iterating
            this.broadcastReceiverSet.forEach(reference -> {
                // A receiver that was already collected yields null and is skipped.
                BroadcastReceiver receiver = reference.get();
                if (receiver != null) {
                    super.unregisterReceiver(receiver);
                }
            });
            // Reached only if every unregister succeeded; if one throws, the error is logged below
            // and the set keeps its entries.
            this.broadcastReceiverSet.clear();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "cleanupBroadcastReceiver error ", e);
        }
    }

    private void removeWeakReferenceReceiver(BroadcastReceiver receiver) {
        try {
            // Matches by identity on the referent and removes every entry for this receiver;
            // entries whose receiver was collected stay until cleanup. Any exception is ignored,
            // so the caller still unregisters.
            this.broadcastReceiverSet.removeIf(reference -> reference.get() == receiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.info(TAG, "onStart");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the news detail layout from the async layout manager rather than inflating it
        // here.
        setContentView(NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication()).getPreInflateViewWithoutWait(this, R.layout.news_detail_activity_layout, null, false, R.id.main_view));
        this.mDecorView = getWindow().getDecorView();
        // Both views must be found before the init tasks run: initFirstComponent attaches
        // components to mMainView, and the fragment goes into detail_fragment_content.
        this.mMainView = (ViewGroup) findViewById(R.id.main_view);
        this.mNestedScrollLayout = (NewsDetailScrollLayout) findViewById(R.id.detail_fragment_content);
        // Queued as must-run work; it creates the components that initSecondComponent and
        // initViews read, so it has to run during the init() call below.
        NewsDetailInitManager.INSTANCE.addMustInitTask(new NewsDetailInitManager.IInitTask() {
            public final void exeInit() {
                BaseNewsDetailActivity.this.initFirstComponent();
            }
        });
        // Called from onCreate on the main thread, so the Handler inside mImageOptions is bound to
        // the main looper.
        initImageLoader();
        // Queued as lazy work that refreshes the night mode state and turns on web contents
        // debugging.
        NewsDetailInitManager.INSTANCE.addLazyInitTask(new NewsDetailInitManager.IInitTask() {
            public void exeInit() {
                NightModeManager.getInstance().updateNightModeState(true);
                // Enable web debugging only for debuggable builds
                if ((BaseNewsDetailActivity.this.getApplicationInfo().flags & 2) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
        });
        // The queued tasks run now and are dropped, so the next page does not run this page's
        // tasks. The detail fragment and its web view come next, then the bars, which use them.
        NewsDetailInitManager.INSTANCE.init();
        NewsDetailInitManager.INSTANCE.clear();
        // Reads newsTitleBarComponent, newsBottomBarComponent and newsVideoComponent, so it must
        // follow init().
        initSecondComponent();
        initViews();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // The default back handling runs on every API level except 29; on API 29 a task-root page
        // finishes after its transition instead.
        if (Build.VERSION.SDK_INT != 29 || !isTaskRoot()) {
            super.onBackPressed();
        } else {
            finishAfterTransition();
        }
    }

    private void initFirstComponent() {
        // The construction order here sets the order in components below, which every notify
        // method follows.
        this.newsVideoComponent = new NewsVideoComponent(this);
        this.newsTitleBarComponent = new NewsTitleBarComponent(this);
        this.newsTitleBarComponent.mMainView = this.mMainView;
        this.newsBottomBarComponent = new NewsBottomBarComponent(this);
        this.newsBottomBarComponent.mMainView = this.mMainView;
        this.errorAndLoadingComponent = new ErrorAndLoadingComponent(this);
        this.mNewsDetailExposeStrategy = new NewsDetailExposeStrategy(this);
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so durations measured
        // from this start are not thrown off by wall-clock changes.
        this.mNewsDetailExposeStrategy.mCreateTime = SystemClock.elapsedRealtime();
        // Attached to mMainView before the fragment exists; resetLoadingViewLayout later aligns
        // its loading view to the fragment's view.
        this.errorAndLoadingComponent.onAttachToParent(this.mMainView);
        this.components.add(this.newsVideoComponent);
        this.components.add(this.newsTitleBarComponent);
        this.components.add(this.newsBottomBarComponent);
        this.components.add(this.errorAndLoadingComponent);
    }

    protected void initSecondComponent() {
        // A web view preloaded by PreloadTask is reused when one is cached for this activity;
        // otherwise a fresh one is built.
        CustomNewsWebView webView = PreloadTask.INSTANCE.getCachedWebView(this);
        if (webView == null) {
            webView = new CustomNewsWebView(this);
        }
        AppLog.debugLegacy("StartupTask", "news detail use webview type:" + webView.getWebView());
        // The progress bar belongs to the web view wrapper, so it follows whichever view was
        // chosen above.
        this.mProgressBar = webView.getProgressBar();
        // The cast to NewsDetailActivity requires the concrete page to be that class or a subclass
        // of it.
        this.baseDetailFragmentComponent = DetailFragmentFactory.newInstance((NewsDetailActivity) this, this.newsTitleBarComponent, this.newsBottomBarComponent, webView, this.newsVideoComponent);
        this.components.add(this.baseDetailFragmentComponent);
        // Runs after the fragment component is added, so every BaseDetailUIComponent in the list
        // shares this web view, the fragment included if it is one.
        setComponentsWebView(webView);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Registered before the commit below and with recursive true, so it also sees nested
        // fragments and catches the view creation that commitNow triggers. For the detail fragment
        // it runs initDetailPageView with that fragment's view already in place.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment view, @NonNull View v, @Nullable Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, view, v, savedInstanceState);
                if (view instanceof BaseDetailFragmentComponent) {
                    AppLog.debugLegacy(BaseNewsDetailActivity.TAG, "initDetailPageView");
                    BaseNewsDetailActivity.this.initDetailPageView();
                    BaseNewsDetailActivity.this.errorAndLoadingComponent.resetLoadingViewLayout(v);
                }
            }
        }, true);
        int detailTagId = R.id.detail_fragment_content;
        // A fragment already in the container is replaced; otherwise the new one is added.
        // commitNowAllowingStateLoss runs the transaction synchronously, so the fragment's view
        // exists when onCreate goes on, and it does not throw if state was already saved.
        if (fragmentManager.findFragmentById(detailTagId) != null) {
            fragmentManager.beginTransaction().replace(detailTagId, this.baseDetailFragmentComponent).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(detailTagId, this.baseDetailFragmentComponent).commitNowAllowingStateLoss();
        }
    }

    /**
     * Builds the title bar, the bottom bar with its comment model, and the video layout when the
     * subclass inflates one. Clicks on their views go to onItemClick.
     */
    protected void initViews() {
        // Created first because the bottom bar presenter takes it.
        this.mCommentModel = new CommentModel((NewsDetailActivity) this);
        this.mTitleBarPresenter = new NewsTitleBarPresenter(this, this.mItemClickListener, null);
        // Each presenter creates its views, and onAttachToParent then adds them to mMainView.
        this.mTitleBarPresenter.onCreateView(this);
        this.mTitleBarPresenter.onAttachToParent(this.mMainView);
        this.mNewsBottomBarPresenter = new NewsBottomBarPresenter(this, this.mCommentModel, this.mItemClickListener);
        this.mNewsBottomBarPresenter.onCreateView(this);
        this.mNewsBottomBarPresenter.onAttachToParent(this.mMainView);
        // The bars' own click hooks forward to the same listener, so their views are wired to it.
        this.mTitleBarPresenter.mIvBack.setOnClickListener(this.mItemClickListener);
        // Search is the one title bar view not sent to onItemClick; it goes straight to the
        // presenter's search page.
        this.mTitleBarPresenter.mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseNewsDetailActivity.this.mTitleBarPresenter.gotoSearchPage();
            }
        });
        // The more icon opens the more sheet; the page gives its state and answers the chosen item.
        this.mTitleBarPresenter.mIvMore.setOnClickListener(v -> {
            // A new callback and sheet are built on each tap, so the sheet reflects the current
            // title bar state, such as collected and night mode.
            MoreWindowCallBack callBack = createMoreWindowCallBack();
            TitleBarInfo info = callBack.getCurrentTitleBarInfo();
            DetailTitleBarMoreSheetDialog sheet = new DetailTitleBarMoreSheetDialog(this, v, ((NewsDetailActivity) this).systemDayNightMode,
                    info.isNeedNightMode(), info.isCollected(), true, info.isOperationPage(), info.isSupportJoviVoice(),
                    callBack::onItemClick, getPackage(), false);
            // The callback hears of dismissal through this listener, and onMoreWindowShow runs
            // only after show() returns.
            sheet.setOnDismissListener(dialog -> callBack.onMoreWindowDismiss());
            sheet.build();
            sheet.show();
            callBack.onMoreWindowShow();
        });
        this.mNewsBottomBarPresenter.mIvFavoriteView.setOnClickListener(this.mItemClickListener);
        this.mNewsBottomBarPresenter.mZanView.setOnClickListener(this.mItemClickListener);
        this.mNewsBottomBarPresenter.mIvShareView.setOnClickListener(this.mItemClickListener);
        this.mNewsBottomBarPresenter.mTvComment.setOnClickListener(this.mItemClickListener);
        // The default returns null, so a page without video attaches no video views.
        NewsVideoPresenter videoPresenter = inflateVideoLayout();
        if (videoPresenter != null) {
            videoPresenter.onAttachToParent(this.mMainView);
        }
    }

    /** The package the page reports as its opener. */
    public abstract String getPackage();

    /** The answers the page gives to the title bar's more window. */
    public abstract MoreWindowCallBack createMoreWindowCallBack();

    /** Returns the video part of the page, or null for a page without video. */
    protected NewsVideoPresenter inflateVideoLayout() {
        return null;
    }

    /** Clicks on the title and bottom bar views; the subclass handles each view. */
    protected void onItemClick(View view) {
        AppLog.info(TAG, "onItemClick id: " + view.getId());
    }

    /** The network error view is the error component's, inflated from its stub on first use. */
    protected void initNetworkErrorView() {
        // Afterwards mNetworkErrorLayout points at the component's layout, so call this before
        // reading that field.
        this.errorAndLoadingComponent.initNetworkErrorView();
        this.mNetworkErrorLayout = this.errorAndLoadingComponent.mNetworkErrorLayout;
    }

    /** The invalid-url error view is the error component's, inflated from its stub on first use. */
    protected void initInvalidUrlErrorView() {
        // Afterwards mInvalidUrlErrorLayout points at the component's layout, so call this before
        // reading that field.
        this.errorAndLoadingComponent.initInvalidUrlErrorView();
        this.mInvalidUrlErrorLayout = this.errorAndLoadingComponent.getMInvalidUrlErrorLayout();
    }

    public void setComponentsWebView(CustomNewsWebView webView) {
        // Assigns the field directly on each BaseDetailUIComponent and leaves other lifecycle
        // components alone. With an empty list nothing happens.
        Iterator<DetailActivityLifecycleImpl> it = this.components.iterator();
        while (it.hasNext()) {
            DetailActivityLifecycleImpl component = it.next();
            if (component instanceof BaseDetailUIComponent) {
                ((BaseDetailUIComponent) component).mWebView = webView;
            }
        }
    }

    private void initImageLoader() {
        // Images are cached on disk only, not in memory, and decoded as ARGB_8888 at four bytes
        // per pixel, so a 1080 by 1920 bitmap takes about 8.3 MB. Loaded bitmaps go to a new
        // DefaultImageLoadCallback, and the Handler ties delivery to the calling thread.
        this.mImageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new DefaultImageLoadCallback()::onBitmapLoaded).handler(new Handler()).build();
    }

    protected void notifyOnActivityCreated(Activity activity) {
        // Each notify method walks components in list order; adding a component during a walk
        // makes the iterator throw ConcurrentModificationException.
        Iterator<DetailActivityLifecycleImpl> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onActivityCreated(activity);
        }
    }

    protected void notifyOnActivityStarted(Activity activity) {
        Iterator<DetailActivityLifecycleImpl> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onActivityStarted(activity);
        }
    }

    protected void notifyOnActivityResumed(Activity activity) {
        Iterator<DetailActivityLifecycleImpl> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onActivityResumed(activity);
        }
    }

    protected void notifyOnActivityPaused(Activity activity) {
        Iterator<DetailActivityLifecycleImpl> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onActivityPaused(activity);
        }
    }

    protected void notifyOnActivityStopped(Activity activity) {
        Iterator<DetailActivityLifecycleImpl> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onActivityStopped(activity);
        }
    }

    /**
     * Configuration changes reach each component through onNotifyConfigurationChanged.
     */
    protected void notifyOnConfigurationChanged(Configuration newConfig) {
        Iterator<DetailActivityLifecycleImpl> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onNotifyConfigurationChanged(newConfig);
        }
    }

    protected void notifyOnActivityDestroyed(Activity activity) {
        Iterator<DetailActivityLifecycleImpl> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onActivityDestroyed(activity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.info(TAG, "onResume");
        this.mIsAdClick = true;
        View view = this.mDecorView;
        // If the decor view is still shifted sideways when the page resumes, it is moved back to x
        // = 0 so the content is not shown offset.
        if (view != null && view.getX() != 0.0f) {
            AppLog.debugLegacy(TAG, "X: " + this.mDecorView.getX());
            swipeBackEvent(0);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLog.debugLegacy(TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.info(TAG, "onPause");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.debugLegacy(TAG, "onSaveInstanceState");
        ShareUtils.dismissDialog();
        // Drop saved fragment state so fragments are not restored
        if (outState != null) {
            outState.putParcelable("android:support:fragments", null);
        }
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        AppLog.info(TAG, "onStop");
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        AppLog.info(TAG, "onDestroy");
        // Clears the error component's loading-animation flag, then unregisters every receiver
        // still tracked.
        this.errorAndLoadingComponent.mIsLoadingAnimPlaying = false;
        cleanupBroadcastReceiver();
    }

    private void swipeBackEvent(int distance) {
        // Moves the whole window content horizontally by distance pixels; 0 restores its normal
        // position.
        this.mDecorView.setX((float) distance);
    }

    @Override // android.app.Activity
    @SuppressLint({"RestrictedApi"})
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-up (action 1) of key code 542 is handled here: the detail fragment scrolls to
        // the top, and the event is consumed even if no fragment exists. Any other event goes to
        // super.
        if (event.getAction() != 1 || event.getKeyCode() != 542) {
            return super.dispatchKeyEvent(event);
        }
        if (this.baseDetailFragmentComponent != null) {
            this.baseDetailFragmentComponent.scrollToTop();
        }
        return true;
    }

    protected void onHomeBtnClicked() {
        AppLog.debugLegacy(TAG, "clicked home btn in newsDetailActivity");
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // Services from the application context come first; the activity's own lookup is used only
        // when that returns null.
        Object object = SystemServiceCompat.getAppContextService(this, name);
        if (object != null) {
            return object;
        }
        return super.getSystemService(name);
    }
}
