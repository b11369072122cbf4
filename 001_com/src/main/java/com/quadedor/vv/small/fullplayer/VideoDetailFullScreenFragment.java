/*
 * Hosts a full-screen vertical video pager as a fragment inside the activity's detail container.
 * The static starters pop any existing instance, post an enter event, build the fragment with an
 * argument Bundle, add or replace it in the container, and then hide the previously visible
 * BaseFragment. Setup runs in stages: onCreate registers on the event bus, readIntentData reads
 * the arguments and a shared initial item, initContentView binds views and creates a
 * DetailFeedController, and initData takes the page list and adapter from that controller,
 * requests ads and attaches the adapter after the first layout. Page-change callbacks keep
 * currentPosition, trigger load-more and pull-more, rebind the info helper, report the change and
 * insert ads. Event-bus subscribers handle auto-play, volume, feedback removal, aggregation card
 * swaps, collect and follow updates, and multi-window changes, all against the list at
 * currentPosition.
 */
package com.quadedor.vv.small.fullplayer;

import ad.OrientationUtils;
import audio.VolumeUtils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import adcontrol.AdManager;
import adcontrol.ExposureRecorder;

import aggregation.AggregationAreaScrollEvent;

import aggregationcard.AggregationCardScrollEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;

import algreport.AlgReportManager;

import commonevent.MultiWindowChangedEvent;
import events.VideoFeedbackEvent;

import autoplay.AutoPlayNextEvent;

import clickreport.ClickReporter;

import aggregation.AggregationStoreEvent;
import collection.CollectStateEvent;

import app.ad.config.AdConfigManager;
import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.CommonVerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.SmallVideoDetailLoadMoreFooterView;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.autoplay.AutoPlayGuidDialog;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeViewManager;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.manager.MovieVideoChecker;
import com.quadedor.vv.small.sdk.vvads.VvAdsFullScreenHelper;
import com.quadedor.vv.small.sdk.vvads.VvAdsManager;
import com.quadedor.vv.small.ugcsdk.view.UgcViewCache;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

import comment.CloseFullCommentEvent;

import adapter.AggregationListAdapter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventbus.EventBus;

import event.AutoScrollDismissEvent;
import events.EnterFullScreenEvent;
import events.FeedbackCloseEvent;
import event.ModeChangeEvent;
import exportevents.OperatorVolumeKeyEvent;
import events.PageLeaveEvent;
import events.PageScrollEvent;
import events.PageSelectedEvent;
import event.TouchStateEvent;
import events.VideoIdEvent;
import event.VolumeTouchEvent;

import extra.ExtraArgsProvider;

import fullscreen.ExitFullScreenEvent;
import scrollevent.PlayNextEvent;
import scrollevent.SimulateScrollCancelEvent;
import scrollevent.SimulateScrollEvent;

import gesturereport.GestureReporter;

import interest.FollowChangedEvent;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import player.FullCommentChecker;
import appevent.PlayerRestartEvent;

import record.PlayRecordManager;

import retry.RetryReporter;

import router.Router;

import app.prefs.SecurityCodeUtils;

import app.AppHolder;

import slidereport.PageSelectReporter;

import app.AppHolder;

import utils.FloatUtils;
import util.ImmersiveUtils;
import util.LayoutObserver;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;
import com.quadedor.news.base.utils.SpUtils;
import util.StatusBarUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ViewUtils2;

import videoreport.VideoReportHelper;

/**
 * 手机视频横屏Fragment
 */
public class VideoDetailFullScreenFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, SwipeToLoadLayout.OnRefreshListener, SwipeToLoadLayout.OnLoadMoreListener, SwipeToLoadLayout.OnScrollListener, ContainerView {

    private static final String TAG = "VideoDetailFullScreenFragment";
    /**
     * Tag used both to find an existing full-screen instance in the fragment manager and to
     * register the new one, so each entry replaces the previous instance instead of stacking on
     * it.
     */
    private static final String FULL_SCREEN_FRAGMENT_TAG = "ugc_full_screen_fragment_tag";

    /** When the full-screen player was last opened (ms); its pages measure the watch time from it. */
    public static volatile long sFullScreenStartTime;

    /**
     * Argument keys. The two factory methods write them. readIntentData and initContentView read
     * the orientation, channel, immersive, recommend-pager, origin, entrance, slide-direction,
     * video-source and aggregation-id entries.
     */
    public static final String PUT_SINGLE_VIDEO_AGGREGATION_ID = "single_aggregation_id";
    public static final String PUT_SINGLE_VIDEO_AGGREGATION_NAME = "single_aggregation_name";
    public static final String PUT_SINGLE_VIDEO_AGGREGATION_COVER = "aggregation_cover";
    public static final String PUT_SINGLE_VIDEO_NEED_LAST_EPISODE = "single_need_last_episode";
    public static final String PUT_SINGLE_VIDEO_CURRENT_NUM = "single_current_num";
    public static final String PUT_SINGLE_VIDEO_SELECT_VIDEO_ID = "single_video_id";
    public static final String PUT_SINGLE_VIDEO_SELECT_VIDEO_REQ_ID = "single_video_req_id";
    /**
     * Despite its name, a true value under this key makes readIntentData request SENSOR_LANDSCAPE,
     * and false requests PORTRAIT. The factory methods store their isLandScape flag here.
     */
    public static final String PUT_ARGUMENTS_LOCK_PORTRAIT = "full_screen_land_scape";

    public static final String PUT_VIDEO_CHANNEL_ID = "single_video_channel_id";
    public static final String PUT_VIDEO_IMMERSIVE = "single_video_immersive";
    public static final String PUT_VIDEO_MAIN_RECOMMEND_PAGER = "single_video_main_recommend_pager";
    public static final String PUT_VIDEO_FROM = "single_video_from";
    public static final String PUT_HOST_ENTRANCE = "key_host_entrance";

    // 滑动手势的上下滑[false:下方向，true:上方向]
    private static final String PUT_IS_SLIDE_UP = "key_is_slide_up";
    // vv自渲染视频来源
    private static final String PUT_VV_VIDEO_SOURCE = "key_video_src";
    // 本次进入全屏时选中的视频ID
    private static String pendingSelectVideoId;
    // 全屏ViewPager是否处于滑动中
    public static boolean isPagerScrolling;

    /**
     * Read from the arguments and handed to the info helper in initData.
     */
    private String channelId;

    private CommonVerticalViewPager verticalPager;
    private PagerAdapter pagerAdapter;
    /**
     * Created in initContentView as a DetailFeedController in both modes. It supplies the page
     * list, the adapter, the initial position, the list input and the load-more and pull-more
     * requests that this fragment triggers.
     */
    private DetailContainerCallback feedController;
    // 手动切屏，非手势滑动
    private boolean isProgrammaticPageChange;
    // 当前播放的视频位置
    private int currentPosition = 0;
    /**
     * Starts empty. initData replaces it with the controller's list, and feedback removal and
     * aggregation card swaps replace it with the adapter's list. currentPosition and the pager
     * index always point into whichever list is held here.
     */
    private List<SmallVideoDetailPageItem> pageItems = new ArrayList<>();
    // 是否是聚合播放
    private boolean isAggregationMode;
    private UgcSeekBarRelativeLayout seekBarLayout;
    private FullPlayerVideoInfoHelper playerDelegate;
    /**
     * Set in onPageScrolled once more than six zero-offset callbacks arrive at position 0 after a
     * drag starts. Cleared when the pager goes idle.
     */
    private boolean hasPassedScrollThreshold;
    /**
     * Set just before the pager jumps to the controller's initial index. Cleared by the first drag
     * that moves more than 30 px.
     */
    boolean isRestoringPosition = false;
    // 全屏页请求的屏幕方向
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    // 全屏播放开始时间
    public static long fullScreenStartTime;
    /**
     * Origin entrance read from the arguments and passed on to the feed controller.
     */
    private String hostEntrance = "";
    // 判断是否由手势上滑切换的视频
    private boolean isSlideUp = true;
    // 当前选中的视频ID
    private String currentVideoId = "";

    /**
     * Registered with FullPlayerTimeViewManager in onResume and unregistered in onPause, so the
     * manager only holds it while this fragment is resumed.
     */
    private FullPlayerTimeView timeView;

    /**
     * Root container; its global layout callbacks re-apply immersive mode.
     */
    private View fullScreenContainer;
    private RelativeLayout brightAndVolumeLayout;
    private ImageView brightnessIcon;
    private ImageView volumeIcon;
    private RelativeLayout brightnessSeekBarLayout;
    /**
     * The brightness and volume float views share brightnessSeekBarLayout. showBrightnessView and
     * showVolumeView make exactly one of them visible.
     */
    private BrightnessAndVolumeFloatView brightnessFloatView;
    private BrightnessAndVolumeFloatView volumeFloatView;
    /**
     * Loaded from the "already_show_auto_play_flag" preference in initData. When true,
     * handleScrollOffset still records drag times but never offers the auto-play prompt.
     */
    private boolean hasShownAutoPlayDialog;
    /**
     * Together with autoPlayNextTime and hasTriggeredAutoPlay, this drives the auto-play prompt.
     * onAutoPlayNext stamps autoPlayNextTime and re-arms the flag. handleScrollOffset stamps this
     * value on a backward drag and fires the prompt at most once per auto-advance.
     */
    private long lastScrollTime;
    private long autoPlayNextTime;
    private boolean hasTriggeredAutoPlay;
    /**
     * True only while the pager reports SCROLL_STATE_DRAGGING. handleScrollOffset uses it to
     * ignore offset changes made while the pager settles.
     */
    private boolean isPageDragging;
    /**
     * Previous pixel offset seen by handleScrollOffset. A smaller new offset while dragging counts
     * as a backward drag.
     */
    private int lastScrollOffset;
    private SwipeToLoadLayout refreshLayout;
    /**
     * Set by the controller through setPullMoreRequested. The next page selection then calls
     * pullMore even past position 1 and clears the flag.
     */
    private boolean isPullMoreRequested;
    /**
     * True only on the transition into multi-window mode. onResume and leaving multi-window clear
     * it. While it is set on API 34, applyOrientation requests no orientation.
     */
    private boolean isInMultiWindow;
    /**
     * Last multi-window state seen. Repeated "in multi-window" events do not set isInMultiWindow
     * again.
     */
    private boolean wasInMultiWindow;
    // 非电影短剧 自研广告投放 辅助类
    private VvAdsFullScreenHelper adsHelper;
    /**
     * Counts zero-offset scroll callbacks at position 0 since the last drag began.
     */
    private int scrollStepCount;
    /**
     * Makes the scroll and leave events post once per gesture. The first callback past 30 px sets
     * it, and the idle state clears it.
     */
    private boolean hasScrolledPastThreshold;
    /**
     * Set by scrollToNext before an animated move. In the code shown, only resetAutoScroll clears
     * it, and isAutoScrolling exposes it.
     */
    protected boolean isAutoScrollPending;
    /**
     * Taken from FullPlayerDataHolder, not from the arguments. Its onlineVideo feeds every
     * LoadMoreChecker call, its source key goes to the controller, and its status becomes the page
     * source of swapped aggregation videos.
     */
    private SmallVideoDetailPageItem initialPageItem;
    /**
     * Set once by the "exit_full_screen" string event. After that, applyOrientation returns at
     * once for the rest of this instance's life.
     */
    private boolean isExitingFullScreen;

    /**
     * Held here and exposed to the adapter's pages through DetailPageCallback, so every page reads
     * and writes the same lock.
     */
    private boolean isPlayerTouchLocked;

    /**
     * 进入视频全屏播放页
     */
    public static void startFullScreenFragment(FragmentActivity activity, String videoId,
                                               boolean isLandScape, String aggregationId,
                                               String aggregationName, int needLastEpisode,
                                               int currentNum, String selectVideoId,
                                               String aggregationCover, String reqId,
                                               String channelId, boolean isImmersive,
                                               boolean isMainRecommendPager, int videoFrom, String hostEntrance, boolean isSlideUp) {
        // A null activity makes the whole call a no-op. No event is posted and no start time is
        // stamped.
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // onBackPressed measures play duration from this static stamp. It is taken before any
        // transaction runs, so the time includes the fragment setup.
        fullScreenStartTime = System.currentTimeMillis();
        // Only an instance of this class counts. Any other fragment under the tag is ignored here
        // and removed later by replace.
        Fragment fragment = fragmentManager.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG);
        VideoDetailFullScreenFragment existingFragment = (fragment instanceof VideoDetailFullScreenFragment) ? (VideoDetailFullScreenFragment) fragment : null;
        if (existingFragment != null) {
            Logger.info(TAG, "Full screen is exist, pop it.");
            try {
                // popBackStack is asynchronous, so the pop is only queued ahead of the transaction
                // below. A failure is logged and the new fragment is still committed.
                fragmentManager.popBackStack();
            } catch (Exception e) {
                Logger.error(TAG, "Full screen pop error.");
            }
        }
        // Posted before the new fragment exists, so listeners react before this fragment registers
        // on the bus in onCreate.
        EventBus.getDefault().post(new EnterFullScreenEvent());
        // 记录本次全屏要播放的视频
        pendingSelectVideoId = selectVideoId;
        // Decides between add and replace. With an empty container, add is used. Otherwise replace
        // removes whatever the container holds.
        Fragment currentFragment = fragmentManager.findFragmentById(getContainerId(activity));
        VideoDetailFullScreenFragment fullScreenFragment = VideoDetailFullScreenFragment.createFullScreenFragment(videoId, isLandScape, aggregationId,
                aggregationName, needLastEpisode, currentNum, selectVideoId, aggregationCover, reqId, channelId, isImmersive, isMainRecommendPager,
                videoFrom, hostEntrance, isSlideUp);
        // commitAllowingStateLoss lets the switch happen even after the activity saved its state,
        // at the cost of losing the transaction if the state is restored.
        if (currentFragment == null) {
            // 如果当前没有Fragment，添加一个新的
            fragmentManager.beginTransaction()
                    .add(getContainerId(activity), fullScreenFragment, FULL_SCREEN_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            // 如果已有Fragment，替换为新的Fragment
            fragmentManager.beginTransaction()
                    .replace(getContainerId(activity), fullScreenFragment, FULL_SCREEN_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
        // 隐藏其余可见的非全屏界面
        hideOtherVisibleFragments(fragmentManager);
    }

    /**
     * 非详情页进入全屏播放
     *
     * @param videoId 要进入的视频Id
     * @param isLandScape 是否是横屏播放
     * @param isImmersive 是否是沉浸式流内
     * @param isMainRecommendPager 是否是推荐流内
     */
    public static void startSimpleFullScreenFragment(FragmentActivity activity, String videoId,
                                                     boolean isLandScape,
                                                     boolean isImmersive,
                                                     boolean isMainRecommendPager, int videoFrom, String hostEntrance, boolean isSlideUp, String videoSrc) {
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fullScreenStartTime = System.currentTimeMillis();
        Fragment fragment = fragmentManager.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG);
        VideoDetailFullScreenFragment existingFragment = (fragment instanceof VideoDetailFullScreenFragment) ? (VideoDetailFullScreenFragment) fragment : null;
        if (existingFragment != null) {
            Logger.info(TAG, "Full screen is exist, pop it.");
            try {
                fragmentManager.popBackStack();
            } catch (Exception e) {
                Logger.error(TAG, "Full screen pop error.");
            }
        }
        // Unlike startFullScreenFragment, this path does not set pendingSelectVideoId. The field
        // keeps its previous value, which handlePageSelected clears to null after each selection.
        EventBus.getDefault().post(new EnterFullScreenEvent());

        Fragment currentFragment = fragmentManager.findFragmentById(getContainerId(activity));
        VideoDetailFullScreenFragment fullScreenFragment = VideoDetailFullScreenFragment.createSimpleFullScreenFragment(videoId, isLandScape, isImmersive, isMainRecommendPager, videoFrom, hostEntrance, isSlideUp, videoSrc);
        if (currentFragment == null) {
            // 如果当前没有Fragment，添加一个新的
            fragmentManager.beginTransaction()
                    .add(getContainerId(activity), fullScreenFragment, FULL_SCREEN_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            // 如果已有Fragment，替换为新的Fragment
            fragmentManager.beginTransaction()
                    .replace(getContainerId(activity), fullScreenFragment, FULL_SCREEN_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
        // 隐藏其余可见的非全屏界面
        hideOtherVisibleFragments(fragmentManager);
    }

    /**
     * Picks one fragment to hide. Among the manager's fragments, the last visible BaseFragment
     * that is not this class wins. SmallVideoManager's current fragment, if visible, overrides
     * that choice. A null manager or no visible candidate does nothing.
     */
    private static void hideOtherVisibleFragments(FragmentManager manager) {
        if (manager != null) {
            BaseFragment visibleFragment = null;
            for (Fragment f : manager.getFragments()) {
                if (!(f instanceof VideoDetailFullScreenFragment) && f instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) f;
                    if (baseFragment.getUserVisiableInternal()) {
                        visibleFragment = baseFragment;
                    }
                }
            }
            Fragment playMoreVideoFragment = SmallVideoManager.getInstance()
                    .getCurrentFragment();
            if (!(playMoreVideoFragment instanceof VideoDetailFullScreenFragment) && playMoreVideoFragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) playMoreVideoFragment;
                if (baseFragment.getUserVisiableInternal()) {
                    visibleFragment = baseFragment;
                }
            }
            if (visibleFragment != null) {
                BaseFragment finalVisibleFragment = visibleFragment;
                // The three calls are handed to the main executor instead of running inline, so
                // they happen outside the caller's transaction code.
                ThreadUtils2.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        finalVisibleFragment.setHiddenByFullScreen(true);
                        finalVisibleFragment.setMenuVisibility(false);
                        finalVisibleFragment.setUserVisibleHint(false);
                    }
                });
            }
        }
    }

    /**
     * In the code shown, this is the only place that clears the flag set by scrollToNext.
     */
    public void resetAutoScroll() {
        isAutoScrollPending = false;
    }

    /**
     * The activity argument is not used. Every call returns R.id.detail_container, so both add and
     * replace target the same container.
     */
    private static int getContainerId(FragmentActivity activity) {
        return R.id.detail_container;
    }

    /**
     * Numeric values are stored as strings. For example, needLastEpisode 3 is stored as "3". The
     * video id does not go into the Bundle; it goes to currentVideoId through setDetailVideoId.
     */
    public static VideoDetailFullScreenFragment createFullScreenFragment(String id, boolean isLandScape, String aggregationId, String aggregationName, int needLastEpisode,
                                                                         int currentNum, String selectVideoId, String aggregationCover, String reqId, String channelId,
                                                                         boolean isImmersive, boolean isMainRecommendPager, int videoFrom, String hostEntrance, boolean isSlideUp) {

        VideoDetailFullScreenFragment fullScreenFragment = new VideoDetailFullScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PUT_ARGUMENTS_LOCK_PORTRAIT, isLandScape);
        bundle.putString(PUT_SINGLE_VIDEO_AGGREGATION_ID, aggregationId);
        bundle.putString(PUT_SINGLE_VIDEO_AGGREGATION_NAME, aggregationName);
        // 是否需要聚合的最后一集
        bundle.putString(PUT_SINGLE_VIDEO_NEED_LAST_EPISODE, String.valueOf(needLastEpisode));
        bundle.putString(PUT_SINGLE_VIDEO_CURRENT_NUM, String.valueOf(currentNum));
        bundle.putString(PUT_SINGLE_VIDEO_SELECT_VIDEO_ID, selectVideoId);
        bundle.putString(PUT_SINGLE_VIDEO_AGGREGATION_COVER, aggregationCover);
        bundle.putString(PUT_SINGLE_VIDEO_SELECT_VIDEO_REQ_ID, reqId);
        bundle.putString(PUT_VIDEO_CHANNEL_ID, channelId);
        bundle.putBoolean(PUT_VIDEO_IMMERSIVE, isImmersive);
        bundle.putBoolean(PUT_VIDEO_MAIN_RECOMMEND_PAGER, isMainRecommendPager);
        bundle.putInt(PUT_VIDEO_FROM, videoFrom);
        bundle.putString(PUT_HOST_ENTRANCE, hostEntrance);
        bundle.putBoolean(PUT_IS_SLIDE_UP, isSlideUp);

        fullScreenFragment.setArguments(bundle);
        fullScreenFragment.setDetailVideoId(id);

        return fullScreenFragment;
    }

    /**
     * Writes no aggregation id, so initContentView always takes the non-aggregation branch for
     * fragments built here. The video source is stored only on this path.
     */
    public static VideoDetailFullScreenFragment createSimpleFullScreenFragment(String videoId,
                                                                               boolean isLandScape,
                                                                               boolean isImmersive,
                                                                               boolean isMainRecommendPager, int videoFrom, String hostEntrance, boolean isSlideUp, String videoSrc) {
        VideoDetailFullScreenFragment fullScreenFragment = new VideoDetailFullScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PUT_ARGUMENTS_LOCK_PORTRAIT, isLandScape);
        bundle.putBoolean(PUT_VIDEO_IMMERSIVE, isImmersive);
        bundle.putBoolean(PUT_VIDEO_MAIN_RECOMMEND_PAGER, isMainRecommendPager);
        bundle.putInt(PUT_VIDEO_FROM, videoFrom);
        bundle.putString(PUT_HOST_ENTRANCE, hostEntrance);
        bundle.putBoolean(PUT_IS_SLIDE_UP, isSlideUp);
        bundle.putString(PUT_VV_VIDEO_SOURCE, videoSrc);

        fullScreenFragment.setArguments(bundle);
        fullScreenFragment.setDetailVideoId(videoId);

        return fullScreenFragment;
    }

    /** The id of the video the page opens with; the current video id until the pager binds its first item. */
    public void setDetailVideoId(String videoId) {
        // A null id is stored as an empty string. handlePageSelected treats an empty
        // currentVideoId as no previous video and skips the switch report.
        currentVideoId = videoId == null ? "" : videoId;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.video_detail_full_screen_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A separate stamp from fullScreenStartTime. It is taken when the fragment is created, not
        // when a starter is called.
        sFullScreenStartTime = System.currentTimeMillis();
        // Guarded so a repeated registration is skipped. The matching unregister is in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Play records are cleared on entry and cleared again in onDestroyView.
        PlayRecordManager.getInstance().clear();
        // Paired with notifyVideoFullScreen(false) in onDestroyView.
        SmallVideoManager.getInstance().notifyVideoFullScreen(true);
        VvAdsManager.getInstance().init();
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        if (getArguments() != null) {
            // The initial item comes from a shared holder rather than from the arguments, and it
            // can be null. Every later use of initialPageItem is null-guarded.
            initialPageItem = FullPlayerDataHolder.getInstance().getItem();
            // Feeds requestedOrientation. true selects SENSOR_LANDSCAPE, and false or a missing
            // key selects PORTRAIT.
            boolean isLandScape = getArguments().getBoolean(PUT_ARGUMENTS_LOCK_PORTRAIT);
            channelId = getArguments().getString(PUT_VIDEO_CHANNEL_ID);
            requestedOrientation = isLandScape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            isImmersive = getArguments().getBoolean(PUT_VIDEO_IMMERSIVE);
            isMainRecommendPager = getArguments().getBoolean(PUT_VIDEO_MAIN_RECOMMEND_PAGER);
            videoFrom = getArguments().getInt(PUT_VIDEO_FROM);
            hostEntrance = getArguments().getString(PUT_HOST_ENTRANCE);
            isSlideUp = getArguments().getBoolean(PUT_IS_SLIDE_UP);
            // Only the simple entry writes this key. Fragments from createFullScreenFragment get
            // "" here.
            videoSrc = getArguments().getString(PUT_VV_VIDEO_SOURCE, "");
            // initialPageItem为空时，不应去访问其中的onlineVideo
            if (initialPageItem != null) {
                ClickReporter.setLastVideo(initialPageItem.onlineVideo);
            }
        }
    }

    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    @Override
    protected void initContentView() {
        super.initContentView();
        Bundle args = getArguments();
        // With no arguments, no views are bound and no controller is created.
        if (args == null) {
            return;
        }

        verticalPager = findContentViewById(R.id.vertical_scroll_view_pager);
        FragmentActivity activity = getActivity();
        // The slide listener is passed through only when the host is SmallVideoDetailUgcActivity.
        // Other hosts get a pager without it.
        if (activity instanceof SmallVideoDetailUgcActivity) {
            SmallVideoDetailUgcActivity smallVideoDetailActivity = (SmallVideoDetailUgcActivity) activity;
            // 透传监听器 设置给viewpager
            if (verticalPager != null) {
                verticalPager.setSlideEventListener(smallVideoDetailActivity.getVerticalPagerListener());
            }
        }

        String aggregationId = args.getString(PUT_SINGLE_VIDEO_AGGREGATION_ID);
        // A null or empty aggregation id means non-aggregation mode. Both branches build and
        // configure the controller identically. Only isAggregationMode differs, and it gates
        // handleScrollOffset and is passed to playerDelegate.init.
        if (TextUtils.isEmpty(aggregationId)) {
            isAggregationMode = false;
            feedController = new DetailFeedController(getActivity(), this, initialPageItem != null ? initialPageItem.getSourceKey() : null);
            ((DetailFeedController) feedController).setVideoFrom(videoFrom);
            ((DetailFeedController) feedController).setHostEntrance(hostEntrance);
            ((DetailFeedController) feedController).setImmersive(isImmersive);
            ((DetailFeedController) feedController).setMainRecommendPager(isMainRecommendPager);
        } else {
            isAggregationMode = true;
            feedController = new DetailFeedController(getActivity(), this, initialPageItem != null ? initialPageItem.getSourceKey() : null);
            ((DetailFeedController) feedController).setVideoFrom(videoFrom);
            ((DetailFeedController) feedController).setHostEntrance(hostEntrance);
            ((DetailFeedController) feedController).setImmersive(isImmersive);
            ((DetailFeedController) feedController).setMainRecommendPager(isMainRecommendPager);
        }
        refreshLayout = findContentViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is turned off below, so only the footer's load-more gesture is active.
        // initData enables load-more only when LoadMoreChecker allows it.
        refreshLayout.setHeaderSwipeStyle(1);
        refreshLayout.setHeaderInitialPosition(ResourceUtils.getDimensionPixelSize(
                R.dimen.kxk_sdk_detail_refresh_header_initial_position));
        refreshLayout.setRefreshEnabled(false);
        // The footer's dismiss duration below uses the same 1000 ms, so the footer hides in step
        // with the load-more completion delay.
        refreshLayout.setLoadMoreCompleteDelayDuration(1000);
        refreshLayout.setOnScrollListener(this);
        View footerView = refreshLayout.getFooterView();
        if (footerView instanceof SmallVideoDetailLoadMoreFooterView) {
            ((SmallVideoDetailLoadMoreFooterView) footerView).setDismissDuration(1000);
        }
        // 进度条控件
        seekBarLayout = findContentViewById(R.id.ugc_full_player_seek_bar_layout);
        // Created here but only initialised and bound in initData when the page list is non-empty.
        playerDelegate = new FullPlayerVideoInfoHelper();

        // 播放总时长控件
        timeView = findContentViewById(R.id.ugc_full_player_time_view);

        fullScreenContainer = findContentViewById(R.id.player_full_screen_container);
        brightAndVolumeLayout = findContentViewById(R.id.ugc_full_player_bright_and_volume);

        // 亮度或者音量图标
        brightnessIcon = findContentViewById(R.id.full_view_iv_brightness);
        volumeIcon = findContentViewById(R.id.full_view_iv_volume);

        // 滑动条控件
        brightnessSeekBarLayout = findContentViewById(R.id.ugc_full_player_bright_seekbar);
        brightnessFloatView = findContentViewById(R.id.ugc_full_player_bright_seekber);
        volumeFloatView = findContentViewById(R.id.ugc_full_player_volume_seekber);

        // Volume key events are ignored until this is assigned.
        volumeKeyHandler = new DetailController(getContext());
        attachVolumeIcon();
        initListener();
        initErrorButton();
        initRefreshButton();

        // The context is cast to Activity, so the fragment must be attached to an activity here.
        WindowUtils.setFullScreenWindow((Activity) getContext(), true);
        // 全面屏
        new LayoutObserver().observe(fullScreenContainer, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ImmersiveUtils.enterImmersive(VideoDetailFullScreenFragment.this.getActivity());
            }
        });
        ImmersiveUtils.enterImmersive(getActivity());
        ScreenUtils.adaptScreen(getActivity());
    }

    private void initListener() {
        // Runs before any listener is attached, so the immersive helper is prepared before any
        // touch can arrive.
        ImmersiveUtils.prepare(getActivity());

        // 绑定点击事件
        brightnessIcon.setOnClickListener(this::onBrightnessIconClick);
        volumeIcon.setOnClickListener(this::onVolumeIconClick);

        // 绑定长按事件
        brightnessIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
            @Override
            public boolean onLongClick(View v) {
                VideoDetailFullScreenFragment.this.updatePlayerVideoId();

                // 显示亮度视图
                VideoDetailFullScreenFragment.this.showBrightnessView();

                EventBus.getDefault().post(new TouchStateEvent(true));

                if (VideoDetailFullScreenFragment.this.brightnessFloatView != null
                        && VideoDetailFullScreenFragment.this.brightnessFloatView.getSeekBar() != null) {
                    VideoDetailFullScreenFragment.this.brightnessFloatView.getSeekBar().setTouchingProgressBar(true);
                }

                PlayerTracker.getInstance().onIconTouch();
                return true;
            }
        });
        // Same as the brightness long press, but it also pauses the player, like a volume click.
        volumeIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
            @Override
            public boolean onLongClick(View v) {
                VideoDetailFullScreenFragment.this.updatePlayerVideoId();

                // 显示音量视图
                VideoDetailFullScreenFragment.this.showVolumeView();

                EventBus.getDefault().post(new TouchStateEvent(true));

                if (VideoDetailFullScreenFragment.this.volumeFloatView != null
                        && VideoDetailFullScreenFragment.this.volumeFloatView.getSeekBar() != null) {
                    VideoDetailFullScreenFragment.this.volumeFloatView.getSeekBar().setTouchingProgressBar(true);
                }
                PlayerTracker.getInstance().onIconTouch();

                VideoDetailFullScreenFragment.this.pausePlayer();
                return true;
            }
        });
    }

    private void initErrorButton() {
        // The error button is null-checked, so it may be absent from the layout.
        TextView errorButton = findContentViewById(R.id.err_btn);
        if (errorButton != null) {
            errorButton.setOnClickListener(this::onErrorButtonClick);
        }
    }

    private void initRefreshButton() {
        TextView refreshButton = findContentViewById(R.id.btn_refresh);
        refreshButton.setTypeface(FontTypeFaceUtils.getTypefaceByWeightAndWidth(70, 0));
        refreshButton.setOnClickListener(this::onRefreshButtonClick);
    }

    private void onErrorButtonClick(View view) {
        // The error button and the refresh button report different codes to RetryReporter but
        // share the same retry path.
        RetryReporter.report("1");
        onErrorRefresh();
    }

    private void onRefreshButtonClick(View view) {
        RetryReporter.report("3");
        onErrorRefresh();
    }

    private void showAutoPlayDialog(long lastScrollTime) {
        // Both checks run on every call, so both preference counters advance even when only one of
        // them decides to show the dialog.
        boolean fiveTimes = VideoDetailFullScreenFragment.this.checkFiveTimesAutoPlay();
        boolean OneDayTwoTimes = VideoDetailFullScreenFragment.this.checkOneDayAutoPlay(lastScrollTime);

        Logger.debug(TAG, "showAutoPlayDialog five : " + fiveTimes + ", oneDay : " + OneDayTwoTimes);
        // The dialog is built from the pager's current item. Once shown, the stored flag makes
        // initData load hasShownAutoPlayDialog as true on later entries.
        if (this.pageItems != null && this.pageItems.get(this.verticalPager.getCurrentItem()) != null
                && (fiveTimes || OneDayTwoTimes)) {
            OnlineVideo onlineVideo = this.pageItems.get(this.verticalPager.getCurrentItem()).getOnlineVideo();
            new AutoPlayGuidDialog().showAsync(this.getFragmentManager(), VideoDetailFullScreenFragment.this::openAutoPlaySetting, onlineVideo);
            AppHolder.getInstance()
                    .getPreferences()
                    .putBoolean("already_show_auto_play_flag", true);
        }
    }

    /**
     * The count is read through SpUtils and written through the app preferences. Trace: a stored 0
     * writes 1 and returns false. A stored 4 writes 5 and returns true. A stored 5 or more
     * increments past 5, writes nothing and returns false.
     */
    private boolean checkFiveTimesAutoPlay() {
        boolean result = false;
        int fiveTimesUp = SpUtils.getInt("five_time_ok_for_auto_play_dialog", 0);

        // 计数到第五次时弹窗
        if (++fiveTimesUp == 5) {
            AppHolder.getInstance()
                    .getPreferences()
                    .putInt("five_time_ok_for_auto_play_dialog", fiveTimesUp);
            result = true;
        } else if (fiveTimesUp < 5) {
            AppHolder.getInstance()
                    .getPreferences()
                    .putInt("five_time_ok_for_auto_play_dialog", fiveTimesUp);
        }
        return result;
    }

    /**
     * The stored value has the form "time*count" and defaults to "0*0". A count of 0 saves "now*1"
     * and returns false. A count of 1 returns true only when now is later than the stored time by
     * less than 86,400,000 ms. For example, "1000*1" with now 5000 saves "5000*2" and returns
     * true.
     */
    private boolean checkOneDayAutoPlay(long lastScrollTime) {
        boolean result = false;
        String dayTwoTime = AppHolder.getInstance()
                .getPreferences()
                .getString("one_day_two_time_ok_for_auto_play_dialog", "0*0");
        // 格式：时间*次数
        String[] timeAndStatus = dayTwoTime.split("\\*");

        long pastTime = FloatUtils.parseLong(timeAndStatus[0], 0L);
        // With a count of 2 or more, neither branch runs. Nothing is saved and the result stays
        // false.
        int timesTwo = FloatUtils.parseInt(timeAndStatus[1], 0);

        if (timesTwo == 0) {
            // 保存第一次的时间
            saveAutoPlayRecord(lastScrollTime, timesTwo, true);
            return result;
        } else if (timesTwo == 1){
            // 判断距上次记录是否在一天之内
            if (lastScrollTime > pastTime
                    && Math.abs(lastScrollTime - pastTime) < 1000 * 60 * 60 * 24) {
                saveAutoPlayRecord(lastScrollTime, timesTwo, true);
                result = true;
            } else {
                saveAutoPlayRecord(lastScrollTime, timesTwo, false);
            }
        }
        return result;
    }

    private void saveAutoPlayRecord(long lastScrollTime, int timesTwo, boolean isContinuousTwo) {
        // Example: lastScrollTime 5000 and timesTwo 1 give "5000*2" when isContinuousTwo is true
        // and "5000*1" when it is false.
        String timeAndStatus = lastScrollTime + "*"+ (isContinuousTwo ? (timesTwo + 1) : timesTwo);
        AppHolder.getInstance()
                .getPreferences()
                .putString("one_day_two_time_ok_for_auto_play_dialog", timeAndStatus);
    }

    @Override
    protected void initData() {
        super.initData();
        // The list and adapter must come from the controller before initAds, which looks at the
        // first page item.
        pageItems = feedController.getPageItems();
        pagerAdapter = feedController.getPagerAdapter();
        // 初始化自研广告
        initAds();
        // The refresh and touch-lock callbacks exist only on SmallVideoDetailViewAdapter. With
        // another adapter type, neither is installed.
        if (pagerAdapter instanceof SmallVideoDetailViewAdapter) {
            ((SmallVideoDetailViewAdapter) pagerAdapter).setAdapterListener(new SmallVideoDetailViewAdapter.AdapterRefreshListener() {
                @Override
                public void onAdapterRefresh(boolean isRefreshList) {
                    // A full list refresh resets the direction to up before it is pushed to the
                    // control view.
                    if (isRefreshList) {
                        isSlideUp = true;
                    }
                    SmallPlayControlView smallPlayControlView = VideoDetailFullScreenFragment.this.getControlView();
                    if (smallPlayControlView != null) {
                        smallPlayControlView.setIsSlideUp(isSlideUp);
                    }
                }
            });
            ((SmallVideoDetailViewAdapter) pagerAdapter).setDetailCallback(new DetailPageCallback() {
                @Override
                public boolean isTouchLocked() {
                    return isPlayerTouchLocked;
                }
                @Override
                public void setTouchLocked(boolean b) {
                    isPlayerTouchLocked = b;
                }
            });
        }
        verticalPager.setMaxSettleDuration(800);
        verticalPager.setCreateItemAnim(false);
        verticalPager.setOnPageChangeListener(this);
        ViewTreeObserver observer = verticalPager.getViewTreeObserver();
        // The adapter is set only after the pager's first layout. The listener removes itself
        // first, so this runs exactly once.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                verticalPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                verticalPager.setAdapter(pagerAdapter);

                int pendingIndex = feedController.getInitialPosition();
                // A negative initial position leaves the pager at index 0. Ads are then refreshed
                // for position 0 whatever the restored index is.
                if (pendingIndex >= 0) {
                    isRestoringPosition = true;
                    verticalPager.setCurrentItem(pendingIndex, false);
                    updateAdsForPosition(0);
                }

            }
        });
        // This first load-more is issued before the empty-list check below, so it is requested
        // even when the list is empty.
        if (LoadMoreChecker.canLoadMore(initialPageItem != null ? initialPageItem.onlineVideo : null, videoFrom)) {
            feedController.loadMore(1);
        }
        hasShownAutoPlayDialog = AppHolder.getInstance()
                .getPreferences()
                .getBoolean("already_show_auto_play_flag", false);
        // With an empty list, the pager stays touch-locked at its previous state, load-more stays
        // disabled, the helper is not bound and currentVideoId keeps the id passed to
        // setDetailVideoId.
        if (ListUtils.isEmpty(pageItems)) {
            return;
        }
        verticalPager.setForbiddenTouch(false);
        refreshLayout.setLoadMoreEnabled(LoadMoreChecker.canLoadMore(initialPageItem != null ? initialPageItem.onlineVideo : null, videoFrom));
        // 代理类，初始化一些数据
        if (playerDelegate != null) {
            playerDelegate.init(getContext(), isAggregationMode);
            playerDelegate.setChannelId(channelId);
            // The last argument is true only for an immersive feed that is not the recommend
            // pager.
            playerDelegate.bindItem(pageItems.get(0), isImmersive, isMainRecommendPager, videoFrom, isImmersive && !isMainRecommendPager);
        }
        SmallVideoDetailPageItem item = pageItems.get(0);
        if (item != null) {
            // Overrides the id from setDetailVideoId with the first item's key. This becomes the
            // baseline for the first switch report.
            currentVideoId = item.getVideoKey();
        }
    }

    /**
     * The security code is set on VvAdsManager before any of the skip checks, so it is set even
     * when no ads are requested.
     */
    private void initAds() {
        String appstoreSecurityCode = null;
        if (getContext() != null) {
            appstoreSecurityCode = SecurityCodeUtils.getSecurityCode(getContext());
        }
        VvAdsManager.getInstance().setSecurityCode(appstoreSecurityCode);
        SmallVideoDetailPageItem item = null;
        if (!ListUtils.isEmpty(pageItems)) {
            item = pageItems.get(0);
        }
        OnlineVideo onlineVideo = item != null ? item.getOnlineVideo() : null;
        // Ads are skipped when the first video is a movie, when ads are banned for videoFrom, when
        // ads are disabled, or when ad material is limited. In each of these cases adsHelper stays
        // null, so later ad insertion and removal do nothing.
        if (MovieVideoChecker.isMovie(onlineVideo)) {
            return;
        }
        if (AdManager.getInstance().isAdBanned(videoFrom)) {
            return;
        }
        if (!AdConfigManager.getInstance().isAdEnabled()) {
            return;
        }

        boolean limitAdMaterialFeatures = ConfigReader.isAdMaterialLimited();
        if (limitAdMaterialFeatures) {
            return;
        }

        adsHelper = new VvAdsFullScreenHelper(videoFrom, ExtraArgsProvider.getExtraArgs(), videoSrc);

        AdsInput input = new AdsInput();
        input.recommendType = 1;
        input.appId = AppConfig2.get(videoFrom).adSmallVideoPosition;
        input.appstoreSecurityCode = appstoreSecurityCode;
        // 自研广告逻辑
        adsHelper.requestAds(input, feedController.getVideoListInput());
    }

    /**
     * Refreshes the helper's list input from the controller, then inserts ads around position
     * directly into pageItems and the adapter. Nothing happens when material is limited or no
     * helper exists.
     */
    public void updateAdsForPosition(int position) {
        if (ConfigReader.isAdMaterialLimited()) {
            return;
        }
        if (feedController != null) {
            VideoListInput videoListInput = feedController.getVideoListInput();
            if (adsHelper != null) {
                adsHelper.updateVideoListInput(videoListInput);
                adsHelper.insertAds(position, pageItems, pagerAdapter);
            }
        }
    }


    protected SmallVideoDetailPageItem getPageItem(int position) {
        // Out-of-range or empty input logs a warning and returns null. Callers must treat null as
        // no page.
        if (ListUtils.isEmpty(pageItems) || position < 0 || position >= pageItems.size()) {
            Logger.warn(TAG, "getCurrentItem position : ", position, " for error");
            return null;
        }
        return pageItems.get(position);
    }

    @Override
    protected void onErrorRefresh() {
        // Offline, a retry does nothing. Online, resetOrientation only shows the error page with
        // -1.
        if (NetworkUtils.isConnected()) {
            resetOrientation();
        }
    }

    public void reportVideoAlgData(int position) {

        // Positions at or beyond the list size return without reporting.
        if (ListUtils.isEmpty(pageItems) || pageItems.size() <= position) {
            return;
        }
        SmallVideoDetailPageItem pageItem = pageItems.get(position);
        if (pageItem == null) {
            return;
        }
        OnlineVideo onlineVideo = pageItem.getOnlineVideo();
        if (onlineVideo == null) {
            return;
        }
        AlgVideoData algVideoData = new AlgVideoData();
        algVideoData.itemId = onlineVideo.videoId;
        algVideoData.reqId = onlineVideo.ugcReqId;
        algVideoData.traceId = onlineVideo.traceId;
        algVideoData.sceneType = onlineVideo.sceneType;
        algVideoData.partnerVideoId = onlineVideo.partnerVideoId;
        algVideoData.hostSource = onlineVideo.hostSource;
        algVideoData.videoType = onlineVideo.videoType;
        algVideoData.hostEntrance = onlineVideo.hostEntrance;
        algVideoData.src = onlineVideo.src;
        algVideoData.isFirstVideo = onlineVideo.isFirstVideo;
        // Ad items are reported as 1 and all other items as 0.
        algVideoData.isAdContent = onlineVideo.isAdsType() ? 1 : 0;

        AlgReportManager.getInstance().report(algVideoData);

        String currentHostEntrance = onlineVideo.hostEntrance;
        // An empty host entrance leaves the previously stored one in place.
        if(!TextUtils.isEmpty(currentHostEntrance)){
            ExtraArgsProvider.setHostEntrance(currentHostEntrance);
        }

        // 用第一个item标识流内曝光状态
        SmallVideoDetailPageItem item = pageItems.get(0);
        if (item != null) {
            ExposureRecorder.getInstance().markFirstItem(item.getVideoKey());
        }
    }

    private void postVideoInfoEvent() {
        if (ListUtils.isEmpty(pageItems)) {
            return;
        }
        // Uses the pager's current index, not currentPosition. The two can differ between a pager
        // change and its onPageSelected callback.
        int currentItem = verticalPager.getCurrentItem();
        SmallVideoDetailPageItem pageItem = pageItems.get(currentItem);
        if (pageItem == null) {
            return;
        }
        OnlineVideo onlineVideo = pageItem.getOnlineVideo();
        if (onlineVideo == null) {
            return;
        }
        PlayerRestartEvent event = new PlayerRestartEvent(pageItem.getVideoKey());
        event.sceneType = onlineVideo.sceneType;
        event.status = pageItem.status;
        EventBus.getDefault().post(event);
    }

    /**
     * Reads currentVideoId when it runs, so it posts the id that is current at that moment, not
     * the id from when it was scheduled. Both onDestroyView and onDestroy remove it from the
     * pager.
     */
    private Runnable postVideoIdRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new VideoIdEvent(currentVideoId));
        }
    };

    @Override
    public void onPageScrollStateChanged(int state) {
        // A new drag resets the zero-offset counter. Any state other than dragging, including
        // settling, clears isPageDragging.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            scrollStepCount = 0;
            isPageDragging = true;
        } else {
            isPageDragging = false;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            hasScrolledPastThreshold = false;
            isPageDragging = false;
            hasPassedScrollThreshold = false;
            isPagerScrolling = false;
            // The controller is told about an idle pager only when the current page is the first
            // one.
            if (currentPosition == 0) {
                feedController.onScrollIdle(currentPosition, false);
            }
        } else {
            // The static flag stays true through both dragging and settling, and only idle clears
            // it.
            isPagerScrolling = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Counts callbacks at rest on page 0. The check runs before the increment, so the flag is
        // set on the eighth such callback: the seventh sees 6 and the eighth sees 7.
        if (position == 0 && positionOffsetPixels == 0) {
            if (scrollStepCount > 6 && !hasPassedScrollThreshold) {
                hasPassedScrollThreshold = true;
            }
            scrollStepCount++;
        }
        // Uses currentVideoId as it stands when the drag passes 30 px, so the scroll and leave
        // events name the video being left.
        if (positionOffsetPixels > 30 && !hasScrolledPastThreshold) {
            hasScrolledPastThreshold = true;
            EventBus.getDefault().post(new PageScrollEvent(currentVideoId));
            EventBus.getDefault().post(new PageLeaveEvent(currentVideoId));
            isRestoringPosition = false;
        }
        // The backward-drag prompt logic runs only in aggregation mode.
        if (isAggregationMode) {
            handleScrollOffset(positionOffsetPixels);
        }
    }

    public boolean isAutoScrolling() {
        return isAutoScrollPending;
    }

    @Override
    public void onPageSelected(int position) {
        handlePageSelected(position);
    }

    private void handlePageSelected(int position) {
        // 不再显示横向滑动手势引导
        AppHolder.getInstance().getPreferences().putBoolean("sp_show_ugc_gesture_guide_slide_horizontal", false);
        // Must run before currentPosition is overwritten. Moving from 3 to 4 gives true, and
        // moving from 4 to 3 gives false.
        isSlideUp = currentPosition < position;
        if (!ListUtils.isEmpty(pageItems) && pageItems.size() > currentPosition) {
            SmallVideoDetailPageItem item = pageItems.get(currentPosition);
            if (item != null) {
                // 上报离开的页面
                PageSelectReporter.report(getPageLink(), item.getOnlineVideo(), isProgrammaticPageChange, isSlideUp);
            }
        }
        isProgrammaticPageChange = false;

        // 更新当前viewpager的position的值
        this.currentPosition = position;
        feedController.setCurrentPosition(position);

        // 滑动到还剩2个的时候就加载更多
        if (pagerAdapter.getCount() - position <= 2) {
            if (LoadMoreChecker.canLoadMore(initialPageItem != null ? initialPageItem.onlineVideo : null, videoFrom)) {
                Logger.debug(TAG, "Start prev load more.");
                feedController.loadMore(2);
            }
        }
        // Pull-more runs at positions 0 and 1, or once after the controller asks for it.
        if (position <= 1 || isPullMoreRequested) {
            Logger.debug(TAG, "Start prev pull more.");
            feedController.pullMore(4);
            isPullMoreRequested = false;
        }
        OnlineVideo currentOnlineVideo = null;
        String videoId = null;
        if (!ListUtils.isEmpty(pageItems) && pageItems.size() > position) {
            SmallVideoDetailPageItem item = pageItems.get(position);
            if (item != null) {
                currentOnlineVideo = item.getOnlineVideo();
                if (currentOnlineVideo != null) {
                    videoId = currentOnlineVideo.getVideoId();
                }
            }
            if (playerDelegate != null) {
                // Runs for any in-range position, even when the item there is null, so the helper
                // receives whatever the list holds.
                playerDelegate.bindItem(item, isImmersive, isMainRecommendPager, videoFrom, isImmersive && !isMainRecommendPager);
            }
        }

        // No switch is reported when the previous id is empty, when the id did not change, or when
        // the pager reports it got stuck while scrolling.
        if (!verticalPager.isStuckWhenScroll() && !TextUtils.isEmpty(currentVideoId) && !currentVideoId.equals(videoId)) {
            reportVideoSwitch(position, false);
        }
        // 记录当前视频ID，用于下次验证
        currentVideoId = videoId;
        Logger.debug("AutoScrollManager", "VideoDetailFullScreenFragment onPageSelected:" + currentVideoId);
        if (!TextUtils.equals(currentVideoId, HostEntranceManager.getInstance().getRecordedVideoId(currentOnlineVideo))){
            HostEntranceManager.getInstance().record(currentOnlineVideo);
        }
        if (!ListUtils.isEmpty(pageItems) && pageItems.size() > position) {
            int preParams = position - 1;
            // The page before the new one becomes the last-video context for click reports.
            // Position 0 leaves it unchanged.
            if (preParams >= 0) {
                SmallVideoDetailPageItem item = pageItems.get(preParams);
                if (item != null) {
                    ClickReporter.setLastVideo(item.getOnlineVideo());
                }
            }
        }
        reportVideoAlgData(position);
        // 非进入时选中的视频才广播出去
        if (StringUtils2.isEmpty(pendingSelectVideoId) || !pendingSelectVideoId.equals(currentVideoId)) {
            EventBus.getDefault().post(new PageSelectedEvent(currentVideoId));
        }
        FragmentActivity activity = getActivity();

        if (activity instanceof SmallVideoDetailUgcActivity) {
            SmallVideoDetailUgcActivity ugcActivity = (SmallVideoDetailUgcActivity) activity;
            ugcActivity.updateMulPhoneVideoId(currentVideoId);
        }
        updateAdsForPosition(position);

        pendingSelectVideoId = null;
    }

    private void pausePlayer() {
        VideoDetailDelegate player = getFullScreenPlayer();
        if (player != null) {
            player.pause();
        }
    }

    private void restorePlayerAfterComment() {
        // The helper is reset only when FullCommentChecker says the player should be restored for
        // this context.
        if (!FullCommentChecker.getInstance().shouldRestore(getContext())) {
            return;
        }
        if (playerDelegate != null) {
            playerDelegate.reset();
        }
    }

    /**
     * Set from the arguments in readIntentData and passed to the controller, the info helper, the
     * load-more checks and the ad checks.
     */
    public int videoFrom;
    private String videoSrc;
    public boolean isImmersive; // 是否是沉浸式流内
    public boolean isMainRecommendPager; // 是否是推荐流内

    private void resetOrientation() {
        // Despite its name, this only shows the error page with -1 and does not touch the
        // orientation.
        showErrorPage(-1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Event-bus registration ends here with the view, not in onDestroy, so subscribers stop
        // firing once the view is gone.
        PlayRecordManager.getInstance().clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (verticalPager != null) {
            verticalPager.removeCallbacks(postVideoIdRunnable);
            verticalPager.setOnPageChangeListener(null);
        }
        if (refreshLayout!= null) {
            refreshLayout.setOnScrollListener(null);
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.setOnLoadMoreListener(null);
        }

        UgcViewCache.getInstance().release();
        // Restores a black navigation bar for the screen underneath.
        ImmersiveUtils.setNavigationBarColor(getActivity(), Color.BLACK);

        SmallVideoManager.getInstance().notifyVideoFullScreen(false);

        Activity activity = getActivity();
        // The layout-stable and fullscreen UI flags are restored only for a live activity that has
        // a navigation bar.
        if (activity != null && !activity.isFinishing()) {
            if (ImmersiveUtils.hasNavigationBar(activity)) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The full-screen flag and brightness are undone at destroy rather than with the view.
        OrientationUtils.setFullScreen(false);
        BrightnessUtils.restore(this.getActivity());
        if (verticalPager != null) {
            // Removed again here, since the pager reference outlives onDestroyView.
            verticalPager.removeCallbacks(postVideoIdRunnable);
        }
        if (playerDelegate != null) {
            playerDelegate.reset();
        }

        // Clears the last-video context that readIntentData and handlePageSelected set.
        ClickReporter.setLastVideo(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNextVideo(PlayNextEvent event) {
        Logger.debug(TAG, "onPlayNextVideo");
        // Events meant for another activity are ignored, matched by the activity's hash code.
        if (getActivity().hashCode() != event.activityHash) {
            return;
        }
        playNextVideo();
    }

    /**
     * 自动播放下一个视频
     */
    private void playNextVideo() {
        // Blocked entirely while OrientationUtils forbids scrolling.
        if (!OrientationUtils.isScrollAllowed()) {
            return;
        }
        if (pagerAdapter instanceof SmallVideoDetailViewAdapter && verticalPager != null) {
            Logger.debug(TAG, "playNextVideo, start");
            int nextIndex = currentPosition + 1;
            // Nothing happens on the last page. Unlike scrollToNext, this does not set
            // isAutoScrollPending, but it does mark the adapter as auto-playing.
            if (nextIndex < pagerAdapter.getCount()) {
                isProgrammaticPageChange = true;
                ((SmallVideoDetailViewAdapter)pagerAdapter).setAutoPlay(true);
                verticalPager.setCurrentItem(nextIndex, true);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Called by the refresh layout's footer and by checkLoadMoreAfterFeedback, under the same
        // LoadMoreChecker gate as the other load-more calls.
        if (LoadMoreChecker.canLoadMore(initialPageItem != null ? initialPageItem.onlineVideo : null, videoFrom)) {
            feedController.loadMore(1);
        }
    }

    /**
     * 刷新当前视频的收藏状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCollectedState(CollectStateEvent event) {
        OnlineVideo currentOnlineVideo = getCurrentVideo();
        if (currentOnlineVideo == null) {
            return;
        }
        PlayletBean playletBean = currentOnlineVideo.playletBean;
        // A video in a playlet matches on the playlet id. For example, an event id "p1" updates a
        // video whose playletBean id is "p1", even though the video id differs.
        String currentPlayletBeanId = playletBean != null ? playletBean.playletId : currentOnlineVideo.videoId;
        if (!TextUtils.equals(currentPlayletBeanId, event.id)) {
            return;
        }

        boolean collected = event.collected;
        int collectCount = event.collectCount;
        currentOnlineVideo.setUserCollected(collected ? 1 : 0);
        currentOnlineVideo.setCollectCount(collectCount);

        if (playerDelegate != null) {
            playerDelegate.updateCollectState(currentOnlineVideo);
        }
    }

    /**
     * 刷新列表中同一作者视频的关注状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpInterestEvent(FollowChangedEvent event) {
        // Follow state is updated only when the adapter is an AggregationListAdapter. Other
        // adapters are left as they are.
        if (!(pagerAdapter instanceof AggregationListAdapter)) {
            return;
        }

        List<SmallVideoDetailPageItem> pageDetailList = ((AggregationListAdapter) pagerAdapter).getPageItems();

        String userId = event.userId;
        boolean isFollowed = event.followed;
        int state = isFollowed ? 1 : 0;
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(pageDetailList)) {
            return;
        }

        for (SmallVideoDetailPageItem item : pageDetailList) {
            OnlineVideo onlineVideo = item.getOnlineVideo();
            if (onlineVideo == null || !userId.equals(onlineVideo.userId)) {
                continue;
            }
            // Every item by the same user is updated, not only the current one. An unfollow also
            // clears the user tag to 0.
            onlineVideo.setFollowed(state);
            if (state == 0) {
                onlineVideo.setUserTag(0);
            }
        }
    }

    /**
     * 聚合视频切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAggregationStore(AggregationStoreEvent event) {
        feedController.changeAggregationStore(event);
    }
    /**
     * 是否禁止上下滑动屏幕
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouldScrollViewPage(TouchStateEvent event) {
        if (verticalPager == null) {
            return;
        }
        // The pager's touch lock follows the event, so a TouchStateEvent posted by the icon long
        // presses reaches the pager here.
        verticalPager.setForbiddenTouch(event.isForbiddenTouch());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollCancelEvent(SimulateScrollCancelEvent event) {
        if (verticalPager == null) {
            return;
        }
        verticalPager.simulateScrollCancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollEvent(SimulateScrollEvent event) {
        if (verticalPager == null) {
            return;
        }
        // Disabled events are ignored. Distance and duration come from the event.
        if (!event.enabled) {
            return;
        }
        verticalPager.simulateScrollUp(event.distance, 0, 0, event.duration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseFullCommentViewEvent(CloseFullCommentEvent event) {
        restorePlayerAfterComment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Every String posted on the bus reaches this method. Only "exit_full_screen" changes
        // state, and that change is never reversed.
        if (TextUtils.equals(event, "exit_full_screen")) {
            isExitingFullScreen = true;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-requests the fragment's orientation after each configuration change, under
        // applyOrientation's gates.
        applyOrientation();
    }

    private void applyOrientation() {
        // Gates in order: exiting full screen, entering multi-window on API 34, hidden from the
        // user, and detached from an activity. Any one of them skips the request.
        if (isExitingFullScreen) {
            return;
        }
        // 刚进入多窗口模式时，Android 14 上不设置方向
        if (isInMultiWindow && Build.VERSION.SDK_INT == 34) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }

        Activity currentActivity = getActivity();
        if (currentActivity == null){
            return;
        }

        // An orientation is requested only when the activity's current request differs, so
        // repeated calls do not re-request the same orientation.
        if (currentActivity.getRequestedOrientation() != requestedOrientation) {
            OrientationUtils.setRequestedOrientation(getActivity(), requestedOrientation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The seek bar layout stays registered with SeekBarManager. Only the time view is cleared.
        if (timeView != null) {
            FullPlayerTimeViewManager.getInstance().setTimeView(null);
        }
    }

    /**
     * 返回键回调
     */
    @Override
    public boolean onBackPressed() {
        // Back is always consumed. Leaving full screen is signalled through ExitFullScreenEvent,
        // not through the default back handling. With an empty list, nothing is reported, but
        // the exit event is still posted.
        if (verticalPager != null && feedController != null) {
            // This local shadows the field. Back uses the pager's index and the controller's
            // getDataList, not pageItems.
            int currentPosition = verticalPager.getCurrentItem();

            List<SmallVideoDetailPageItem> pageItems = feedController.getDataList();
            if (ListUtils.isEmpty(pageItems)) {
                EventBus.getDefault().post(new ExitFullScreenEvent("3"));
                return true;
            }
            if (currentPosition < pageItems.size()) {
                SmallVideoDetailPageItem item = pageItems.get(currentPosition);
                if (item != null) {
                    OnlineVideo video = item.getOnlineVideo();
                    if (video != null) {
                        // 上报全屏视频的退出行为
                        long playDuration = System.currentTimeMillis() - fullScreenStartTime;
                        // Duration is in whole seconds from the static start stamp. For example,
                        // 12,345 ms is reported as "12".
                        VideoReportHelper.reportExit(video.getVideoId(), "3", String.valueOf(playDuration / 1000), video.userId, video.getUpSource());
                    }
                }
            }
            EventBus.getDefault().post(new ExitFullScreenEvent("3"));
        }
        return true;
    }

    public VideoListInput getVideoListInput() {
        // Returns null when initContentView created no controller.
        if (feedController == null) {
            return null;
        }
        return feedController.getVideoListInput();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs before isInMultiWindow is cleared at the end of this method, so the API 34 skip
        // still applies to this call.
        applyOrientation();
        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            // The activity's own seek bar is hidden so that only this fragment's seek bar shows.
            View activitySeekBar = currentActivity.findViewById(R.id.ugc_video_activity_seek_bar);
            if (activitySeekBar != null) {
                // 隐藏Activity中的SeekBar
                ViewUtils2.setVisibility(activitySeekBar, View.GONE);
            }
        }

        if (seekBarLayout != null) {
            SeekBarManager.getInstance().setSeekBarLayout(seekBarLayout);
        }
        if (timeView != null) {
            FullPlayerTimeViewManager.getInstance().setTimeView(timeView);
        }
        // 更新亮度和音量视图
        PlayerTracker.getInstance().setBrightAndVolumeLayout(brightAndVolumeLayout);
        PlayerTracker.getInstance().setSeekBarLayout(brightnessSeekBarLayout);
        PlayerTracker.getInstance().setBrightnessView(brightnessFloatView);
        PlayerTracker.getInstance().setVolumeView(volumeFloatView);

        // 更新音量图标
        PlayerTracker.getInstance().setVolumeIcon(volumeIcon);
        StatusBarUtils.updateStatusBar(getActivity());
        // Each resume re-posts a PlayerRestartEvent for the pager's current item.
        postVideoInfoEvent();
        ScreenUtils.adaptScreen(getActivity());

        if (isInMultiWindow){
            isInMultiWindow = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopTrackingEvent(ModeChangeEvent event) {
        if (event == null) {
            return;
        }
        // The event type is passed to the gesture report as its key code.
        int keyEventCode = event.type;
        OnlineVideo onlineVideo = getCurrentVideo();
        GestureReporter.reportStopTracking(onlineVideo, keyEventCode);

        PlayerTracker.getInstance().onStopTracking();
    }

    private OnlineVideo getCurrentVideo() {
        if (ListUtils.isEmpty(pageItems)) {
            return null;
        }
        // Uses currentPosition without checking the upper bound. Callers rely on currentPosition
        // staying within the list.
        SmallVideoDetailPageItem pageItem = pageItems.get(currentPosition);
        if (pageItem == null) {
            return null;
        }
        OnlineVideo onlineVideo = pageItem.getOnlineVideo();
        if (onlineVideo == null) {
            return null;
        }
        return onlineVideo;
    }

    private SmallPlayControlView getControlView() {
        VideoDetailDelegate fullScreenPlayer = getFullScreenPlayer();
        if (fullScreenPlayer != null) {
            return fullScreenPlayer.getControlView();
        }
        return null;
    }

    public VideoDetailDelegate getFullScreenPlayer() {
        // A player exists only when the adapter is a SmallVideoDetailViewAdapter whose base view
        // is a VideoFullScreenView. Otherwise this returns null, and pause, id sync and
        // control-view lookups are skipped.
        if (pagerAdapter instanceof SmallVideoDetailViewAdapter) {
            BaseView baseView = ((SmallVideoDetailViewAdapter) pagerAdapter).getBaseView();
            if (baseView instanceof VideoFullScreenView) {
                VideoFullScreenView videoFullScreenView = (VideoFullScreenView) baseView;
                return videoFullScreenView.mSmallVideoDetailDelegate;
            }
        }
        return null;
    }

    /**
     * 跳转到下一个视频播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoPlayNext(AutoPlayNextEvent event) {
        Logger.debug(TAG, "onAutoPlayNext");
        // Runs only for this activity, and only when the fragment is visible or the event is
        // forced.
        if (getActivity().hashCode() == event.activityHash
                && (getUserVisibleHint() || event.force)) {
            if (!event.shouldPlayNext()) {
                return;
            }
            scrollToNext(true);
            // The stamp is taken after scrollToNext, so a backward drag within 3000 ms of this
            // moment can trigger the auto-play prompt once.
            autoPlayNextTime = System.currentTimeMillis();
            hasTriggeredAutoPlay = false;
        }
    }

    /**
     * 音量键调节
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperatorVolumeKeyEvents(OperatorVolumeKeyEvent event) {
        Logger.debug(TAG, "VideoDetailFullScreenFragment onOperatorVolumeKeyEvents: " + event.keyCode);
        int keyCode = event.keyCode;
        // Only the volume-down and volume-up key codes are handled. Other codes are ignored.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (volumeKeyHandler != null) {
                volumeKeyHandler.volumeDown();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeKeyHandler != null) {
                volumeKeyHandler.volumeUp();
            }
        }
    }
    /**
     * 自动翻到下一页
     */
    @Override
    public void scrollToNext(boolean isScrollToNext) {
        Logger.debug("AutoScrollManager", " VideoDetailFullScreenFragment scrollToNext");
        // Blocked while scrolling is forbidden. Otherwise the helper is told first, and it may
        // show a next tip instead of moving the page.
        if (!OrientationUtils.isScrollAllowed()) {
            return;
        }

        if (playerDelegate != null) {
            playerDelegate.onScrollToNext();
        }
        // When the helper wants a tip for the current item and has not shown one for its video,
        // only the tip is shown and the page stays.
        if (playerDelegate != null && playerDelegate.shouldShowNextTip(pageItems.get(currentPosition), videoFrom, isImmersive, isMainRecommendPager)
                && !playerDelegate.isNextTipShown(pageItems.get(currentPosition).getOnlineVideo())) {
            playerDelegate.showNextTip(pageItems.get(currentPosition).getOnlineVideo());
        } else {
            Logger.debug(TAG, "scrollToNext, old style");
            int nextIndex = currentPosition + 1;
            // On the last page nothing moves. For example, at position 4 with 5 pages, nextIndex 5
            // is not below 5.
            if (nextIndex < pagerAdapter.getCount()) {
                if (nextIndex < pageItems.size() && pageItems.get(nextIndex) != null) {
                    SmallVideoDetailPageItem nextItem = pageItems.get(nextIndex);
                    // The next video is prepared only when it exists and the caller asked for a
                    // real scroll to the next page.
                    if (nextItem.onlineVideo != null && isScrollToNext) {
                        HostEntranceManager.getInstance().prepareNext(nextItem.onlineVideo, nextItem.getVideoKey());
                    }
                }
                isProgrammaticPageChange = true;
                isAutoScrollPending = true;
                verticalPager.setCurrentItem(nextIndex, true);
            }
        }
    }

    @Override
    public void onScroll(int direction, boolean state, boolean isBottom) {
    }

    @Override
    public int getCurrentItem() {
        // Returns -1 before the pager is bound.
        return verticalPager != null ? verticalPager.getCurrentItem() : -1;
    }

    @Override
    public void onScrollDistanceChanged(int dx) {

    }

    @Override
    public void onLoadMoreError(String errorMsg) {
        // Errors and empty results both stop the footer's loading state and show the message.
        refreshLayout.setLoadingMore(false, errorMsg);
    }

    @Override
    public void onLoadMoreNoData(String errorMsg) {
        refreshLayout.setLoadingMore(false, errorMsg);
    }

    @Override
    public void onScrollStateChanged(int scrollState) {

    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void setPullMoreRequested(boolean pullMoreRequested) {
        isPullMoreRequested = pullMoreRequested;
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        if (!OrientationUtils.isScrollAllowed()) {
            return;
        }
        // Unlike scrollToNext, this does not mark the change as programmatic, so
        // handlePageSelected reports it as a user change.
        verticalPager.setCurrentItem(position, smoothScroll);

    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        // Looks the view up on every call rather than returning the field.
        return findContentViewById(R.id.refresh_layout);
    }

    /**
     * 亮度视图
     */
    private void onBrightnessIconClick(View view) {
        // 打点上报
        OnlineVideo onlineVideo = getCurrentVideo();
        // A brightness click reports, syncs the video id and shows the view, but unlike a volume
        // click it does not pause the player.
        GestureReporter.reportBrightnessClick(onlineVideo);

        updatePlayerVideoId();
        // 显示亮度视图
        showBrightnessView();
        PlayerTracker.getInstance().onIconTouch();
    }

    /**
     * 音量视图
     */
    private void onVolumeIconClick(View view) {
        // 更新播放视频的ID
        updatePlayerVideoId();

        // 显示音量视图
        showVolumeView();

        PlayerTracker.getInstance().onIconTouch();

        // 打点上报
        OnlineVideo onlineVideo = getCurrentVideo();
        GestureReporter.reportVolumeClick(onlineVideo);

        // Pausing comes last, after the view is shown and the click is reported.
        pausePlayer();
    }

    private void updatePlayerVideoId() {
        VideoDetailDelegate player = getFullScreenPlayer();
        if (player != null) {
            OnlineVideo onlineVideo = getCurrentVideo();
            // Does nothing when there is no player or no current video.
            if (onlineVideo == null) {
                return;
            }
            player.setCurrentVideoId(onlineVideo.videoId);
        }
    }

    private void showBrightnessView() {
        ViewUtils2.setVisibility(brightnessSeekBarLayout, View.VISIBLE);
        ViewUtils2.setVisibility(brightnessFloatView, View.VISIBLE);
        ViewUtils2.setVisibility(volumeFloatView, View.GONE);
    }

    private void showVolumeView() {
        ViewUtils2.setVisibility(brightnessSeekBarLayout, View.VISIBLE);
        ViewUtils2.setVisibility(brightnessFloatView, View.GONE);
        ViewUtils2.setVisibility(volumeFloatView, View.VISIBLE);

        // Re-binds the volume icon each time the volume view opens.
        attachVolumeIcon();
    }

    /**
     * 音量图标，音量视图使用
     */
    private void attachVolumeIcon() {
        PlayerTracker.getInstance().bindVolumeIcon(volumeIcon);
    }

    /**
     * 用于更新音量图标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeUp(VolumeTouchEvent event) {
        if (event == null) {
            return;
        }
        if (volumeIcon != null) {
            int curAllVolume = VolumeUtils.getCurrentVolume();
            // A volume above 0 shows the full icon, and 0 shows the minimum icon.
            if (curAllVolume > 0) {
                volumeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_sdk_video_full_volume));
            } else {
                volumeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_sdk_video_full_volume_min));
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFeedback(@NonNull VideoFeedbackEvent event) {
        String id = event.id;
        int type = event.type;
        Logger.info(TAG, "type = " + type + " , id = " + id + " , dbId : " + event.dbId);
        int currentItem = verticalPager.getCurrentItem();
        int beforeFeedAdCount = pagerAdapter.getCount();
        SmallVideoDetailPageItem item = getPageItem(currentItem);

        // Acts only when the event's type and id match the current page's item.
        if (item != null && !TextUtils.isEmpty(id) && type == item.getType() && id.equals(item.getVideoKey())) {
            // With a single page, a non-commercial item leaves full screen through onBackPressed,
            // while a commercial item keeps the page.
            if (beforeFeedAdCount == 1) {
                boolean isCommercial = event.isCommercial;
                if (!isCommercial) {
                    onBackPressed();
                }
                return;
            }

            // Only an aggregation adapter removes the item and refreshes pageItems. Other adapters
            // keep their lists here apart from the ads helper's removal.
            if (pagerAdapter instanceof AggregationListAdapter) {
                ((AggregationListAdapter) pagerAdapter).removeItem(item);
                ((AggregationListAdapter) pagerAdapter).setPositionType(-2);
                ((AggregationListAdapter) pagerAdapter).setVideoIdNeedKeepPosition(null, -1);
                pageItems = ((AggregationListAdapter) pagerAdapter).getPageItems();
            }

            if (adsHelper != null) {
                adsHelper.removeItem(item);
            }
            pagerAdapter.notifyDataSetChanged();

            // 更新当前选中页
            currentItem = verticalPager.getCurrentItem();

            String targetVideoId = pageItems.get(currentItem).getVideoKey();
            EventBus.getDefault().post(new FeedbackCloseEvent(true, targetVideoId));
            // Re-running handlePageSelected updates reports, currentVideoId and ads for the page
            // that moved into the removed slot.
            handlePageSelected(currentItem);

            checkLoadMoreAfterFeedback();
        }
    }
    /**
     * 反馈移除视频后剩余不足2条时，主动加载更多
     * */
    private void checkLoadMoreAfterFeedback() {
        if (feedController == null) {
            return;
        }
        PagerAdapter adapter = pagerAdapter;
        if (adapter == null) {
            return;
        }

        int totalItems = adapter.getCount();
        // Example: with 6 pages and currentPosition 4, two remain and a load-more is requested.
        int preItemCount = totalItems - currentPosition;
        if (preItemCount <= 2) {
            Logger.debug(TAG, "onVideoFeedback start prev load more.");
            onLoadMore();
        }
    }

    /**
     * 自动播放下一个后3秒内回滑，则提示自动播放设置
     */
    private void handleScrollOffset(int positionOffsetPixels) {
        // A backward drag is a drag whose offset shrinks. For example, with autoPlayNextTime
        // 10,000, a reversal at 12,500 is within 3000 ms and shows the prompt, while one at 13,500
        // does not.
        if (isPageDragging && lastScrollOffset > positionOffsetPixels) {
            lastScrollTime = System.currentTimeMillis();

            if (hasShownAutoPlayDialog) {
                return;
            }

            if (lastScrollTime > autoPlayNextTime
                    && Math.abs(lastScrollTime - autoPlayNextTime) <= 3000
                    && !hasTriggeredAutoPlay) {
                hasTriggeredAutoPlay = true;
                showAutoPlayDialog(lastScrollTime);
            }

        }
        // Stored on every callback, so the next comparison uses the latest offset.
        lastScrollOffset = positionOffsetPixels;
    }

    /**
     * 跳转到自动播放设置页面
     */
    private void openAutoPlaySetting() {
        Bundle bundle = new Bundle();
        // Opens the auto-play settings route with an empty Bundle.
        Router.open(getContext(), "ugcvideo://auto_play_setting_activity", bundle);
    }

    /**
     * 多窗口模式切换时记录状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMultiWindowMode(MultiWindowChangedEvent event) {
        // Leaving multi-window posts an exit event, so full screen closes when the window returns
        // to normal mode.
        if (event.isChanged && !event.isInMultiWindowMode) {
            EventBus.getDefault().post(new ExitFullScreenEvent("3"));
        }

        boolean isInMultiWindowMode = event.isInMultiWindowMode;
        if (isInMultiWindowMode) {
            // Only a change from not-in to in sets the flag. Repeated in-mode events after
            // onResume cleared it leave it false.
            if (!wasInMultiWindow) {
                isInMultiWindow = true;
            }
        } else {
            isInMultiWindow = false;
        }
        wasInMultiWindow = isInMultiWindowMode;
    }

    /**
     * Created in initContentView. Volume key events are ignored until then.
     */
    private DetailController volumeKeyHandler;

    @Override
    public void refreshAll() {
        // Only aggregation adapters refresh here, and they keep the current video's page by its
        // key.
        if (pagerAdapter instanceof AggregationListAdapter) {
            ((AggregationListAdapter) pagerAdapter).setPositionType(-2);

            if (!ListUtils.isEmpty(pageItems) && currentPosition < pageItems.size()) {
                SmallVideoDetailPageItem pageItem = pageItems.get(currentPosition);
                if (pageItem != null) {
                    ((AggregationListAdapter) pagerAdapter).setVideoIdNeedKeepPosition(pageItem.getVideoKey(), -1);
                }
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationCardAreaScrollEvent(AggregationAreaScrollEvent event) {
        OnlineVideo currentOnlineVideo = getCurrentVideo();
        if (currentOnlineVideo == null) {
            return;
        }
        // Re-posts the card scroll data tagged with the current video's id.
        EventBus.getDefault().post(new AggregationCardScrollEvent(event.scrollData, currentOnlineVideo.videoId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoScrollViewDismissEvent(AutoScrollDismissEvent event) {
        Logger.debug("AutoScrollManager", "full onAutoScrollViewDismissEvent");
        OnlineVideo currentOnlineVideo = getCurrentVideo();
        if (currentOnlineVideo == null) {
            return;
        }
        // Passes the current video and its id to the host entrance manager.
        HostEntranceManager.getInstance().onAutoScrollDismiss(currentOnlineVideo, currentOnlineVideo.videoId);
    }

    /**
     * 聚合卡片切换视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationCardLandscapeVideoChangeEvent(AggregationCardVideoChangeEvent event) {
        Logger.debug(TAG, "onAggregationCardVideoChangeEvent");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger.info(TAG, "onAggregationCardVideoChangeEvent return for activity is null");
            return;
        }
        int tempId = activity.hashCode();
        // Events from another activity are ignored, matched by hash code.
        if (tempId != event.activityHashCode) {
            Logger.info(TAG, "onAggregationCardVideoChangeEvent return no current activity");
            return;
        }

        if (!(pagerAdapter instanceof AggregationListAdapter)) {
            return;
        }
        UgcSeekBarRelativeLayout SeekBarRelativeLayout = SeekBarManager.getInstance().getSeekBarLayout();
        if (SeekBarRelativeLayout != null) {
            // Marks the seek bar so it knows the card selection changed the video.
            SeekBarRelativeLayout.setSelectAggregationCard(true);
        }

        // This runs only for an AggregationListAdapter; the page source is copied when initialPageItem is set.
        // The page item at currentPosition is replaced in place while setUpdatePosition limits the
        // refresh to that page, and that position is cleared afterwards.
        List<SmallVideoDetailPageItem> pageDetailList = ((AggregationListAdapter) pagerAdapter).getPageItems();
        SmallVideoDetailPageItem currentItemDetail = pageDetailList.get(currentPosition);
        // The old item is flagged as changed before it is replaced.
        currentItemDetail.isAggregationChanged = true;

        ((AggregationListAdapter)pagerAdapter).setKeepPosition(currentPosition);
        OnlineVideo onlineVideo = event.onlineVideo;
        // 保持与之前一致的页面来源
        if (initialPageItem != null) {
            onlineVideo.pageFrom = initialPageItem.status;
        }

        // 更新数据源
        pageDetailList = ((AggregationListAdapter) pagerAdapter).getPageItems();
        // The swapped video gets a new item at the same position, so the pager index does not
        // move.
        SmallVideoDetailPageItem newItemDetail = PlayerBeanFactory.createPageItem(onlineVideo, currentPosition);
        pageDetailList.set(currentPosition, newItemDetail);
        ((AggregationListAdapter)pagerAdapter).setPositionType(-1);
        pagerAdapter.notifyDataSetChanged();
        // The controller is told the same position again so it stays in step with the replaced
        // list.
        feedController.setCurrentPosition(currentPosition);

        ((AggregationListAdapter)pagerAdapter).setKeepPosition(-1);
        List<SmallVideoDetailPageItem> resultList = ((AggregationListAdapter)pagerAdapter).getPageItems();
        // pageItems is re-read from the adapter after the refresh, so later lookups see the new
        // item.
        pageItems = resultList;
        SmallVideoDetailPageItem newPageItem = pageItems.get(currentPosition);
        OnlineVideo onlineVideo1 = newPageItem.getOnlineVideo();
        String newVideoId = onlineVideo1.getVideoId();
        if (playerDelegate != null) {
            playerDelegate.bindItem(newPageItem, isImmersive, isMainRecommendPager, videoFrom, isImmersive && !isMainRecommendPager);
        }
        // Uses the same switch-report rule as handlePageSelected. The id is then updated for the
        // next comparison.
        if (!verticalPager.isStuckWhenScroll() && !TextUtils.isEmpty(currentVideoId) && !currentVideoId.equals(newVideoId)) {
            reportVideoSwitch(currentPosition, true);
        }
        // 记录当前视频ID，用于下次验证
        currentVideoId = newVideoId;

    }

    private void reportVideoSwitch(int pageIndex, boolean isAggregation) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // getCurrentVideo reads the list at currentPosition, so callers update currentPosition or
        // the list before calling this.
        OnlineVideo currentOnlineVideo = getCurrentVideo();
        if (currentOnlineVideo == null) {
            return;
        }
        currentOnlineVideo.getVideoId();
        activity.hashCode();
    }
}
