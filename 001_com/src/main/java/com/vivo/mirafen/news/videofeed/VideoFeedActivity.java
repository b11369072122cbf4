/*
 * Hosts a full-screen dark video feed in a ViewPager2 with a recommended tab and, when the launch
 * intent supports it, a hot tab, linked to a tab strip by a mediator. onCreate builds the shared
 * VideoFeedViewModel from the intent, then builds the pager right away only if the stored
 * permission state is 1. Otherwise it waits for the first-start dialog's positive choice. Toolbar
 * taps, tab reselects, page changes and back presses are posted to view-model LiveData for the
 * fragments to act on. Teardown unregisters listeners and releases the global player only when no
 * other page of the app is in the foreground.
 */
package com.vivo.mirafen.news.videofeed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.media.AudioFeatures;
import android.os.Bundle;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.TabMediator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig;
import com.vivo.mirafen.basemodules.bigdata.TouTiaoVideoDurationReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.PrivacyAgreeUploadUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.compat.SystemServiceCompat;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.news.BaseVideoActivity;
import com.vivo.hiboard.news.NewsProcessInitializer;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.AdHelper;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.message.DestroyNewsBackGroundActivityMessage;
import com.vivo.mirafen.news.message.OnActivityDestroyMessage;
import com.vivo.mirafen.news.message.OrientationMessage;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.INewsLiveDataMessage;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.mirafen.news.share.ShareUtils;
import com.vivo.mirafen.news.utils.JumpUtils;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.utils.SnackBarUtils;
import com.vivo.mirafen.news.video.cover.VideoFeedPreferences;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.setting.NewsSettingStorage;
import com.vivo.mirafen.topics.utils.SafeDomainManager;
import com.vivo.mirafen.telephony.TelephonyManagerCompat;
import com.vivo.mirafen.util.FontSymbolHelper;
import com.vivo.livedatabus.LiveDataBus;

import app.log.AppLog;

import eventbus.EventBus2;

import swipeback.WindowInsetsFitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;

import message.ScreenOffEvent;

import app.http.NetworkManager;

import settings.store.SettingsStore;

import search.SearchEngineFacade;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import app.threading.ExecutorHelper;
import app.threading.ThreadPoolManager;
import com.vivo.hiboard.news.videofeed.VideoFeedFragment;

public class VideoFeedActivity extends BaseVideoActivity implements IVideoFeedTab, WindowInsetsFitter.ForceFitProvider {
    /**
     * Log tag shared by every AppLog call in this activity.
     */
    private final String TAG = "VideoFeedActivity";

    private VToolbar mNewsTitle;
    private View mRootView;
    /**
     * Set once a screen-off has been handled. Both the display listener and the ScreenOffEvent
     * handler check it, so only the first of them calls finish.
     */
    private boolean mScreenOff;
    /**
     * True from onCreate, onStart and onResume until onPause. destroyBackgroundActivity uses it to
     * finish only when this activity is not in front.
     */
    private boolean mIsFront;

    private DisplayManager mDisplayManager;
    private DisplayManager.DisplayListener mDisplayListener;
    private AudioFeatures.AudioFeatureCallback mAudioFeatureCallback;
    private VideoFeedActivityPresenter activityPresenter;
    private boolean mIsNightModeChanged = false;
    /**
     * Permission state read from SettingsStore in onCreate; 1 means granted. -1 only marks "not
     * read yet". Any value other than 1 at onDestroy kills the process.
     */
    private int mHasNetworkPermission = -1;
    private Observer<String> mFirstStartDialogObserver;

    private AudioFeatures mAudioFeatures;

    // tabs
    private VTabLayout mTabLayout;
    /**
     * Assigned only in init, so it stays null until permission is granted; several callers
     * null-check it for that reason.
     */
    ViewPager2 mViewPager;
    private FeedPagerAdapter mAdapter;
    /**
     * Tab type per pager position, read by FeedPagerAdapter by reference. It holds either
     * [TAB_RECOMMENDED] or [TAB_RECOMMENDED, TAB_HOT], so each type's value also equals its
     * position.
     */
    private List<Integer> mPagerList = new ArrayList<>(2);
    public static final int TAB_RECOMMENDED = 0;
    public static final int TAB_HOT = 1;
    public static final int TAB_ABLUM = 2;
    private TabMediator mMediator;
    private TelephonyManager mTelephonyManager;
    private ImageView mVideoStyleSwitcher;
    VideoFeedViewModel mViewModel;
    /**
     * When a call ends (CALL_STATE_IDLE) while the shared player is still playing, the player is
     * unmuted again; other call states are ignored here.
     */
    private final TelephonyManagerCompat.CallStateListener mPhoneStateListener = state -> {
        if (state == TelephonyManager.CALL_STATE_IDLE && AssistPlayer.get().isPlaying()) {
            AssistPlayer.get().setSilence(false);
        }
    };
    private Drawable[] referenceCountDrawables;
    /**
     * Overrides the configuration's uiMode to night before the base context is attached, so
     * resources resolve their night variants whatever the system setting.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = new Configuration();
        configuration.uiMode = Configuration.UI_MODE_NIGHT_YES;
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(newBase);
    }

    /**
     * Posted on the event bus; only an instance that is not in front finishes. It calls
     * super.finish directly, which skips this class's finish override, so no return to the main
     * view and no close animation.
     */
    @Subscribe
    public void destroyBackgroundActivity(DestroyNewsBackGroundActivityMessage message) {
        AppLog.debugLegacy(TAG, "destroyBackgroundActivity activityInfo = " + this.toString() + "  mIsFront =  " + mIsFront);
        if (!mIsFront) {
            VideoFeedActivity.super.finish();
        }
    }

    /**
     * Finishes first, then decides where the user lands. A missing intent, an intent carrying a
     * data URI, or a launch from another app only logs. An internal launch asks NewsDataManager to
     * make sure the main view is shown behind. The close animation runs in both cases.
     */
    @Override
    public void finish() {
        super.finish();
        if (getIntent() == null || getIntent().getData() != null || (mViewModel != null && mViewModel.getIntentData().isFromOtherApp())) {
            AppLog.debugLegacy(TAG, "this said come from others system app");
        } else {
            NewsDataManager.getInstance().ensureMainViewInMiraFen(this);
            AppLog.debugLegacy(TAG, "video feed is inside mirafen");
        }
        BaseUtils.applyCloseAnimation(this);
    }

    @Override
    protected void onHomeBtnClicked() {
        AppLog.debugLegacy(TAG, "onHomeBtnClicked");
    }

    /**
     * Builds the tab strip and pager from mViewModel.intentData, so it must run after the view
     * model is set up in onCreate and after initBbkTitleView, because handleVideoStyleState adds
     * to mNewsTitle.
     */
    private void init() {
        mRootView = findViewById(R.id.mirafen_news_layout);
        NavBarManager.getInstance(this).fitLayoutToNavBar(this, mRootView, true, false);

        // 初始化页面
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);

        // The recommended page always exists. The hot page is added only when the intent supports
        // it; otherwise the tab strip is hidden and the pager shows one page.
        mPagerList.add(TAB_RECOMMENDED);
        if (mViewModel.intentData.isSupportHotFeed()) {
            mPagerList.add(TAB_HOT);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        mTabLayout.setBlurEnable(false);

        // Any tab selection flushes the video duration report, so watch time is attributed to the
        // tab that was left.
        mTabLayout.addOnTabSelectedListener(new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                TouTiaoVideoDurationReporter.Companion.getLazyInstance().reportAndReset();
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }

            // Reselecting the current tab at most once per second posts the current page index to
            // clickFeedTab for the fragment to refresh. The network state is refreshed first, and
            // a toast is shown instead when offline.
            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
                if (BaseUtils.isThrottled(1000)) {
                    AppLog.debugLegacy(TAG, "click interval < 1000ms");
                    return;
                }
                NetworkManager.getInstance().updateNetworkState(null);
                if (NetworkManager.getInstance().isNetworkAvailable()) {
                    if (mViewModel != null && mViewPager != null) {
                        mViewModel.getClickFeedTab().setValue(mViewPager.getCurrentItem());
                    }
                } else {
                    ToastUtils.showToast(VideoFeedActivity.this.getApplicationContext(), R.string.news_net_error_os5, Toast.LENGTH_SHORT);
                }
            }
        });

        mTabLayout.setFontScaleLevel(4);
        mTabLayout.setTabMode(1);
        // Widens the tab strip for German (230dp), English (290dp) and Spanish (275dp). The three
        // language codes differ, so at most one width applies; other locales keep the layout's
        // width.
        Locale localeGermany = Locale.GERMANY;
        String languageDe = localeGermany.getLanguage();
        Locale localeEn = Locale.ENGLISH;
        String languageEn = localeEn.getLanguage();
        Locale locale = Locale.getDefault();
        boolean isGermany = locale.getLanguage().equals(languageDe);
        boolean isEn = locale.getLanguage().equals(languageEn);
        Locale localeSp = new Locale("es");
        String languageSp = localeSp.getLanguage();
        boolean isSp = locale.getLanguage().equals(languageSp);
        ViewGroup.LayoutParams layoutParams = mTabLayout.getLayoutParams();
        if (isGermany) {
            layoutParams.width = BaseUtils.dpToPx(this, 230f);
        }
        if (isEn) {
            layoutParams.width = BaseUtils.dpToPx(this, 290f);
        }
        if (isSp) {
            layoutParams.width = BaseUtils.dpToPx(this, 275f);
        }
        mTabLayout.setDividerAlpha(0);
        mTabLayout.setFadingEdgeLength(0);
        mTabLayout.setIndicatorColor(NewsBackgroundButtonUtils.getSystemColor(this));
        // Every page change is mirrored into switchFeedTab so fragments learn which page is
        // showing.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mViewModel.getSwitchFeedTab().setValue(position);
            }
        });
        // Titles are indexed by pager position. With only one page, the second title is never
        // used.
        final String[] tabTitles = new String[]{
                getString(R.string.video_feed_tab_wonderful),
                getString(R.string.video_feed_tab_hot)
        };
        mAdapter = new FeedPagerAdapter(getSupportFragmentManager(), getLifecycle(), mPagerList);
        mViewPager.setAdapter(mAdapter);
        // The position guard keeps a title lookup from running past the two titles.
        mMediator = new TabMediator(mTabLayout, mViewPager, new TabMediator.ConfigureTabStrategy() {
            @Override
            public void onConfigureTab(@NonNull VTabLayoutInternal.Tab tab, int position) {
                if (position < tabTitles.length) {
                    mTabLayout.onConfigureTab(tab, tabTitles[position]);
                }
            }
        });
        mMediator.attach();
        // Called once now and again when the plugin loader reports back, at most 1000 into the
        // wait. The null check inside makes the second call a no-op if the switcher already
        // exists.
        handleVideoStyleState();
        PluginLightLoader.INSTANCE.ensureInitializedOrWait(1000, new PluginLightLoader.KxkInitWaitCallback() {
            @Override
            public void resultCallback(boolean isSuccess) {
                AppLog.debugLegacy(TAG, "resultCallback:" + isSuccess);
                handleVideoStyleState();
            }
        });
    }

    /**
     * Adds the video-style switcher to the toolbar only for in-app launches whose package name is
     * not "flashnews_2", when the global config's jumpShortVideo is set and the plugin is
     * initialized. Because it requires mVideoStyleSwitcher to be null, repeat calls add at most
     * one button.
     */
    private void handleVideoStyleState() {
        // The new Throwable only attaches a stack trace to the log line, to show which caller
        // triggered the check.
        AppLog.debugWithThrowable(TAG, "handleVideoStyleState plugin is loaded：" + PluginLightLoader.INSTANCE.isKxkSuccessInitialized(), new Throwable());
        if (!mViewModel.getIntentData().isFromOtherApp() && !TextUtils.equals(mViewModel.getIntentData().getPackageName(), "flashnews_2")
                && NewsConfigManager.getInstance().getCurrentGlobalConfig().jumpShortVideo
                && mVideoStyleSwitcher == null && PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
            AppLog.debugLegacy(TAG, "handleVideoStyleState visible");
            mVideoStyleSwitcher = new ImageView(VideoFeedActivity.this);
            mVideoStyleSwitcher.setContentDescription(getString(R.string.news_setting_video_mode_switch_talkback));
            mVideoStyleSwitcher.setScaleType(ImageView.ScaleType.CENTER);
            mVideoStyleSwitcher.setVisibility(View.VISIBLE);
            mVideoStyleSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the style chooser with from_type 4 and request code 0. The result
                    // comes back through onActivityResult, which forwards it to the visible
                    // fragment.
                    Intent intent = new Intent();
                    intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.NewsVideoStyleChooseActivity");
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_type", 4);
                    intent.putExtras(bundle);
                    VideoFeedActivity.this.startActivityForResult(intent, 0);
                }
            });
            mNewsTitle.addMenuView(mVideoStyleSwitcher);
            setSymbolIcon();
        }
    }

    /**
     * Sets up the toolbar: the navigation button goes through this class's finish, and a title tap
     * asks the current page to scroll to top.
     */
    private void initBbkTitleView() {
        mNewsTitle = findViewById(R.id.bbk_title);
        mNewsTitle.setNavigationIcon(3859);
        mNewsTitle.setPaddingRelative(0, 0, 0, 0);
        mNewsTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNewsTitle.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the current page index to scrollToTop and reports the click with button
                // "0". Before permission is granted the pager is null and the tap does nothing.
                if (mViewModel != null && mViewPager != null) {
                    mViewModel.getScrollToTop().setValue(mViewPager.getCurrentItem());
                    Map<String, String> mapClick = new HashMap<>();
                    mapClick.put("button", "0");
                    VivoDataReporter.getInstance().reportChecked(1, 0, "052|002|01|035", mapClick);
                }
            }
        });
        mNewsTitle.setNavigationContentDescription(getResources().getString(R.string.news_detail_activity_network_back_text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The player SDK is initialized before super.onCreate, ahead of anything the base class or
        // fragments set up.
        AppLog.debugLegacy("StartupTask", "video feed oncreate");
        NewsProcessInitializer.INSTANCE.initPlayerSdk(this, "activity");
        super.onCreate(savedInstanceState);
        AppLog.debugLegacy(TAG, "onCreate " + this);
        // Resets shared player state, locks portrait and clears full-screen, because the player
        // manager is shared across screens and may keep state from an earlier one.
        VideoPlayerManager.getInstance().resetPlayingStateWhenActivityCreate();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VideoPlayerManager.getInstance().setIsFullScreen(false);
        mIsFront = true;

        referenceCountDrawables = new Drawable[]{getApplication().getDrawable(R.drawable.news_play_control_start_p),
                getApplication().getDrawable(R.drawable.news_play_control_start),
                getApplication().getDrawable(R.drawable.news_play_control_pause_p),
                getApplication().getDrawable(R.drawable.news_play_control_pause)};

        // 初始化，状态栏等相关
        initWindow();
        setContentView(R.layout.news_video_feed_activity_layout);
        initBbkTitleView();
        VideoFeedPreferences.INSTANCE.setMute(false);
        // 注册监听
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        registerPhoneStateListener();

        //初始化viewModel
        mViewModel = new ViewModelProvider(this).get(VideoFeedViewModel.class);
        mViewModel.intentData = new VideoFeedIntentEntity(getIntent(), SafeDomainManager.getInstance().isFromTrustedReferrer(this));
        // The ad presenter exists only when the intent carries news info; onDestroy null-checks it
        // for this reason.
        if (mViewModel.intentData.getNewsInfo() != null) {
            requestRecommendAdData(mViewModel.intentData.getOriginalVideoId(), mViewModel);
        }

        reportEnterMiraFen(mViewModel.intentData);

        mHasNetworkPermission = SettingsStore.getInstance().getInt("mirafen_permission_state");
        // With permission state 1 the pages are built now. Otherwise the permission dialog is
        // shown, and the page waits for its answer through the LiveData observer.
        if (mHasNetworkPermission == 1) {
            initContent();
        } else {
            PermissionManager.getInstance().showLauncherPermissionDialog(this, "VideoFeedActivity");
            registerFirstStartDialogObserver();
        }
        if (!BaseUtils.isFeatureEnabled()) {
            NightModeManager.getInstance().updateNightModeState(true);
        }
        // Launches from this one caller package may show over the lock screen and close when the
        // screen turns off.
        if (TextUtils.equals(mViewModel.getIntentData().getPackageName(), "com.vivo.magazine")) {
            addWindowFlag();
        }

        // 未授权时页面尚未初始化，mViewPager 为空
        if (mViewModel.getIntentData().isFromHotVideoNews() && mViewPager != null && (mViewPager.getAdapter() != null && mViewPager.getAdapter().getItemCount() == 2)) {
            mViewPager.setCurrentItem(1);
        }
        VideoPlayerManager.getInstance().setFirstInTouTiao(true);
    }

    /**
     * Stores the presenter on the view model as well, so fragments can reach it, then asks it to
     * fetch recommended ad data for the original video id.
     */
    private void requestRecommendAdData(String videoId, VideoFeedViewModel viewModel) {
        activityPresenter = new VideoFeedActivityPresenter(this, viewModel);
        viewModel.activityPresent = activityPresenter;
        // 请求自媒体填充推荐广告信息
        activityPresenter.getRecommendAdData(videoId);
    }

    /**
     * Lets the page appear over the keyguard and wake the screen, then watches display state so
     * that leaving the page open on a locked device ends with the screen.
     */
    private void addWindowFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        registerScreenOff();
    }

    /**
     * init must run first; the search facade is initialized, flushed and enabled only after
     * permission.
     */
    private void initContent() {
        init();
        SearchEngineFacade.init(this);
        SearchEngineFacade.flush();
        SearchEngineFacade.setEnabled(true);
    }

    private void initWindow() {
        Window window = getWindow();
        // Clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR makes status-bar icons draw light, matching the
        // forced night theme.
        int uiFlags = window.getDecorView().getWindowSystemUiVisibility();
        // 清除浅色状态栏标志
        uiFlags = uiFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(uiFlags);

    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsFront = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsFront = false;
    }

    /**
     * The toolbar switcher is checked again after a restore; the null guard in
     * handleVideoStyleState stops a duplicate button.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLog.debugLegacy(TAG, "onRestoreInstanceState");
        handleVideoStyleState();
    }

    /**
     * Leaving the foreground dismisses any share dialog and flushes the duration report so time in
     * the background is not counted.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ShareUtils.dismissDialog();
        TouTiaoVideoDurationReporter.Companion.getLazyInstance().reportAndReset();
    }

    /**
     * Listeners and observers are removed here. observeForever is not lifecycle-bound, so without
     * removeObserver the bus would keep this activity alive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "onDestroy: " + this);
        unRegisterPhoneStateListener();
        if (mDisplayManager != null) {
            mDisplayManager.unregisterDisplayListener(mDisplayListener);
            mDisplayManager = null;
        }
        if (mFirstStartDialogObserver != null) {
            LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).onFirstStartDialogClick().removeObserver(mFirstStartDialogObserver);
        }
        // If permission was never granted (state other than 1), the whole process is killed once
        // this page is destroyed.
        if (mHasNetworkPermission != 1) {
            Process.killProcess(Process.myPid());
        }
        if (mMediator != null) {
            mMediator.detach();
        }
        if (activityPresenter != null) {
            activityPresenter.onDestroy();
        }
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        try {
            SearchEngineFacade.reset();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "FavoriteSDK error: ", e);
        }

        // The global player is torn down only when no other page of the app is in the foreground,
        // so a page still in front keeps its playback.
        boolean isNewsHasPageForeground = AppForegroundMonitor.getInstance() != null
                && AppForegroundMonitor.getInstance().isForeground();
        AppLog.error(TAG, "VideoFeedActivity isNewsHasPageForeground " + isNewsHasPageForeground);
        if (!isNewsHasPageForeground) {
            onGlobalPlayerDestroy();
        }
    }

    /**
     * Announces the destroy to subscribers, detaches the playing view, releases this activity's
     * claim on the shared player by its hashCode, and gives up audio focus. The player is
     * destroyed last, only if not destroyed already.
     */
    private void onGlobalPlayerDestroy() {
        AppLog.debugLegacy(TAG, "onActivityDestroy");
        EventBus2.getDefault().post(new OnActivityDestroyMessage(VideoFeedActivity.class.getName()));
        VideoPlayerManager.getInstance().clearPlayingView();
        AssistPlayer.get().destroyForActivity(hashCode());
        AudioFocusManager.getInstance(this).abandonAudioFocus();
        if (!AssistPlayer.get().isDestroyed()) {
            AssistPlayer.get().destroy();
        }
    }

    /**
     * Both the listener and the DisplayManager are created only once, so repeat calls do not
     * register twice.
     */
    private void registerScreenOff() {
        // 监听屏幕状态，熄屏时关闭页面
        if (mDisplayListener == null) {
            mDisplayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    if (mScreenOff) {
                        AppLog.debugLegacy(TAG, "onDisplayChanged: Screen is off");
                        return;
                    }

                    if (null != mDisplayManager) {
                        Display display = mDisplayManager.getDisplay(displayId);
                        if (display == null) {
                            AppLog.debugLegacy(TAG, "onDisplayChanged display is null");
                            return;
                        }
                        int state = display.getState();
                        AppLog.debugLegacy(TAG, "onDisplayChanged status = " + state);
                        if (state == Display.STATE_OFF) {
                            AppLog.debugLegacy(TAG, "It has been screen off.");
                            mScreenOff = true;
                            VideoFeedActivity.this.finish();
                        }
                    }
                }
            };
        }
        if (mDisplayManager == null) {
            mDisplayManager = (DisplayManager) SystemServiceCompat.getService(this, Context.DISPLAY_SERVICE);
            if (mDisplayManager != null)
                mDisplayManager.registerDisplayListener(mDisplayListener, null);
        }
    }

    private void registerPhoneStateListener() {
        TelephonyManagerCompat.INSTANCE.registerListener(this, mPhoneStateListener);
    }

    /**
     * Failures while unregistering are logged and swallowed so the rest of onDestroy still runs.
     */
    private void unRegisterPhoneStateListener() {
        try {
            TelephonyManagerCompat.INSTANCE.unregisterListener(mPhoneStateListener);

            if (mAudioFeatures != null) {
                mAudioFeatures.unregisterAudioFeatureCallback(mAudioFeatureCallback, "get_mode",
                        null);
            }

        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "unRegisterPhoneStateListener: e = ", e);
        }
    }

    /**
     * An overridden service from SystemServiceCompat wins; the normal lookup is used only when it
     * returns null.
     */
    @Override
    public Object getSystemService(@NonNull String name) {
        Object service = SystemServiceCompat.getOverriddenService(this, name);
        if (null != service) {
            return service;
        }
        return super.getSystemService(name);
    }

    /**
     * mIsLandScape is kept in the base class; the new orientation is broadcast on the event bus
     * for other components.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIsLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        AppLog.debugLegacy(TAG, "onConfigurationChanged: " + mIsLandScape);
        EventBus2.getDefault().post(new OrientationMessage(mIsLandScape));
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    /**
     * The observer is built once and registered with observeForever; onDestroy removes it. A
     * "positive" choice grants permission and builds the page, and any other value finishes the
     * activity.
     */
    private void registerFirstStartDialogObserver() {
        if (mFirstStartDialogObserver == null) {
            mFirstStartDialogObserver = new Observer<String>() {
                @Override
                public void onChanged(String choice) {
                    if (TextUtils.equals("positive", choice)) {
                        // The state is set to 1 before initContent so that onDestroy no longer
                        // kills the process for this session.
                        mHasNetworkPermission = 1;
                        initContent();
                        SharedPreferenceUtils.setSettingIntAlt(VideoFeedActivity.this, "smart_launcher_new",
                                MirafenSettingUris.typeDefault);
                        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The privacy-agree upload runs on a pool thread and only once per
                                // install: the preference flag is set right after the insert call,
                                // so later grants skip it.
                                boolean reportedPrivacyAgree = SharedPreferenceUtils.getBooleanPreference(
                                        VideoFeedActivity.this, "mirafen_setting_prefs", "reported_privacy_agree");
                                if (!reportedPrivacyAgree) {
                                    PrivacyAgreeUploadUtils.INSTANCE.privateAgreeInsert(
                                            VideoFeedActivity.this, AccountManager.getInstance().getOpenId(),
                                            "videofeed", 1);
                                    SharedPreferenceUtils.putBooleanPreference(
                                            VideoFeedActivity.this, "mirafen_setting_prefs", "reported_privacy_agree", true);
                                }
                            }
                        });
                        ExecutorHelper.INSTANCE.execute(() -> NewsProcessInitializer.INSTANCE.initLightWebSdk(getApplication()), "registerFirstStartDialogObserver");
                        NewsProcessInitializer.INSTANCE.initAccount();
                        NewsProcessInitializer.INSTANCE.initUgcSdk(getApplication());
                        AdHelper.INSTANCE.initOtherProcessADSDK(getApplication());
                    } else {
                        finish();
                    }
                }
            };
        }
        LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).onFirstStartDialogClick().observeForever(mFirstStartDialogObserver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent nightModeChangeEvent) {
        AppLog.debugLegacy(TAG, "onNightModeChange: ");
        mIsNightModeChanged = true;
        setSymbolIcon();
    }

    private void setSymbolIcon() {
        if (mVideoStyleSwitcher == null) return;

        FontSymbolHelper.setSymbolImageWithMargins(mVideoStyleSwitcher,
                FontSymbolHelper.symbolCodeR, getColor(R.color.color_E6FFFFFF), 500, 18, 4,
                getResources().getDimensionPixelSize(R.dimen.dp_2), R.drawable.video_feed_style_switcher);
    }

    /**
     * When opened inside the app from "main_view", the list is told to scroll to top with the key
     * "videoFeed". Launches from other apps and other source pages are left alone.
     */
    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        AppLog.debugLegacy(TAG, "onEnterAnimationComplete videofeed");
        boolean isFromOtherApp = false;
        String sourceMirafenPage = "";
        if (mViewModel != null && mViewModel.intentData != null) {
            isFromOtherApp = mViewModel.intentData.isFromOtherApp();
            sourceMirafenPage = mViewModel.intentData.getSourceMirafenPage();
        }
        AppLog.debugLegacy(TAG, "isFromOtherApp:" + isFromOtherApp + "  sourceMirafenPage:" + sourceMirafenPage);
        if (!isFromOtherApp && TextUtils.equals(sourceMirafenPage, "main_view")) {
            AppLog.debugLegacy(TAG, "msg to list,so scroll to top");
            LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).scrollToTop().post("videoFeed");
        }
    }

    @Nullable
    @Override
    public String getAlbumID() {
        return "";
    }

    @Override
    public boolean isVideoPodcastPlayOver() {
        return mViewModel.intentData.isVideoPodcastPlayOver(true);
    }

    @Override
    public String getComeFromSelfTopicID() {
        return mViewModel.intentData.comeFromSelfTopicId();
    }

    /**
     * Maps the current page to the report value: position 1 (hot) gives "2", and any other
     * position, e.g. 0, gives "1".
     */
    @NotNull
    @Override
    public String getReportFeedTab() {
        return mViewPager.getCurrentItem() != 1 ? "1" : "2";
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id. FeedPagerAdapter
     * keeps the default id, which equals the position, so page 1 is found as "f1".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment f = getSupportFragmentManager().findFragmentByTag("f" + mAdapter.getItemId(mViewPager.getCurrentItem()));
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Finishes only for the lock-screen caller package and only if a screen-off has not been
     * handled yet, sharing mScreenOff with the display listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOff(ScreenOffEvent o) {
        AppLog.debugLegacy(TAG, "onReceive ACTION_SCREEN_OFF");
        if (!mScreenOff) {
            if (TextUtils.equals("com.vivo.magazine", mViewModel.getIntentData().getPackageName())) {
                mScreenOff = true;
                finish();
            }
        }
    }

    /**
     * Reports an entrance only for launches from other apps. launchType is "0" when consumeDirty
     * returns true and "1" otherwise, and info_set_status is added only when a status is stored.
     */
    public void reportEnterMiraFen(VideoFeedIntentEntity data) {
        //上报桌面板进入上报
        if (data != null && data.isFromOtherApp()) {
            Map<String, String> map = new HashMap<>();
            map.put("source_pkg", data.getPackageName());
            map.put("is_indep", BaseUtils.isFeatureEnabled() ? "1" : "0");
            map.put("launchType", NewsGlobalConfig.Companion.getInstance().consumeDirty() ? "0" : "1");
            map.put("algorithm_src", NewsGlobalConfig.Companion.getInstance().getUserRecSource());
            map.put("is_closed", NewsSettingStorage.INSTANCE.getClosedState());
            map.put("is_home", SystemPropertyUtil2.isUpslideBackSupported() ? "1" : "0");
            if (NewsSettingStorage.INSTANCE.hasInfoSetStatus()) {
                map.put("info_set_status", NewsSettingStorage.INSTANCE.getInfoSetStatus());
            }
            VivoDataReporter.getInstance().reportEntrance(0, 1, "001|001|28|035", map);
        }
    }

    /**
     * A collect shows a snackbar whose action opens the collection list in the intent's picture
     * mode; an uncollect shows a short toast.
     */
    @Override
    public void showToast(boolean isCollected) {
        if (isCollected) {
            SnackBarUtils.INSTANCE.showSnackBar(mViewPager,
                    getString(R.string.already_collect),
                    getString(R.string.click_to_show),
                    0,
                    view -> {
                        AppLog.debugLegacy(TAG, "collected, click spannable toast");
                        JumpUtils.INSTANCE.tryJump2Collection(
                                getApplicationContext(),
                                mViewModel.intentData.getNewsPictureMode());
                    });
        } else {
            ToastUtils.showToast(getApplicationContext(), R.string.cancel_collection, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean forceFit() {
        return true;
    }

    /**
     * Once the pager exists, back is handed to the fragments through onBackPressed LiveData with
     * the current page index, and the activity does not finish here. Before permission is granted,
     * the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mViewModel != null && mViewPager != null) {
            mViewModel.getOnBackPressed().setValue(mViewPager.getCurrentItem());
        } else {
            super.onBackPressed();
        }
    }

    // adapter类
    static class FeedPagerAdapter extends FragmentStateAdapter {
        /**
         * Shared with the activity's mPagerList, so it must be fully filled before the adapter is
         * set on the pager.
         */
        private final List<Integer> list;

        public FeedPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Integer> list) {
            super(fragmentManager, lifecycle);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The tab type stored at the position picks the argument the new VideoFeedFragment
            // gets.
            int viewType = list.get(position);
            switch (viewType) {
                case TAB_RECOMMENDED:
                    return new VideoFeedFragment().setArgs(TAB_RECOMMENDED);
                case TAB_HOT:
                    return new VideoFeedFragment().setArgs(TAB_HOT);
                default:
                    return null;

            }
        }

        /**
         * One or two pages, matching the entries added to mPagerList in init.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
