/*
 * Hosts the immersive UGC short-video page. It reads its launch parameters either from intent
 * extras or from a kxksdkvideo deep link, embeds a SecondaryVideoContainerFragment that shows the
 * items, and uses the numeric pageFrom source to decide whether swipe-back and slide-to-back
 * finishing apply. onCreate parses the intent and clears shared caches before super.onCreate runs,
 * so pageFrom, pageFlag and lightLoadUi are already set when the window transition feature is
 * requested. The fragment reports selected and loaded items through a DetailCallback, which keeps
 * currentItem up to date for exit reporting and the multi-phone helper. EventBus events drive
 * finishing, popup state and refresh results, and onDestroy unregisters the page and clears the
 * shared managers keyed by pageFlag.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import pageevent.VideoPageFinishEvent;

import sdkutil.AssetUtils;
import ad.OrientationUtils;

import callback.VideoCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import commonevent.MultiWindowChangedEvent;
import event.PlayLetPopChangeEvent;
import event.UiModeChangeEvent;

import app.ad.config.AdConfigManager;
import com.quadedor.vv.baselibrary.KxkSensorManager;
import com.quadedor.vv.baselibrary.config.ClientMixAdConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.report.trace.WarmupTracer;
import com.quadedor.vv.share.UgcFinishCurrentEvent;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.bind.DetailBinder;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetCloseEvent;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetState;
import com.quadedor.vv.small.manager.DetailPageManager;
import com.quadedor.vv.small.manager.WeatherChannelChecker;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateDataRemovalManager;
import com.quadedor.vv.small.videocontainer.secondary.base.SecondaryPlayStateHolder;
import com.quadedor.vv.small.videocontainer.secondary.mulphone.MultiPhoneVideoHelper;
import com.quadedor.vv.small.warmup.WarmupDataManager;
import com.torviria.core.utils.VViewUtils;
import com.vivo.analytics.VivoTraceStash;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.playengine.engine.VivoVideoEngineShareData;

import utils.ActivityUtils;
import utils.FloatUtils;
import util.FoldScreenUtils;
import util.InsetsUtils;
import common.MainThreadRunner;
import util.MediaPauseHelper;
import utils.ResourceUtils;
import common.StartupTracker;
import utils.StatusBarUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.UriParamUtils;
import common.AppStateManager;

import ugcreport.UgcEventReporter;

import algreport.AlgReportManager;

import card.data.CardInfo2;

import appstate.AppStateMonitor;

import deeplink.ExportParamManager;

import java.io.File;

import logger.Logger;

import cleanup.PlayerCleaner;
import player.PlayerStateManager;

import preloadclean.PreloadCleaner;

import exportevents.OperatorVolumeKeyEvent;
import commonevent.RefreshFinishEvent;
import ugc.UgcFinishEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import slidepolicy.SlideToBackPolicy;

import cache.CacheManager;

import record.PlayRecordManager;

import focustrace.FocusTracer;

import tracereport.TraceReportManager;

import download.DownloadListenerFactory;
import download.DownloadListenerManager;

import extra.ExtraArgsProvider;

import videoanim.VideoAnimationManager;

/**
 * Activity for the continuous-play UGC page. It implements VideoCallback only through
 * isPlayingBean, which it delegates to the embedded fragment.
 */
@ReportClassDescription(classType = ClassType.ACTIVITY, description = "ugc小视频沉浸式连播页")
public class SmallVideoDetailUgcActivity extends BaseActivity implements VideoCallback {
    private static final String TAG = "SmallVideoDetailContainUgcActivity";

    private View rootView;
    private SecondaryVideoContainerFragment secondaryFragment;
    /**
     * Cached result of isSlideToBackEnabled. Every branch writes it, but it is read back only in
     * SDK mode, so outside SDK mode the result is recomputed on each call.
     */
    private Boolean slideToBackCache;
    private String traceId;
    /**
     * Numeric launch source. It is parsed from the "video_detail_page_from" extra (0 when that
     * extra is empty) or forced to 646 by handleDeepLinkIntent. Many checks here branch on it, for
     * example 8 and 646.
     */
    private int pageFrom;
    /**
     * Key of this page's entries in the shared managers, taken from the
     * "video_detail_page_from_flag" extra or built as "646_<millis>" for a deep link. onDestroy
     * removes the TraceReportManager and ExportParamManager entries under it.
     */
    private String pageFlag;
    /**
     * True when the page opens with the scale-up enter animation. It makes onCreate request the
     * activity-transitions feature and postpone the enter transition, and onLayoutReady passes it
     * to the fragment as its paused flag.
     */
    private boolean lightLoadUi = false;
    /**
     * Three states: null when the deep link carried no moveOutMirafen value, true for "1", false
     * for any other non-empty value. It is passed unchanged to exportOnBackPressed.
     */
    private Boolean moveOutMirafen = null;
    /**
     * Holds the SwipeBackInfoController built in initSwipeBackCallback. The fragment receives it
     * through updateCardInfo and uses it to toggle swipe interception and swipe-back on this
     * activity.
     */
    private CardInfo2 swipeBackCallback;
    /**
     * Mirrors PlayLetPopChangeEvent. While true, focus and configuration changes leave the status
     * bar style untouched.
     */
    private boolean playLetPopShown = false;
    /**
     * Set once a matching VideoPageFinishEvent arrives. From then on a freshly computed
     * isSlideToBackEnabled returns false, so finish takes the direct path instead of the slide
     * animation.
     */
    private boolean videoPageFinished;
    /**
     * A single Runnable instance, so that the delayed finishes posted by the event handlers can be
     * cancelled with removeCallbacks in onDestroy.
     */
    private Runnable finishRunnable = this::finish;
    private int ugcUploaderDetailType;

    /**
     * Last item reported by the fragment. It feeds exit reporting, getChannelId,
     * isSlideBackAnimEnabled and isCurrentVideoCached, and it stays null until the fragment
     * reports an item.
     */
    private SmallVideoDetailPageItem currentItem;
    /**
     * Created lazily in the first onResume. It is started on every resume and stopped in onPause
     * and onDestroy.
     */
    private MultiPhoneVideoHelper mulPhoneHelper;
    private VerticalViewPager.TouchListener verticalPagerListener;
    /**
     * Cache for supportsNightMode. Like slideToBackCache, it is only read back in SDK mode.
     */
    private Boolean swipeBackEnabledCache = null;
    /** Not set by this page: null unless a finisher/helper is given to it. */
    private SwipeBackFinisher swipeBackFinisher;
    /**
     * Consulted only by onReceivedRefreshFinish, behind a null check.
     */
    private SwipeBackRefreshHelper swipeBackHelper;

    @Override
    public void updateSystemUi() {

    }

    @Override
    public boolean isAdPage() {
        return true;
    }

    @Override
    protected void onPostInit() {
        OrientationUtils.setRequestedOrientation(this, 1);
    }

    /**
     * Despite its name, this computes whether the swipe-back option applies, by checking in turn
     * the slide-to-back config, tablets, source 8 and the host entrance. With the opt switch off,
     * only sources 10 and 201 pass. Examples: switch off and pageFrom 10 gives true, switch off
     * and pageFrom 5 gives false, switch on with pageFrom 5 and entrance "mirafen_weather" gives
     * false.
     */
    @Override
    protected boolean supportsNightMode() {
        if (AppConfig.isSdkMode()) {
            if (swipeBackEnabledCache != null) {
                return swipeBackEnabledCache;
            }
        }
        if (!ConfigReader.isEnabled(KxkCommonConfig.fun_slide_to_back)) {
            swipeBackEnabledCache = false;
            return false;
        }
        boolean switchOpen = UgcConfigManager.getInstance().isSwipeBackOptEnabled(this);
        if (switchOpen && OrientationUtils.isTablet()) {
            swipeBackEnabledCache = false;
            return false;
        }
        // Source 8 never gets swipe-back, whatever the switch says. initSwipeBackCallback enforces
        // the same rule.
        if (pageFrom == 8) {
            swipeBackEnabledCache = false;
            return false;
        }
        if (switchOpen) {
            if (TextUtils.equals(ExtraArgsProvider.getHostEntrance(), "mirafen_weather")
                    || TextUtils.equals(ExtraArgsProvider.getHostEntrance(), "mirafen_weather_banner")) {
                swipeBackEnabledCache = false;
                return false;
            }
        } else if (pageFrom != 10 && pageFrom != 201) {
            swipeBackEnabledCache = false;
            return false;
        }
        swipeBackEnabledCache = true;

        return true;
    }

    @Override
    protected boolean isImmersivePage() {
        return true;
    }

    @Override
    public void onKeyPressed(int code) {
        // Forwards the key code to any subscriber, for example the player views, so the volume
        // keys are handled there rather than in the activity.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OperatorVolumeKeyEvent(code));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_video_detail_contain_ugc;
    }

    @Override
    protected boolean hasErrorPage() {
        return false;
    }

    @Override
    protected void initContentView() {
        // Debug timing markers around the content setup, printed only when debug logging is on.
        if (AppConfig.isDebugLog()) {
            Logger.d(TAG, "SmallVideoDetailUgcActivity INTO_DETAIL initContentView begin");
        }
        super.initContentView();

        // rootView is used later for posting runnables, for inset updates and for the one-shot
        // layout listener. It stays null if the layout lacks this id.
        rootView = findViewById(R.id.second_fragment_container_root);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        secondaryFragment = SecondaryVideoContainerFragment.newInstance();
        // The callback is set before the fragment is added, so the first selection or load
        // reported after the asynchronous commit already reaches this activity.
        secondaryFragment.setDetailCallback(new DetailCallback() {
            @Override
            public void onItemSelected(SmallVideoDetailPageItem item) {
                onItemChanged(item);
            }

            @Override
            public void onItemLoaded(SmallVideoDetailPageItem item) {
                // Loaded items are pushed back into the fragment only for the source types listed
                // in isSecondaryPageType, and never for deep links (646). Otherwise the item is
                // not recorded as currentItem here.
                if (item == null) {
                    return;
                }
                if (pageFrom == 646) {
                    return;
                }
                if (!isSecondaryPageType()) {
                    return;
                }
                pushItemToFragment(item);
                currentItem = item;
            }
        });
        transaction.add(R.id.second_fragment_container, secondaryFragment);
        transaction.commit();

        // Must run before updateCardInfo below. Otherwise the fragment would receive a null
        // swipeBackCallback.
        initSwipeBackCallback();
        if (AppConfig.isDebugLog()) {
            Logger.d(TAG, "SmallVideoDetailUgcActivity INTO_DETAIL initContentView end");
        }
        secondaryFragment.updateCardInfo(swipeBackCallback);
    }

    @Override
    @SuppressLint("ObsoleteSdkInt")
    public void finish() {
        // swipeFinish marks a finish triggered by the swipe-back gesture, which is reported as
        // exit type 3. onBackPressed reports type 1.
        if (getSwipeBackLayout() != null && getSwipeBackLayout().swipeFinish) {
            UgcEventReporter.getInstance().reportExit(3);
        }
        if (currentItem != null) {
            UgcEventReporter.getInstance().reportVideoExit(currentItem.getVideoKey());
        }
        // With slide-to-back on, the first call starts the scroll-out animation and sets
        // isSlideFinishing. A later call finds the flag set and finishes directly. Without the
        // slide layout or the animation, it also finishes directly.
        if (isSlideToBackEnabled()) {
            if (getSwipeBackLayout() != null && !isSlideFinishing && isSlideBackAnimEnabled()) {
                isSlideFinishing = true;
                scrollToFinishActivity();
            } else {
                prepareFinish();
                finishAndRemoveTask();
            }
        } else {
            prepareFinish();
            finishAndRemoveTask();
            // The close animation override and the swipeBackFinisher hook apply only on the path
            // where slide-to-back is off.
            SmallVideoManager.getInstance().overrideCloseActivityAnim(this);
            if (swipeBackFinisher != null) {
                swipeBackFinisher.onFinish();
            }
        }
    }

    /**
     * Forwards a swipe-back phase to the fragment: 1 when a swipe starts, 2 when it is cancelled.
     */
    private void dispatchFragmentState(int state) {
        if (secondaryFragment != null) {
            secondaryFragment.setPlayPosition(state);
        }
    }

    /**
     * In SDK mode only weather sources change the title; otherwise the title is left alone.
     * Outside SDK mode it picks the weather title or the default title, and an empty resource
     * string leaves the title unchanged.
     */
    private void updateTitle(String adEntrance) {
        boolean isWeatherSource = WeatherChannelChecker.isWeatherSource(adEntrance);
        if (AppConfig.isSdkMode()) {
            if (isWeatherSource) {
                setTitle(ResourceUtils.getString(R.string.kxk_detail_page_title_weather));
            }
        } else {
            String title = "";
            if (isWeatherSource) {
                title = ResourceUtils.getString(R.string.kxk_detail_page_title_weather);
            } else {
                title = ResourceUtils.getString(R.string.kxk_detail_page_title_mirafen);
            }
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }

    /**
     * Returns the current video's channel id. When that id is empty or "-1", it falls back to the
     * "CATEGORY_ID" extra of the launch intent. It returns null when there is no current item or
     * video, or when the extras lack that key.
     */
    public String getChannelId() {
        if (currentItem != null) {
            OnlineVideo video = currentItem.getOnlineVideo();
            if (video != null) {
                String channelId = video.channelId;
                if (StringUtils2.isEmpty(channelId) || "-1".equals(channelId)) {
                    Intent intent = getIntent();
                    if (intent != null) {
                        Bundle bundle = intent.getExtras();
                        return bundle != null ? bundle.getString("CATEGORY_ID", null) : null;
                    }
                }
                return channelId;
            }
        }
        return null;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    /** The moveOutMirafen flag of the launch link; null when the link has none. */
    protected Boolean getMoveOutMirafen() {
        return moveOutMirafen;
    }

    /**
     * Items without an OnlineVideo are ignored entirely, so currentItem keeps the previous value.
     * Otherwise the helper gets the new video id before the item is stored.
     */
    private void onItemChanged(SmallVideoDetailPageItem item) {
        if (item == null) {
            return;
        }
        OnlineVideo video = item.getOnlineVideo();
        if (video == null) {
            return;
        }
        updateMulPhoneVideoId(video.videoId);
        currentItem = item;
    }

    /**
     * Builds the controller the fragment uses to change swipe behaviour. Enabling is overridden to
     * false for source 8, so that source can never turn swipe-back on.
     */
    private void initSwipeBackCallback() {
        swipeBackCallback = new SwipeBackInfoController() {
            @Override
            public void onInterceptChanged(boolean flag) {
                setSwipeIntercept(flag);
            }

            @Override
            public void onSwipeEnableChanged(boolean enable) {
                if (pageFrom == 8) {
                    enable = false;
                }
                // Both the layout flag and the activity flag are set, matching what
                // onConfigurationChanged does for orientation.
                setSwipeBackLayoutEnabled(enable);
                setSwipeBackEnabled(enable);
            }
        };
    }

    private void pushItemToFragment(SmallVideoDetailPageItem item) {
        if (secondaryFragment != null) {
            secondaryFragment.setPageItem(item);
        }
    }

    /**
     * Gives the final true or false used by finish, onCreate and onReceivedRefreshFinish. The
     * config switch, a finished video page and SlideToBackPolicy can each turn it off first. In
     * SDK mode, the first computed value is returned on every later call.
     */
    @Override
    public boolean isSlideToBackEnabled() {
        if (AppConfig.isSdkMode()) {
            if (slideToBackCache != null) {
                return slideToBackCache;
            }
        }
        if (!ConfigReader.isEnabled(KxkCommonConfig.fun_slide_to_back)) {
            slideToBackCache = false;
            return false;
        }
        if (videoPageFinished) {
            slideToBackCache = false;
            return false;
        }
        if (SlideToBackPolicy.isDisabled(ExtraArgsProvider.getHostEntrance(), this)) {
            slideToBackCache = false;
            return false;
        }
        // The listed sources disable slide-to-back, and any unlisted source enables it. For
        // example, pageFrom 8 gives true, while 646 (deep link) and 0 give false.
        if (pageFrom != 2 &&
                pageFrom != 34 &&
                pageFrom != 35 &&
                pageFrom != 36 &&
                pageFrom != 0 &&
                pageFrom != 10 &&
                pageFrom != 644 &&
                pageFrom != 12 &&
                pageFrom != 13 &&
                pageFrom != 100 &&
                pageFrom != 121 &&
                pageFrom != 201 &&
                pageFrom != 51 &&
                pageFrom != 14 &&
                pageFrom != 15 &&
                pageFrom != 101 &&
                pageFrom != 16 &&
                pageFrom != 17 &&
                pageFrom != 21 &&
                pageFrom != 203 &&
                pageFrom != 25 &&
                pageFrom != 600 &&
                pageFrom != 601 &&
                pageFrom != 602 &&
                pageFrom != 603 &&
                pageFrom != 634 &&
                pageFrom != 635 &&
                pageFrom != 636 &&
                pageFrom != 637 &&
                pageFrom != 604 &&
                pageFrom != 605 &&
                pageFrom != 606 &&
                pageFrom != 607 &&
                pageFrom != 608 &&
                pageFrom != 625 &&
                pageFrom != 609 &&
                pageFrom != 610 &&
                pageFrom != 623 &&
                pageFrom != 611 &&
                pageFrom != 622 &&
                pageFrom != 626 &&
                pageFrom != 612 &&
                pageFrom != 613 &&
                pageFrom != 614 &&
                pageFrom != 615 &&
                pageFrom != 616 &&
                pageFrom != 617 &&
                pageFrom != 618 &&
                pageFrom != 619 &&
                pageFrom != 640 &&
                pageFrom != 620 &&
                pageFrom != 621 &&
                pageFrom != 624 &&
                pageFrom != 639 &&
                pageFrom != 11 &&
                pageFrom != 32 &&
                pageFrom != 627 &&
                pageFrom != 638 &&
                pageFrom != 1001 &&
                pageFrom != 1004 &&
                pageFrom != 641 &&
                pageFrom != 646 &&
                pageFrom != 1003
        ) {
            slideToBackCache = true;
            return true;
        }
        slideToBackCache = false;
        return false;
    }

    /**
     * Only source 8 restricts the slide-back animation. For that source, it is allowed just once,
     * when the current video key equals the key held in SecondaryPlayStateHolder. The held key is
     * then cleared, so a repeat call returns false. Every other source returns true.
     */
    @Override
    public boolean isSlideBackAnimEnabled() {
        if (currentItem != null) {
            String videoKey = currentItem.getVideoKey();
            if (pageFrom == 8) {
                if (TextUtils.equals(videoKey, SecondaryPlayStateHolder.getInstance().getVideoKey())) {
                    SecondaryPlayStateHolder.getInstance().setVideoKey("");
                    return true;
                }
            }
        }
        if (pageFrom == 8) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSupportScaleUpAnimation() {
        if (AppConfig.isDebugLog()) {
            Logger.d(TAG, "INTO_DETAIL isSupportScaleUpAnimation " + lightLoadUi);
        }
        // Read in onCreate before super.onCreate. This is why handleDeepLinkIntent sets
        // lightLoadUi first.
        return lightLoadUi;
    }

    @Override
    protected boolean isPageBackEnabled() {
        return true;
    }

    @Override
    protected boolean isUiModeAware() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order: active playback in the fragment, the export handler, an
        // open comment popup, and an open image set. Only when none of these takes it does the
        // page report exit type 1 and close.
        if (secondaryFragment != null) {
            if (secondaryFragment.hasActivePlayback()) {
                return;
            }
        }
        if (handleExportBackPress()) {
            return;
        }
        // An H5 comment page shown over the video takes the back itself.
        if (!commentpopup.PlayRecordManager.getInstance().isCommentPopViewDismiss()) {
            return;
        }
        if (ImageSetState.isShowing) {
            // The activity hash lets the image-set view close only its own instance.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ImageSetCloseEvent(hashCode()));
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new UgcFinishEvent());
        UgcEventReporter.getInstance().reportExit(1);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The UI mode is broadcast only when it really changes, and the stored uiMode keeps
        // repeated configuration callbacks from re-posting.
        if (uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            org.greenrobot.eventbus.EventBus.getDefault().post(new UiModeChangeEvent(uiMode));
        }
        // Swipe-back is available only in portrait. Rotating to landscape disables it and rotating
        // back enables it again, whatever initSwipeBackCallback last set.
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        setSwipeBackLayoutEnabled(isPortrait);
        setSwipeBackEnabled(isPortrait);
        // In SDK mode the status bar style is reapplied here, using the same conditions as
        // onWindowFocusChanged.
        if (AppConfig.isSdkMode()) {
            if (OrientationUtils.isLandscape(this) || isCurrentVideoCached() ||
                    playLetPopShown) {
                return;
            }
            applyStatusBarStyle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StartupTracker.recordStartTime(System.currentTimeMillis());

        if (AppConfig.isDebugLog()) {
            Logger.d(TAG, "SmallVideoDetailUgcActivity INTO_DETAIL onCreate");
        }
        cleanupAsync();
        KxkSensorManager.getInstance().init();
        // The theme has to be set before super.onCreate inflates any views, or it would not apply
        // to them.
        setTheme(R.style.UgcSdkTheme);

        // Outside SDK mode the caches are cleared and the download listener is added on the main
        // thread before setup continues. In SDK mode the same work runs on the background executor
        // below, so it may finish after this method returns.
        if (!AppConfig.isSdkMode()) {
            CacheManager.clear();
            DuplicateDataRemovalManager.clearCaches();
            PreloadCleaner.clear();
            DownloadListenerManager.getInstance().addListener("download_load_tag_listener_ugc_sdk",
                    DownloadListenerFactory.create());
            DetailBinder.init();
        }

        ThreadUtils2.getExecutor().execute(() -> {
            if (AppConfig.isSdkMode()) {
                CacheManager.clear();
                PreloadCleaner.clear();
                DuplicateDataRemovalManager.clearCaches();
                DownloadListenerManager.getInstance().addListener("download_load_tag_listener_ugc_sdk",
                        DownloadListenerFactory.create());
                DetailBinder.init();
            }
            SmallVideoManager.getInstance().checkAutoPlayValue();
        });
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            Uri uri = intent.getData();
            String videoPageFrom = null;
            if (bundle != null) {
                videoPageFrom = bundle.getString("video_detail_page_from");
            }
            // Treated as a deep link only when the intent has data and no "video_detail_page_from"
            // extra. Launches from inside the app always set that extra.
            boolean isKxkDetailDeepLink = uri != null && TextUtils.isEmpty(videoPageFrom);
            if (isKxkDetailDeepLink) {
                // kxk_detail_page 协议
                handleDeepLinkIntent(intent);
            }

            String fromType = "";
            boolean isFromHotTopic = false;
            // Extras are parsed only when the intent has no data URI. A deep link has already
            // written its own values into the extras, and those are not read back here.
            if (bundle != null) {
                if (uri == null) {
                    try {
                        // A failing cast or deserialization is logged and skipped, so the rest of
                        // the extras are still read.
                        FragmentParam params = (FragmentParam) bundle.getSerializable("fragment_params_key");
                        if (params != null) params.addConfig();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    lightLoadUi = bundle.getBoolean("light_load_second_fragment_ui_key", false);
                    String userId = bundle.getString("user_id");
                    String userSource = bundle.getString("user_source");
                    // With a user id, a user source and key_source 11, the intent's page-from
                    // extra is rewritten to "-1". pageFrom below is still parsed from
                    // videoPageFrom, which was read before the rewrite, so only later readers of
                    // the intent see -1.
                    boolean isNeedLogin = bundle.getInt("key_source", -1) == 11;
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSource) && isNeedLogin) {
                        bundle.putString("video_detail_page_from", String.valueOf(-1));
                        intent.putExtras(bundle);
                    }
                    fromType = bundle.getString("deepLinkFrom", "");
                    isFromHotTopic = bundle.getBoolean("is_from_hot_topic_h5_video", false);
                    // An empty extra gives 0. A value such as "34" gives 34, which
                    // isSecondaryPageType accepts.
                    pageFrom = TextUtils.isEmpty(videoPageFrom) ? 0 : Integer.parseInt(videoPageFrom);
                    pageFlag = bundle.getString("video_detail_page_from_flag");
                    String adEntrance = bundle.getString("video_detail_host_entrance");
                    if (!TextUtils.isEmpty(adEntrance)) {
                        ExtraArgsProvider.setHostEntrance(adEntrance);
                    }
                    // Called even with an empty entrance, in which case it returns at once.
                    markMirafenRecommendScene(adEntrance);
                    ugcUploaderDetailType = bundle.getInt("ugc_uploader_detail_type", 0);
                    // A still-open image set from an earlier page is closed when this page opens.
                    if (ImageSetState.isShowing) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ImageSetCloseEvent(hashCode()));
                    }
                    String videoSource = bundle.getString("key_video_src");

                    if (!StringUtils2.isEmpty(videoSource)) {
                        SmallVideoManager.getInstance().onIVideoHostExtraInfo(FloatUtils.parseInt(videoSource));
                    }
                }
            }

            // traceId is filled asynchronously by the callback, so getTraceId returns null until
            // it fires or if protocol access is off.
            if (NetWorkManager.getInstance().protocolAccess()) {
                final String finalFromType = fromType;
                final boolean finalIsFromHotTopic = isFromHotTopic;
                VivoTraceStash.requestCurrentTraceId(new TraceIdCallback() {
                    @Override
                    public void onTraceId(String traceId) {
                        if ("deeplink".equals(finalFromType)) {
                            SmallVideoDetailUgcActivity.this.traceId = "external_deeplink";
                        } else if (finalIsFromHotTopic) {
                            SmallVideoDetailUgcActivity.this.traceId = "289|008|01|203";
                        } else {
                            // Keeps the part after the last '-': "a-b-c" becomes "c". A value
                            // without '-' gives lastIndexOf -1, plus 1 is 0, so the whole string
                            // is kept.
                            SmallVideoDetailUgcActivity.this.traceId = traceId.substring(traceId.lastIndexOf(
                                    "-") + 1);
                        }
                    }
                });
            }
        }

        // The deep link stored by handleDeepLinkIntent survives only for sources 1 and 646. Any
        // other launch clears it.
        if (pageFrom != 1 && pageFrom != 646) {
            AppStateManager.getInstance().setDeepLink(null);
        }
        // EventBus throws when an object is registered twice, so registration happens only if it
        // has not already.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        Window window = getWindow();
        if (window != null) {
            // Window.requestFeature must be called before any content is added, which is why this
            // comes before super.onCreate.
            if (isSupportScaleUpAnimation()) {
                window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
                supportPostponeEnterTransition();
            }
        }

        super.onCreate(savedInstanceState);

        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        if (!AppConfig.isSdkMode()) {
            applyStatusBarStyle();
        }

        // The one-shot layout listener is used only for light-load pages without slide-to-back. It
        // removes itself first, so onLayoutReady runs once from it.
        if (!isSlideToBackEnabled() && lightLoadUi && rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    onLayoutReady();
                }
            });
        }

        if (AppConfig.isDebugLog()) {
            Logger.d(TAG, "SmallVideoDetailUgcActivity INTO_DETAIL onCreate end");
        }
        // The listener fires later; the asset archive is always extracted into the files directory
        // on the background executor.
        MainThreadRunner.addListener(SmallVideoDetailUgcActivity.this::unzipAssetsAsync);

        if (FoldScreenUtils.isFoldScreen(this)) {
            FoldScreenUtils.adjustWindow(getWindow());
        }

        InsetsUtils.observe(this, rootView, (inset, consume, view) -> onInsetsChanged(
                inset, consume, view), false);

        // The post runs after the root view is attached, so the recorded time marks the first
        // frame stage for this instance, keyed by hashCode.
        rootView.post(
                () -> {
                    int key = hashCode();
                    long time = System.currentTimeMillis();
                    WarmupTracer.getInstance().recordStageTime(key, 102, time);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KxkSensorManager.getInstance().updateRequestInterval();
        KxkSensorManager.getInstance().stopTimer();
        // Source 8 keeps the shared player alive when this page closes.
        if (pageFrom != 8) {
            PlayerManager.getInstance().release();
        }
        PlayRecordManager.getInstance().clear();
        // Cancels a finish still pending from one of the event handlers, so it cannot run after
        // destruction.
        if (finishRunnable != null && rootView != null) {
            rootView.removeCallbacks(finishRunnable);
        }

        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        if (swipeBackCallback != null) {
            swipeBackCallback = null;
        }

        // The entries were registered under pageFlag. A null pageFlag is passed through as is.
        TraceReportManager.getInstance().remove(pageFlag);
        PlayerManager.getInstance().clear();
        ExportParamManager.getInstance().remove(pageFlag);
        DetailBinder.release();
        DetailPageManager.getInstance().clear();
        if (mulPhoneHelper != null) {
            mulPhoneHelper.stop();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Lets the export side and the animation manager know the enter animation for this
        // pageFlag is done.
        ExportParamManager.getInstance().onEnterAnimationComplete(pageFlag);
        VideoAnimationManager.getInstance().onEnterAnimationComplete();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Reports both the multi-window flag and the window mode, computed from the activity
        // itself rather than from the callback's argument.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MultiWindowChangedEvent(WindowUtils.isMultiWindow(this),
                ActivityUtils.getWindowMode(this)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerCleaner.getInstance().release();
        AppConfig.onPagePause();
        MediaPauseHelper.onPause();
        // The download listener was added under this tag in onCreate and is removed only when the
        // page is really finishing, not on a plain pause.
        if (isFinishing()) {
            Logger.d(TAG, "onPause:, isFinishing");
            DownloadListenerManager.getInstance().removeListener("download_load_tag_listener_ugc_sdk");
        }
        // Stopped on every pause; onResume starts it again.
        if (mulPhoneHelper != null) {
            mulPhoneHelper.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayLetPopChangeEvent(PlayLetPopChangeEvent event) {
        playLetPopShown = event.isShow;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshFinish(RefreshFinishEvent event) {
        // Refresh results matter only for slide-to-back pages, and only those of this instance,
        // matched by activity hash, are forwarded to the helper.
        if (!isSlideToBackEnabled()) {
            return;
        }
        if (event.activityHash != hashCode()) {
            return;
        }
        if (swipeBackHelper != null) {
            swipeBackHelper.onRefreshFinish(event.result, event.extra);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once with an empty video id. onItemChanged supplies the real id once the helper
        // exists.
        if (mulPhoneHelper == null) {
            mulPhoneHelper = new MultiPhoneVideoHelper("");
        }
        mulPhoneHelper.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcFinishCurrentEvent(UgcFinishCurrentEvent event) {
        // Any instance receiving this event finishes, since no activity hash is checked. The
        // finish is delayed 500 ms after UgcFinishEvent is posted.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UgcFinishEvent());
        if (rootView != null) {
            rootView.postDelayed(finishRunnable, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPageFinishEvent(VideoPageFinishEvent event) {
        // Only the page whose hash matches finishes. Setting videoPageFinished first makes finish
        // skip the slide animation where isSlideToBackEnabled is recomputed.
        if (hashCode() != event.activityHash) {
            return;
        }
        if (rootView != null) {
            videoPageFinished = true;
            int delay = 500;
            // The immediately flag drops the 500 ms delay to 0, though the finish is still posted
            // rather than run inline.
            if (event.immediately) {
                delay = 0;
            }
            rootView.postDelayed(finishRunnable, delay);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The light status bar style is skipped in landscape, for videos already in the play
            // record, and while the play-let popup is shown.
            if (!OrientationUtils.isLandscape(this) && !isCurrentVideoCached() && !playLetPopShown) {
                applyStatusBarStyle();
            }
            FocusTracer.trace(2);
        }
    }

    @Override
    public void onSwipeBackStart() {
        super.onSwipeBackStart();
        // A starting swipe tells the fragment (state 1) and posts UgcFinishEvent at once, before
        // the swipe is known to complete.
        dispatchFragmentState(1);
        org.greenrobot.eventbus.EventBus.getDefault().post(new UgcFinishEvent());
    }

    @Override
    public void onSwipeBackCancel() {
        super.onSwipeBackCancel();
        dispatchFragmentState(2);
    }

    @Override
    protected void onLayoutReady() {
        // Runs once layout is ready. The enter transition postponed in onCreate is restarted on
        // the next frame, then the fragment is refreshed.
        super.onLayoutReady();
        if (AppConfig.isDebugLog()) {
            Logger.d(TAG, "INTO_DETAIL onGlobalLayout begin supportStartPostponedEnterTransition");
        }
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    supportStartPostponedEnterTransition();
                }
            });
            SecondaryVideoContainerFragment f = secondaryFragment;
            if (f == null) {
                return;
            }
            // When reached from the onCreate listener, lightLoadUi is true, so the fragment starts
            // paused during the scale-up animation.
            f.setVideoPaused(lightLoadUi);
            f.onDetailRefresh();
        }
    }

    @Override
    protected boolean isKeyInterceptEnabled() {
        return true;
    }

    /**
     * 是否是二级页中的指定来源类型
     */
    public boolean isSecondaryPageType() {
        // Deep link source 646 is not in this set; onItemLoaded also returns before asking for it.
        return pageFrom == 34 ||
                pageFrom == 35 ||
                pageFrom == 36 ||
                pageFrom == 0 ||
                pageFrom == 18 ||
                pageFrom == 21 ||
                pageFrom == 51 ||
                pageFrom == -1;
    }

    /**
     * Only the "mirafen_recommend_channel" entrance maps to a scene. Tracing starts only when that
     * scene is enabled.
     */
    public void markMirafenRecommendScene(String adEntrance) {
        if (TextUtils.isEmpty(adEntrance)) {
            return;
        }
        String sceneId = null;
        // For example, "mirafen_recommend_channel" maps to "play_scene_mirafen_recommend", while
        // "mirafen_banner" maps to no scene and returns.
        if (TextUtils.equals(adEntrance, "mirafen_recommend_channel")) {
            sceneId = "play_scene_mirafen_recommend";
        }
        if (TextUtils.isEmpty(sceneId)) {
            return;
        }
        if (!SlideTracer.getInstance().isSceneEnabled(sceneId)) {
            return;
        }

        // The activity is registered with SlideTracer before tracing starts for the scene, and the
        // page load start is marked in between.
        SlideTracer.getInstance().registerActivity(this);

        PageTracer.getInstance().markLoadStart(sceneId);
        SlideTracer.getInstance().startTracing(this, sceneId);

        if (AppConfig.isDebugLog()) {
            Logger.debugFormat(TAG, "markPlaySceneStart : %s -> %s", adEntrance, this);
        }
    }

    @Override
    public boolean isPlayingBean(PlayerBean bean) {
        // Without the fragment, no bean counts as playing.
        if (secondaryFragment == null) {
            return false;
        }
        return secondaryFragment.isPlayingBean(bean);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void applyStatusBarStyle() {
        // Called when the page gains focus, on configuration changes in SDK mode, and in onCreate
        // outside SDK mode.
        StatusBarUtils.setStatusBarDarkIcon(this, false);
    }

    private boolean isCurrentVideoCached() {
        if (currentItem == null) return false;
        // Looks up the current video key in record.PlayRecordManager. Without a current item, the
        // answer is false.
        return PlayRecordManager.getInstance().contains(currentItem.getVideoKey());
    }

    private void unzipAssetsAsync(final String modelName) {
        ThreadUtils2.getExecutor().execute(() -> {
            File filesDir = getFilesDir();
            // getFilesDir can return null, in which case the extraction is skipped with a warning.
            if (filesDir == null) {
                Logger.warn(TAG, "zipFile return for fileDir is null");
                return;
            }
            AssetUtils.unzip(getAssets(), "qnPcdn.zip", filesDir.getAbsolutePath());
        });
    }

    private void onInsetsChanged(int offset, boolean isTop, View v) {
        InsetsUtils.update(this);
        // Only a top inset moves the root view, by passing offset to VViewUtils.M0. The insets
        // state is refreshed in every case.
        if (isTop) {
            VViewUtils.M0(rootView, offset);
        }
    }

    private void applyLocationFilter(String decodeUrl, Uri uri) {
        String province = null;
        String city = null;
        String area = null;
        // Each parameter is looked up only when its name appears anywhere in the URL string, and
        // is URL-decoded when non-empty. For example, "...&city=X" sets only city.
        if (decodeUrl.contains("province")) {
            province = UriParamUtils.getQueryParam(uri, "province", null);
            if (!TextUtils.isEmpty(province)) {
                province = UriParamUtils.decode(province);
            }
        }

        if (decodeUrl.contains("city")) {
            city = UriParamUtils.getQueryParam(uri, "city", null);
            if (!TextUtils.isEmpty(city)) {
                city = UriParamUtils.decode(city);
            }
        }

        if (decodeUrl.contains("area")) {
            area = UriParamUtils.getQueryParam(uri, "area", null);
            if (!TextUtils.isEmpty(area)) {
                area = UriParamUtils.decode(area);
            }
        }
        // Called every time, so a link without location parameters passes three nulls.
        AlgReportManager.getInstance().setLocation(province, city, area);
    }

    /**
     * The three hot-video and banner sources all collapse to "mirafen_banner". Any other non-empty
     * source is stored as given, and empty input leaves the entrance unchanged.
     */
    private static void setHostEntranceChannel(String fromSource) {
        if (TextUtils.isEmpty(fromSource)) {
            return;
        }
        boolean isMirafenRecommend = false;
        if (TextUtils.equals(fromSource, "mirafen_hotvideo_recommend")) {
            isMirafenRecommend = true;
        } else if (TextUtils.equals(fromSource, "mirafen_hotvideo_hotrank")) {
            isMirafenRecommend = true;
        } else if (TextUtils.equals(fromSource, "mirafen_banner")) {
            isMirafenRecommend = true;
        }

        // For example, "mirafen_hotvideo_hotrank" is stored as "mirafen_banner", while "abc" is
        // stored unchanged.
        if (isMirafenRecommend) {
            ExtraArgsProvider.setHostEntrance("mirafen_banner");
        } else {
            ExtraArgsProvider.setHostEntrance(fromSource);
        }
    }

    /**
     * Turns a kxk_detail_page or kxk_hot_rank_page link into the extras and FragmentParam that an
     * in-app launch would provide. It forces pageFrom 646 and lightLoadUi, and preloads the target
     * video.
     */
    private void handleDeepLinkIntent(Intent intent) {

        long startTime = System.currentTimeMillis();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        boolean isHotRankPage = false;
        String decodeUrl = uri.toString();
        if (decodeUrl.startsWith("kxksdkvideo://kxk_hot_rank_page")) {
            isHotRankPage = true;
        }
        // Any other scheme or path returns before any page state or extras are touched.
        if (!decodeUrl.startsWith("kxksdkvideo://kxk_detail_page") && !isHotRankPage) {
            return;
        }

        // Stored for other components, and kept by onCreate because pageFrom becomes 646.
        AppStateManager.getInstance().setDeepLink(decodeUrl);

        // Disables PlayerStateManager while a deep-linked page is opened.
        PlayerStateManager.getInstance().setEnabled(false);

        Bundle bundle = new Bundle();
        lightLoadUi = true;
        pageFrom = 646;
        bundle.putString("video_detail_page_from", String.valueOf(646));

        String videoId = null;
        // The substring check on the whole URL guards the lookup. When the link has no videoId,
        // videoId stays null and no "videoId" extra is written.
        if (decodeUrl.contains("videoId")) {
            videoId = UriParamUtils.getParam(decodeUrl, "videoId", null, uri);
            bundle.putString("videoId", videoId);
        }
        bundle.putBoolean("open_ugc_recommend_video_page_key", true);


        String adEntrance = null;

        int adJumpType = 0;
        if (decodeUrl.contains("adJumpType")) {
            adJumpType = UriParamUtils.getIntParam(decodeUrl, "adJumpType", 0, uri);
        }
        // For ad jumps (adJumpType > 0), the entrance comes from "adJumpHostEntrance", but only if
        // the URL also contains "jumpScene". For example, adJumpType=2 with both parameters
        // present reads adJumpHostEntrance.
        if (decodeUrl.contains("jumpScene")) {
            String key = "jumpScene";
            // 广告跳转时从 adJumpHostEntrance 参数读取入口
            if (adJumpType > 0) {
                key = "adJumpHostEntrance";
            }
            adEntrance = UriParamUtils.getParam(decodeUrl, key, null, uri);
        }
        setHostEntranceChannel(adEntrance);

        if (decodeUrl.contains("moveOutMirafen")) {
            String moveOutMirafenVal = UriParamUtils.getParam(decodeUrl, "moveOutMirafen", null, uri);
            if (!StringUtils2.isEmpty(moveOutMirafenVal)) {
                // "1" gives true; any other non-empty value gives false. The raw string is also
                // copied into the extras.
                moveOutMirafen = FloatUtils.parseInt(moveOutMirafenVal) == 1;
                bundle.putString("moveOutMirafen", moveOutMirafenVal);
            }
        }
        // The title is chosen from the raw entrance, while the extras and params below get the
        // collapsed value. For example, "mirafen_hotvideo_hotrank" is checked as is here but
        // stored as "mirafen_banner".
        updateTitle(adEntrance);
        applyLocationFilter(decodeUrl, uri);

        bundle.putString("video_detail_host_entrance", ExtraArgsProvider.getHostEntrance());

        FragmentParam params = new FragmentParam();
        params.videoId = videoId;
        params.pageFrom = pageFrom;
        params.hostEntrance = ExtraArgsProvider.getHostEntrance();
        // The category is decoded before the emptiness check, and only a non-empty result is set.
        if (decodeUrl.contains("autoCardCategory")) {
            String cardCategory = UriParamUtils.getQueryParam(uri, "autoCardCategory", null);
            cardCategory = UriParamUtils.decode(cardCategory);
            if (!TextUtils.isEmpty(cardCategory)) {
                params.autoCardCategory = cardCategory;
            }
        }

        if (isHotRankPage) {
            params.dpTargetPage = "kxksdkvideo://kxk_hot_rank_page";
        }

        if (decodeUrl.contains("ugcReqId")) {
            String ugcReqId = UriParamUtils.getParam(decodeUrl, "ugcReqId", null, uri);
            if (!TextUtils.isEmpty(ugcReqId)) {
                params.outStreamReqId = ugcReqId;
            }
        }

        ClientMixAdConfig clientMixAdConfig = null;
        // Mixed ad config is parsed from JSON only when ads are enabled. Otherwise
        // params.clientMixAdConfig stays null.
        if (AdConfigManager.getInstance().isAdEnabled() && decodeUrl.contains("clientMixAdConfig")) {
            String clientMixAdConfigStr = UriParamUtils.getQueryParam(uri, "clientMixAdConfig", null);
            clientMixAdConfigStr = UriParamUtils.decode(clientMixAdConfigStr);
            if (!TextUtils.isEmpty(clientMixAdConfigStr)) {
                clientMixAdConfig = JsonUtils.decode(clientMixAdConfigStr, ClientMixAdConfig.class);
            }
        }
        params.clientMixAdConfig = clientMixAdConfig;

        // For example, "646_" followed by the current millis. The same flag keys the FragmentParam
        // registration, the extras, and the cleanup in onDestroy.
        pageFlag = pageFrom + "_" + System.currentTimeMillis();
        params.addConfig(pageFlag);
        bundle.putString("video_detail_page_from_flag", pageFlag);

        // putExtras merges these keys into the existing extras and replaces same-named values, so
        // onCreate later reads "video_detail_page_from" as "646".
        intent.putExtras(bundle);

        // The warmup cache is tried first, then a video parsed from the URL. Preloading happens
        // only when the result has a non-empty videoId.
        OnlineVideo onlineVideo = WarmupDataManager.getInstance().getPreloadVideo(videoId);
        if (onlineVideo == null) {
            //  构造onlineVideo
            onlineVideo = WarmupDataManager.getInstance().parseOnlineVideo(decodeUrl, uri);
        }
        if (onlineVideo != null && !TextUtils.isEmpty(onlineVideo.videoId)) {
            boolean newTrace = AppConfig.isSdkMode();
            PlayerBean playerBean;
            if (newTrace) {
                playerBean = PlayerBeanFactory.createPlayerBean(onlineVideo);
            } else {
                playerBean = PlayerBeanFactory.createPlayerBean(onlineVideo);
            }

            PreloadManager.preload(playerBean);
            // Only in SDK mode is the player also prepared and its URL set as the current play URL
            // of the shared engine data.
            if (newTrace) {
                PreloadManager.prepare(playerBean);
            }
            if (newTrace) {
                VivoVideoEngineShareData.setCurrentPlayUrl(playerBean.getUriString());
            }
        }

        if (AppConfig.isDebugLog()) {
            // Logs how long building the extras from the deep link took, in debug mode only.
            long endTime = System.currentTimeMillis();
            Logger.debugFormat(TAG, "buildExtraFromDp cost: %sms", endTime - startTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userProtocolOpenEvent(UserProtocolOpenEvent event) {
        // Acts only in tid mode and while this activity is in the foreground, so a background
        // instance ignores the event.
        if (!NetWorkManager.getInstance().isTidMode()) {
            return;
        }
        if (AppStateMonitor.getInstance().isForeground(this)) {
            SmallVideoManager.getInstance().onOpenUserProtocol(event.trialType, event.popUpSrc);
        }
    }

    public VerticalViewPager.TouchListener getVerticalPagerListener() {
        if (verticalPagerListener == null) {
            // Built once and reused. Touches reach the helper only if it exists at touch time, so
            // touches before the first onResume are dropped.
            verticalPagerListener = new VerticalViewPager.TouchListener() {
                @Override
                public void onTouch(MotionEvent e) {
                    if (mulPhoneHelper != null) {
                        mulPhoneHelper.onTouchEvent(e, SmallVideoDetailUgcActivity.this);
                    }
                }
            };
        }
        return verticalPagerListener;
    }

    public void updateMulPhoneVideoId(String videoId) {
        // Ignored until onResume has created the helper.
        if (mulPhoneHelper != null) {
            mulPhoneHelper.setVideoId(videoId);
        }
    }

    public int getUgcUploaderDetailType() {
        return ugcUploaderDetailType;
    }

    public boolean handleExportBackPress() {
        // Tablets never let the export side consume back. Elsewhere the manager decides from
        // pageFrom and the moveOutMirafen value, which may be null.
        if (OrientationUtils.isTablet()) {
            return false;
        }
        return SmallVideoManager.getInstance().exportOnBackPressed(pageFrom, moveOutMirafen);
    }


    public String getTraceId() {
        // Null until the trace id callback from onCreate has fired.
        return traceId;
    }
}
