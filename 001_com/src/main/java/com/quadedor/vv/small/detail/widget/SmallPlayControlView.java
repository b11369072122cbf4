/*
 * Drives the player overlay for a short-video detail page: it takes player callbacks (start,
 * pause, position ticks, completion, error, release) and turns them into UI state, reports and
 * next-item decisions. Each position tick goes through onPlayPositionUpdate into showBindView,
 * which runs the per-tick features: auto-play prompts, countdowns, guides, surveys, ad clocks and
 * ad binding. When a video ends, onCompleted filters special and ad cases and hands over to
 * handleVideoCompleted, which chooses between the next aggregation card, a transform ad, an auto
 * scroll up or a replay. Scaling is chosen by resetPlayerView and initPlayerVideoDimension from
 * the stored video size and the container set by setVideoContainer. Sensor orientation events move
 * the view into and out of full screen. Several fields are static and so shared by every instance:
 * mLastPlayBean, mAdVideoPlayStarTime, mIsImageAdPlayEnd and mLastFullScreenTime.
 */
package com.quadedor.vv.small.detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.ui.fragment.VisibleHintOwner;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.model.AdCacheModel;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerErrorType;
import com.quadedor.vv.player.view.PlayerLoadingBottomFloatView;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceController;
import com.quadedor.vv.small.detail.detailpage.controller.FoldDeviceFullController;
import com.quadedor.vv.small.detail.detailpage.player.TouchListenerView;
import com.quadedor.vv.small.detail.detailpage.view.AdImageClock;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageViewHelper;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.FiveStarSurveyListener;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.ProgressTouchListener;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.fullplayer.FullPlayerSwitch;
import com.quadedor.vv.small.immersive.ImmersiveVideoManager;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.ugcsdk.UgcSdkUtils;
import com.quadedor.vv.small.utils.VideoSizeCalculator;
import util.ClearScreenManager;
import common.FeatureSwitch;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ViewUtils2;
import ad.OrientationUtils;
import adcore.AdCacheManager;
import com.quadedor.vv.small.sdk.vvads.AdManager;
import aggregation.AggregationCardListener;
import appstate.AppStateMonitor;
import autoplay.AutoScrollHost;
import carton.PlayTimeOutEvent;
import eventbus.EventBus;
import logging.Logger;
import report.DetailReportManager;
import reveal.RevealController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.util.List;
import events.VideoPauseEvent;
import events.SeekByHandEvent;
import events.SeekDragEvent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import com.quadedor.vv.baselibrary.ui.view.popupview.BasePopupView;
import com.quadedor.vv.online.report.SafeOcrCutReportBean;
import com.quadedor.vv.online.storage.OcrPosition;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerCallback;
import com.quadedor.vv.player.PlayerSwitchConfig;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.manager.CoverScaleManager;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playersdk.ui.AspectRatioFrameLayout;
import business.SafeCutManager;
import utils.ErrorReporter;
import commonutils.PageFromChecker;
import utils.StringUtils2;
import common.SwitchManager;
import event.EventBase;
import event.PlayerInfoEvent;
import record.PlayRecordManager;
import safecut.SafeCutUtils;
import java.util.HashMap;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.MobilePlayPolicy;
import com.quadedor.vv.report.fullPlayer.FullPlayerDataReportBean;
import com.quadedor.vv.small.fullplayer.FullPlayerSizeUtils;
import com.quadedor.vv.small.fullplayer.FullscreenSmallPlayControlView;
import com.quadedor.vv.small.sdk.vvads.AdSdkManager;
import com.quadedor.vv.small.videocontainer.VideoContainerManager;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import utils.FragmentRegistry;
import videoreport.VideoReportHelper;
import manager.AdSwitchManager;
import manager.SurveyManager;
import autoplay.AutoPlayController;
import java.util.UUID;
import event.ActivityVisibilityEvent;
import event.ControlBarEvent;
import event.ControlVisibilityEvent;
import event.ProgressBarEvent;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.utils.KxkConcurrentHashMap;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeViewManager;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.SmallSeekBarFrameLayout;
import com.quadedor.vv.small.immersive.ImmersiveHelper;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import utils.ListUtils;
import autoplay.AutoPlayInfo;
import speed.LongClickSpeedHelper;
import comment.TidStore;
import reveal.RevealHelper.RevealHolder;
import java.util.ArrayList;
import java.util.Map;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import com.quadedor.vv.ad.feedback.FullScreenSdkAdImmersiveMoreView;
import com.quadedor.vv.ad.feedback.FullScreenSdkAdImmersiveShieldView;
import com.quadedor.vv.baselibrary.guide.GuideMoreDetailPopView;
import com.quadedor.vv.baselibrary.utils.PopupStateHelper;
import com.quadedor.vv.comment.edit.CommentEditDialogFragment;
import com.quadedor.vv.comment.popupview.view.SmallFullScreenCommentDetailPopupView;
import com.quadedor.vv.online.view.LongClickController;
import com.quadedor.vv.player.PlayerControllerViewLayerType;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.share.ShareDialogBuilder;
import com.quadedor.vv.small.debug.KxkDebugLayer;
import com.quadedor.vv.small.detail.detailpage.view.AppStoreGuidePopView;
import com.quadedor.vv.small.detail.detailpage.view.FullScreenControlPanelView;
import com.quadedor.vv.small.detail.detailpage.view.FullScreenFunctionView;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetClickEvent;
import com.quadedor.vv.small.detail.widget.seekbar.PlayBtnVisibilityEvent;
import com.quadedor.vv.small.fullplayer.FullPlayerUtils;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import com.quadedor.vv.small.manager.VideoSizeManager;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playersdk.common.Constants;
import adfeedback.PostAdFeedbackEvent;
import aggregation.LandscapeCoverClickEvent;
import theme.AppThemeConfig;
import episode.EpisodeManager;
import eventbus.EventDispatcher;
import gesture.ClickGuard;
import imagead.ImageAdCompleteEvent;
import preload.PreloadHelper;
import report.ClickReporter;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quadedor.vv.baselibrary.config.BaseLibConfig;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.player.PlayerDialogManager;
import com.quadedor.vv.small.SmallVideoReporter;
import com.quadedor.vv.small.detail.detailpage.view.VolumeKeyListener;
import com.quadedor.vv.small.utils.UgcMobileTrafficUseHintToastUtils;
import com.quadedor.vv.small.videocontainer.recommend.RecommendConfig;
import com.quadedor.vv.small.videocontainer.recommend.RecommendHelper;
import appstate.PlayerCaptureEvent;
import com.quadedor.news.base.utils.ToastUtils;
import eventbus.EventHub;
import event.DismissEvent;
import events.VideoFeedbackEvent;
import exportevents.OpenAdDetailEvent;
import exportevents.OperatorVolumeKeyEvent;
import exportevents.UgcRefreshSeekBarEvent;
import orientationevents.OrientationChangeEvent;
import orientationevents.OrientationRequestEvent;
import cleanup.PlayerCleaner;
import remind.ConfirmRemindManager;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.quadedor.vv.small.SmallVideoBrowserReporter;
import com.quadedor.vv.small.manager.SmallPlayerManager;
import com.quadedor.vv.small.manager.SmallVideoViewManager;
import com.quadedor.vv.small.survey.SurveyDataManager;
import commonutils.PlayletUtils;
import com.quadedor.news.base.utils.AccessibilityUtils2;
import reveal.RevealHelper;
import display.DisplayUtils;
import playarea.HorizontalScreenVideoPlayAreaTranslateListener;
import speed.SpeedConfig;
import autoplay.ShowAutoPlayListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.quadedor.vv.baselibrary.ui.view.floatview.FloatViewEvent;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.player.view.SmallDetailPlayerProgressView;
import com.quadedor.vv.small.detail.detailpage.view.IShowPrivacy;
import com.quadedor.vv.small.fullplayer.FullPlayerDataHolder;
import com.quadedor.vv.small.manager.CompletedVideoManager;
import com.quadedor.vv.small.manager.PictureAdManager;
import com.quadedor.vv.small.ugcsdk.view.UgcPopupManager;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoDetailContainerFragment;
import com.quadedor.vv.small.clearscreen.PageClearScreenListener;
import com.quadedor.vv.small.videocontainer.secondary.UgcLightSmallVideoDetailActivity;
import com.quadedor.news.base.utils.ViewUtils;
import fullscreen.FullScreenHelper;
import listener.OnViewClickListener;

/**
 * Lint's custom-view constructor check is suppressed because the view is built in code with extra
 * arguments. As a PlayControlListener it also receives seek-bar callbacks such as seekTo.
 */
@SuppressLint("ViewConstructor")
public class SmallPlayControlView extends OnlinePlayControllerView
        implements UgcSeekBarRelativeLayout.PlayControlListener {

    public static final String TAG = "SmallPlayControlView";

    /**
     * A sensor switch back to portrait is accepted only when more than this many milliseconds have
     * passed since mLastFullScreenTime.
     */
    public static final int PORTRAIT_SCREEN_INTERVAL = 3000;

    public static final int SHOW_GESTURE_TIME = 3000;

    /**
     * Entry types passed to switchFullScreen. Only the click type (1) reports a full-screen play
     * event and sets mEnterFullScreenByClick. Sensor entries pass 2 or 3, and
     * reportEnterFullPlayer writes every type other than 1 as change type "2".
     */
    public final static int ENTER_FULL_SCREEN_TYPE_CLICK = 1;
    private static final int ENTER_FULL_SCREEN_TYPE_AUTO = 2;
    private static final int ENTER_FULL_SCREEN_TYPE_AUTO_REVERSE = 3;
    /**
     * onEvent compares incoming string events with this same literal to leave full screen.
     */
    public static final String EXIT_FULL_SCREEN = "exit_full_screen";

    /**
     * These are the values kept in mCurrentOrientation, although the orientation methods compare
     * against the literals 1, 2 and 3 rather than these constants. A value of 0 means no
     * orientation has been applied yet.
     */
    protected static final int PORTRAIT = 1;

    protected static final int LANDSCAPE = 2;

    protected static final int REVERSE_LANDSCAPE = 3;

    private static final int ORIENTATION_ENABLE_DELAY_TIME = 500;

    /**
     * The stall threshold and the re-check period of the stall runnable. If more than 4000 ms pass
     * with no position update, a PlayTimeOutEvent is posted.
     */
    private static final int MAX_CARTON_TIME = 4000;

    private static final int MIN_PRELOADED = 1;
    /**
     * A finger that moves more than 9 px on either axis after ACTION_DOWN is no longer a long
     * press.
     */
    private static final int XCLICKRANGE = 9;
    private static final int YCLICKRANGE = 9;

    /**
     * On tablets, a horizontal drag must move more than 21 px before it starts seeking.
     */
    private static final int MIN_DISPLACEMENT = 21;

    private static final int AUTO_SCROLL_UP_MIN_UPDATE_TIME = 400;

    /**
     * A touch that ends within 300 ms of the last double tap is forwarded as one more double tap,
     * so rapid repeated taps keep the double-tap action going.
     */
    private static final long CLICK_INTERVAL_MAX = 300L;

    private static final long LONG_PRESS_TIME = 300L;

    private static final int ONE_SECOND_DIFFERENCE = 1000;

    private static final int FIVE_SECOND_DIFFERENCE = 5000;
    /**
     * Static, so every instance shares it. It is written through setLastFullScreenTime and read by
     * changeOrientation to hold back an early return to portrait.
     */
    private static long mLastFullScreenTime = 0;

    private static final long DOUBLE_CLICK_INTERVAL = 500;



    /**
     * When false, resetPlayerView first hands mVideoContainer to SmallVideoViewManager before it
     * rescales.
     */
    public boolean mSurveyResetPlayerView;
    /**
     * A one-shot guard for the global-layout listener registered in onConfigurationChanged. It is
     * cleared before registering, and only the first callback after a configuration change resizes
     * the container.
     */
    private boolean mIgnoreLayout;
    /**
     * Set by switchFullScreen and cleared by reset. onFullScreenBackEvent restores the shared
     * player only into the view that started landscape.
     */
    public boolean mStartLandscape;
    /**
     * 是否为推荐Pager
     */
    private boolean mIsMainRecommendPager = false;

    //是否加载视频封面图
    private boolean mForciblyShowCover = false;
    /**
     * Makes the end-of-image-ad branch in controlImageAdPlay run once per play. It is cleared
     * again in onStarted and resetReportData.
     */
    public boolean mImageAdIsEnd = false;

    /**
     * A static copy of the image-ad end flag, visible to all instances. onStarted and onReleased
     * clear it.
     */
    public static boolean mIsImageAdPlayEnd = false;

    /** 是否允许自动上滑 */
    private boolean mCanAutoScrollUp = false;

    /**
     * 当前已经播放的时间
     */
    protected int mSinglePlayTimeHorizontal = 0;

    // 1: portrait, 2: landscape, 3: reverse landscape
    protected int mCurrentOrientation = 0;

    /**
     * Makes setPauseAnimationIfNeed load the animation file and attach its listener once per view.
     */
    protected boolean mHasInitPauseAnimation;

    //顶部评论区域的控制对象
    private FoldDeviceController mTopCommentController;

    private FiveStarSurveyListener mIShowFiveStarSurveyView;

    /**
     * 聚合内的下一集
     */
    private AggregationCardListener mIShowAggregationCard;
    /**
     * Receives every vertical offset that setPlayerViewTranslateY applies to the player, so the
     * horizontal play area moves with it.
     */
    private HorizontalScreenVideoPlayAreaTranslateListener mHorizontalScreenVideoPlayAreaTranslateListener;

    private IShowPrivacy mIShowPrivacy;

    //控制折叠屏竖屏全屏
    private FoldDeviceFullController mFoldDeviceFullPlayController;

    private VolumeKeyListener mIOperatorVolumeKeyListener;

    /**
     * The click type given by setReportClickInfo. shouldShowProgressLayout shows the progress bar
     * for playlet types and for types 13 and 5.
     */
    private int mType;
    /**
     * When the last double tap was handled. handleMotionEvent and onDoubleTapped use it to spot
     * quick repeated taps.
     */
    private long mLastDoubleClickTime;
    /**
     * The ACTION_DOWN time. onLongClick requires more than 300 ms since this moment.
     */
    private long mTouchDownTime; // 重新播放监听
    private DoubleClickListener mOnDoubleClickListener;
    private LongClickListener mLongClickListener;
    private PlayToSetTimeListener mIPlayToSetTimeListener;
    /**
     * A progress threshold in milliseconds for mIPlayToSetTimeListener. It becomes -1 once the
     * listener has fired, so it fires at most once.
     */
    private int mPlayToSetTime;

    //视频播放倒计时监听
    private VideoCountDownListener mIVideoPlayCountDownListener;
    /**
     * Static and written from instance methods (onStarted), so it holds the last started bean of
     * any instance. Ad start/stop reports use it.
     */
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private static PlayerBean mLastPlayBean;

    private VideoPlayChangeListener mVideoPlayChangeListener;

    private FullPlayerTimeView mFullPlayerTimeView;

    /**
     * Gets each positive position update together with the current shouldShowProgressLayout
     * result. It is cleared on detach.
     */
    private ProgressTouchListener mProgressListener;
    /** 视频id */
    public String mVideoId;
    /**
     * The ACTION_DOWN coordinates. Moves and the long-press range check are measured from here.
     */
    private int mStartX;
    private int mStartY;
    /**
     * Cleared once the finger leaves the click range. reset also clears it, and the next
     * ACTION_DOWN sets it again.
     */
    private boolean mShouldLongClick = true;
    /**
     * True when the current double tap came more than 500 ms after the previous one. That marks
     * the first tap of a chain, which ACTION_UP does not repeat.
     */
    private boolean mIsFirstDoubleClick = false;

    /**
     * Wall-clock time of the last positive position update. A value of 0 makes any pending stall
     * check return without acting.
     */
    private long mLastUpdateProgressTime;

    private TransformVideoListener mTransformVideoListener;
    private ScaleGestureListener mOnScaleGestureListener;
    /**
     * Held weakly so this view does not keep the host alive. get() may return null after the host
     * is collected.
     */
    private WeakReference<ShowAutoPlayListener> mShowAutoPlay;
    /** 当前播放视频的来源 */
    private int mFrom = 0;
    /**
     * Set by a full-screen double tap and cleared by a full-screen single tap. showPauseAnimation
     * uses it to keep the pause icon hidden while the full-screen button is hidden.
     */
    private boolean mIsDoubleClickInBrowserFullPlay;
    /**
     * Picks trg_type "1" instead of "2" in the next ad stop report. Every report clears it.
     */
    private boolean mIsOpenAdDetailEvent;
    /**
     * Makes handlePlayingAd try its pre-end ad preload once per playback. onReleased clears it.
     */
    private boolean mHasPrepareAd;

    /** 页面Hashcode */
    private int mPageHashCode;

    //图片广告播放进度回调
    private ImageAdPlayStatusListener mImageAdPlayStatusListener;
    /** fragment引用 */
    private Fragment mFragment;

    /**
     * Supplies the user-visible hint that canPlay, changeOrientation and the network resume path
     * all require.
     */
    private VisibleHintOwner mIVisibleStatus;

    private ImageView mFullPlayBtn;

    protected LottieAnimationView mPlayPauseAnimation;

    protected PlayerLoadingBottomFloatView mPlayerLoadingBottomFloatView;

    TouchListenerView mTouchListenerView;

    /**
     * The container whose measured size decides scaling, safe-cut checks and size type. It is set
     * through setVideoContainer.
     */
    private View mVideoContainer;

    /**
     * In the lite version this starts at 0. handleMotionEvent then reads the real screen height
     * lazily before dividing by it.
     */
    private float mScreenHeight = AppConfig.isLiteVersion() ? 0.0F : ResourceUtils.getScreenHeight();

    /**
     * Set when full screen is entered by a click, and blocks sensor-driven returns to portrait
     * until a sensor landscape entry or a full-screen back event clears it.
     */
    private boolean mEnterFullScreenByClick = false;

    /**
     * The latest window focus. changeOrientation rotates only while this view's window has focus.
     */
    private boolean mHasFocus = true;

    /** 播放实体对象 */
    public SmallVideoDetailPageItem mPageItem = new SmallVideoDetailPageItem();
    /**
     * 是否显示简介和分享信息等界面
     */
    private boolean mIsShowInfo = true;

    /**
     * Set true by each setVideoBean. showAggregationCardTouchListenerView clears it, so the touch
     * overlay is added at most once per item.
     */
    private boolean mIsChangePlayVideo = true;

    //是否是连播模式
    private boolean mCanAutoPlayNextCard;

    //广告视频播放状态回调
    private AdVideoPlayStatusListener mAdVideoPlayStatusListener;

    /**
     * The time of the last ad stop report. Calls within 200 ms of it are dropped as duplicates.
     */
    private long mAdVideoPlayStopTime = 0L;

    /**
     * Static start time of the current ad video, set in onStarted and reported as begin_ts.
     */
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private static long mAdVideoPlayStarTime;

    /**
     * When it equals the current video id at completion, auto slide is skipped for that completion
     * and the field is reset to empty.
     */
    private String mShouldReplayVideoId = ""; // 点击按钮进入全屏的flag
    /**
     * Allows auto slide to the next video. setIsSlideUp may force it true depending on
     * configuration and the video.
     */
    private boolean mIsSlideUp = true;

    //卡顿检测
    private CartonTimeOutRunnable mCartonTimeOutRunnable = AppConfig.isLiteVersion() ? null
            : new CartonTimeOutRunnable() {
        // A stall watchdog for the recommend cache, posted on the main handler. It reschedules
        // itself every 4000 ms while progress keeps arriving for the same video, and posts a
        // timeout once progress stops.
        @Override
        public void run() {
            Logger.debug(TAG, "recommend_video_cache :   mCartonTimeOutRunnable");
            // 0 means clearCartonCheck already ran, so a run that was already queued stops here.
            if (mLastUpdateProgressTime == 0) {
                Logger.debug(TAG, "recommend_video_cache :   mLastUpdateProgressTime is 0");
                return;
            }

            //禁止推荐的视频，不进行网络异常提示
            if (getOnlineVideo() != null && getOnlineVideo().forbidRecommend) {
                return;
            }

            // Example: last update at t=10000 and a run at t=14500 gives 4500 > 4000, so a timeout
            // is posted. A run at t=13000 gives 3000, so it re-posts itself for another 4000 ms.
            if (System.currentTimeMillis() - mLastUpdateProgressTime > MAX_CARTON_TIME) {
                String videoId = getCurrentVideoId();
                // Reports only if the playing id still matches this view's video, so a stale check
                // for a swiped-away video stays silent.
                if (TextUtils.equals(videoId, getVideoId())) {
                    Logger.debug(TAG, "recommend_video_cache : "
                            + "mCartonTimeOutRunnable send PlayTimeOutEvent");
                    EventBus.getDefault()
                            .post(new PlayTimeOutEvent(videoId, true, mPageKey));
                }
            } else {
                if (TextUtils.equals(getCurrentVideoId(), getVideoId())) {
                    Logger.debug(TAG, "recommend_video_cache : "
                            + "mCartonTimeOutRunnable postDelayed");
                    ThreadUtils2.getMainHandler().postDelayed(mCartonTimeOutRunnable, MAX_CARTON_TIME);
                }
            }
        }
    };

    /**
     * True while a tablet horizontal drag is seeking. While it is set, the play button and pause
     * animation stay hidden, and onUserScrollEnd commits the seek and clears it.
     */
    private boolean mUserControlProgress = false;

    private Runnable mResetControlProgress = new Runnable() {
        @Override
        public void run() {
            mUserControlProgress = false;
        }
    };

    /**
     * 滚动结束后发送的事件
     */
    private Runnable mUserScrollEndRun = new Runnable() {
        // Posted 3000 ms after a drag seek ends. It asks listeners to hide the controls and passes
        // the current play state.
        @Override
        public void run() {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ControlVisibilityEvent(mVideoId, false, currentVideoIsPlaying()));
        }
    };

    private ReplayListener mReplayListener;

    /**
     * Called at the end of every resetPlayerView path that reaches the scaling decision, so the
     * owner can react to the new size.
     */
    private ActionListener mResizePlayViewCallBack;

    /**
     * 普通视频控制底部seekBar
     */
    private UgcSeekBarRelativeLayout mSeekBarLayout;

    //沉浸式相关的view
    private List<RevealHolder> mRevealHolders; // 是否为向上滑动 ture 向上滑动
    /**
     * Set in the constructor: true for the immersive subclass. It is passed to the full-screen
     * fragment and allows auto scroll in isMainTabScrollUp.
     */
    private boolean mIsImmersive;

    /**
     * 视频封面
     */
    private ImageView mCurrentFrame;
    /**
     * The player position of the last captured frame. grabCurrentFrame skips capturing again at
     * the same position.
     */
    private int mCurrentFramePosition;
    /**
     * The last countdown second shown. Both the ad clock and the play countdown compare against
     * it, so their listeners update once per second change.
     */
    private int mCurrentSecond;
    PlayStateChangeListener mPlayStateChangeListener;
    private boolean mShouldShowProgress;
    /**
     * A tri-state flag: null means not yet computed. On tablets shouldAutoRotate caches its result
     * here, and detach and invisibility force it to false.
     */
    private Boolean mShouldAutoRotate;
    /** 当前播放视频的宽高 */
    private float mVideoWidth;
    /**
     * Video width and height in pixels, from the engine in onFirstFrame or from the setters. A
     * value of 0 means unknown and sends scaling to its fallback branches.
     */
    private float mVideoHeight;
    // 图片广告部分
    private AdImageClock mIAdImageClock;
    /**
     * When the last auto-play prompt or scroll happened. showAutoPlay waits at least 1000 ms
     * between prompts.
     */
    private long mShowAutoPlayLastTime;

    private OpenFullSpeedViewListener mIOpenFullSpeedViewListener;
    /** 是否位于重播过程中，默认false */
    protected boolean mIsReplay = false;
    /** 是否在播放，默认false */
    private boolean mIsPlaying = false;

    /**
     * Told about the current video each time onStarted runs.
     */
    public interface PlayStateChangeListener {
        void onVideoChanged(OnlineVideo onlineVideo);
    }

    /**
     * 重播时候的监听
     */
    public interface ReplayListener {
        void onReplay();
    }

    /**
     * Marks that the player has been released for this view, so later releases skip the call.
     * reset clears it.
     */
    private boolean mHasRemoved = false;

    /**
     * 是否显示引导
     */
    private Boolean mShouldShowGuide = AppConfig.isTablet() ? null
            : Boolean.valueOf(UgcGuideViewManager.isSlideGuideEnabled());
    /**
     * On tablets both guide flags start null, and showGuideView computes them on first use. On
     * phones both start from the configured switches. Each flag turns false after its guide is
     * shown.
     */
    private Boolean mShouldShowGuideHorizontal = !AppConfig.isTablet()
            ? Boolean.valueOf(UgcGuideViewManager.isHorizontalSlideGuideEnabled()) : null;


    /**
     * Set only by the constructor that takes an ActionListener. isSwitchOpen returns it to allow
     * auto-play prompts.
     */
    private boolean mCanAutoPlaySetting;
    /**
     * Read once from the Activity intent in the constructor. It is posted as an EventBase on the
     * first frame or error and then cleared.
     */
    private String mForbidStr;

    /**
     * Scales a drag into a seek amount. Example: a 200 px drag on a 2000 px screen gives
     * 200/2000*0.6 = 0.06.
     */
    private static final float MOVE_FACTOR = 0.6f;

    /**
     * This minimal constructor sets no resize callback or seek bar, and it leaves
     * mCanAutoPlaySetting false.
     */
    public SmallPlayControlView(Context context) {
        super(context);
    }

    /**
     * True only when continuous play is enabled, the card is playable, the video belongs to an
     * aggregation and is not its latest episode. Example: currentNum 5 with latestUpdateNum 8
     * returns true, and equal numbers return false.
     */
    private boolean canAutoPlayNextCard() {
        if (mPageItem == null) {
            return false;
        }
        boolean isPlayableCard = mCanAutoPlayNextCard && DetailPageViewHelper.isPlayableCard(
                mPageItem);
        OnlineVideo video = mPageItem.getOnlineVideo();
        if (video == null) {
            return false;
        }
        Aggregation aggregation = video.aggregationDetailDTO;
        if (aggregation == null) {
            return false;
        }
        return isPlayableCard
                && video.currentNum != aggregation.latestUpdateNum;
    }

    /**
     * Maps an orientation reading to portrait, landscape or reverse landscape after many guards.
     * Rotation needs auto-rotate allowed, a full window in the foreground, no clear screen, a
     * visible focused page that is playing and not near its end, and an eligible video size.
     */
    private void changeOrientation(int currentOrientation) {
        if (!shouldAutoRotate()) {
            return;
        }
        // 分屏、折叠屏半屏不旋转
        if (FeatureSwitch.instance.isFoldDevice() && WindowUtils.isSplitScreen()) {
            return;
        }
        // 小窗下不旋转
        if (WindowUtils.isSmallWindow(getContext())) {
            return;
        }
        if (!AppStateMonitor.getInstance().isForeground(getContext())) {
            return;
        }
        if (ClearScreenManager.getInstance().isClearScreen()) {
            return;
        }
        if (UgcSdkUtils.isPageFrom600Or601(mPageItem.status)) {
            return;
        }
        // Any one of these failing stops the rotation. A video that is paused, near its end or not
        // user visible never changes orientation from the sensor.
        if (mIVisibleStatus == null || !mIVisibleStatus.getUserVisibleHint() || mPlayController == null
                || mPlayerView == null || !mHasFocus || !VideoSizeCalculator.isVideoSizeEligible(
                mPageItem, getContext()) || !isPlaying() || mPlayController.isNearEnd()
                || !FullPlayerSwitch.isEnabled()
                || NetWorkManager.getInstance().protocolUnAccess()) {
            return;
        }
        // 系统自动旋转开关关闭时不旋转
        try {
            if (Settings.System
                    .getInt(((View) mPlayerView).getContext().getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 0) {
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            // If the system setting is missing, the error is only logged and rotation goes on as
            // if auto-rotate were on.
            Logger.error(e);
        }
        // -1 carries no usable reading and is ignored.
        if (currentOrientation == -1) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Portrait is accepted near 0 (above 350 or below 10) only after the 3000 ms hold-off.
        // Example: 355 shortly after entering full screen is ignored, 270 gives landscape and 90
        // gives reverse landscape. Values outside these bands change nothing.
        if (currentTime - mLastFullScreenTime > PORTRAIT_SCREEN_INTERVAL
                && (currentOrientation > 350 || currentOrientation < 10)) {
            // Each switch is posted to the main handler, so it runs on a later main-thread turn
            // instead of inside the event dispatch.
            ThreadUtils2.getMainHandler().post(() -> applyPortraitOrientation());
        } else if (currentOrientation > 260 && currentOrientation < 280) {
            ThreadUtils2.getMainHandler().post(() -> applyLandscapeOrientation());
        } else if (currentOrientation > 80 && currentOrientation < 100) {
            ThreadUtils2.getMainHandler().post(() -> applyReverseLandscapeOrientation());
        }
    }

    public interface ScaleGestureListener {
        void onMatrixChanged(Matrix matrix, int reason);
    }

    /**
     * Returns true, and raises a mobile-network confirm error through onError, when playing on
     * mobile data needs the user's consent. Callers stop before playing.
     */
    private boolean checkNetWork() {
        // 提示使用移动网络
        if (remindOnMobileNetwork()) {
            onError(new PlayerError(PlayerErrorType.ERROR_MOBILE_NETWORK_CONFIRM));
            return true;
        }
        return false;
    }

    /**
     * Stops the stall watchdog by detaching its source, removing it from the main handler and
     * zeroing the timestamp. A run that is already executing then returns early.
     */
    private void clearCartonCheck() {
        if (mCartonTimeOutRunnable != null) {
            mCartonTimeOutRunnable.setCallbackSource(null);
            ThreadUtils2.getMainHandler().removeCallbacks(mCartonTimeOutRunnable);
        }
        mLastUpdateProgressTime = 0;
    }

    /**
     * 控制广告播放结束后的逻辑
     */
    private void controlImageAdPlay() {
        // 图片广告播放满时长后结束
        if (mPageItem != null && mPageItem.onlineVideo != null
                && AdManager.getInstance().isAdTypeEnabled(mPageItem.onlineVideo.type)
                && AdManager.getInstance().isAdEnabled(mPageItem.onlineVideo.ad)) {
            // Ends an image ad once its accumulated play time reaches the item's duration.
            // mImageAdIsEnd keeps this to one run per play.
            int duration = mPageItem.onlineVideo.duration;
            if (duration > 0
                    && mSinglePlayTimeForImageAd >= duration
                    && !mImageAdIsEnd) {
                mImageAdIsEnd = true;
                mIsImageAdPlayEnd = true;
                // For scene 20 the transform listener takes over and none of the normal end
                // handling runs.
                if (mPageItem.getOnlineVideo().adScene == 20) {
                    if (mTransformVideoListener != null) {
                        mTransformVideoListener.onTransform(true);
                        return;
                    }
                }
                // Reports the ad stop as triggered, using the shared last-played bean.
                onAdVidePlayChange(true, mLastPlayBean);
                // When another view covers the ad, it is not stopped and no scroll happens: it is
                // rewound, marked unfinished, and playback plus the replay listener restart it.
                if (isOtherAboveViewShowing()) {
                    //广告上出现其他视图时结束播放
                    imageAdPlayCompleteLogic(false, mPageItem.onlineVideo.isUgcNativeAd,
                            false);
                    mPlayController.play(true);
                    if (mReplayListener != null) {
                        mReplayListener.onReplay();
                    }
                } else {
                    // Otherwise a native ad keeps the player and scrolls up to the next item, and
                    // any other image ad stops the player and stays.
                    boolean isUgcNativeAd = mPageItem.onlineVideo.isUgcNativeAd;
                    imageAdPlayCompleteLogic(!isUgcNativeAd, isUgcNativeAd, true);
                }
            }
        }
    }

    private boolean currentVideoIsPlaying() {
        return mPlayController != null && mPlayController.isPlaying();
    }

    /**
     * Scrolls the host to the next item unless another view covers this one. Unlike
     * doForceAutoScrollUp it reads mShowAutoPlay without a null check, so setShowAutoPlay must
     * have been called first.
     */
    private void doAutoScrollUp() {
        if (isOtherAboveViewShowing()) {
            return;
        }
        AutoScrollHost baseFragment = mShowAutoPlay.get();
        if (baseFragment != null) {
            // Clearing this stops isMainTabScrollUp from reporting true again until a later
            // position update passes 400 ms. The timestamp also holds off showAutoPlay for a
            // second.
            mCanAutoScrollUp = false;
            baseFragment.autoScrollUp();
            mShowAutoPlayLastTime = System.currentTimeMillis();
        }
    }

    /**
     * Like doAutoScrollUp but calls the host's forced scroll and skips the covered-view check.
     */
    private void doForceAutoScrollUp() {
        if (mShowAutoPlay == null) {
            return;
        }
        AutoScrollHost baseFragment = mShowAutoPlay.get();
        if (baseFragment != null) {
            mCanAutoScrollUp = false;
            baseFragment.forceAutoScrollUp();
            mShowAutoPlayLastTime = System.currentTimeMillis();
        }
    }

    /**
     * The bean's source, or 0 when there is no bean. The seek bar gets it as the scene type.
     */
    private int getSceneType() {
        PlayerBean playerBean = getPlayBean();
        if (playerBean != null) {
            return playerBean.sourceFrom;
        }
        return 0;
    }

    /**
     * Returns the long side over the short side of this view. Example: 1080x2340 gives 2.1667. It
     * returns the given ratio unchanged before layout (a size of 0) and on fold or pad devices.
     */
    private float getStandardVideoRatio(float videoRatio) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        if (AppConfig.isDebugMode()) {
            Logger.info(TAG, "viewWidth :" + viewWidth + ",viewHeight:" + viewHeight);
        }
        if (viewWidth == 0 || viewHeight == 0) {
            return videoRatio;
        }
        if (FeatureSwitch.instance.isFoldDevice() || FeatureSwitch.instance.isPadDevice()) {
            return videoRatio;
        }
        if (viewHeight > viewWidth) {
            return viewHeight * 1.0f / viewWidth;
        }
        return viewWidth * 1.0f / viewHeight;
    }

    /**
     * Tracks raw touches for long-press cancelling, tablet drag-seeking and repeated double taps.
     * onTouchEvent calls it before the base class handles the event.
     */
    private void handleMotionEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                mShouldLongClick = true;
                // Each new touch allows a long press again and starts the 300 ms long-press timer.
                mTouchDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getX();
                int currentY = (int) event.getY();
                int displacement = currentX - mStartX;

                // Drag-seek runs only on tablets, in touch state 1, and for non-special beans,
                // once the horizontal drag passes 21 px.
                if (Math.abs(displacement) > MIN_DISPLACEMENT && OrientationUtils.isTablet()
                        && mTouchState == 1 && getPlayBean() != null
                        && !getPlayBean().isSpecialType()) {
                    if (mScreenHeight == 0.0F) {
                        mScreenHeight = ResourceUtils.getScreenHeight();
                    }
                    // The drag is a signed fraction of the screen height: negative to the left,
                    // positive to the right.
                    float value = displacement / mScreenHeight * MOVE_FACTOR;

                    // The first drag move of a gesture posts SeekByHandEvent once and hides the
                    // play controls. Later moves only update the progress.
                    if (!mUserControlProgress) {
                        EventBus.getDefault().post(new SeekByHandEvent(mVideoId));
                        ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
                        ViewUtils2.setVisibility(mPlayPauseAnimation, View.GONE);
                    }
                    mUserControlProgress = true;
                    if (mSeekBarLayout != null) {
                        // A pending reset of the drag flag is cancelled so it cannot clear the
                        // flag in the middle of a drag.
                        mSeekBarLayout.removeCallbacks(mResetControlProgress);
                        mSeekBarLayout.updateProgressByScroll(value);
                    }
                    if (mFullPlayerTimeView != null) {
                        int totalPlayTime = getDuration();
                        EventBus.getDefault().post(new SeekDragEvent(mVideoId, true));
                        mFullPlayerTimeView.updateProgressByScroll(value, totalPlayTime);
                    }
                }

                // Leaving the 9 px box on either axis turns this touch into a move, not a long
                // press.
                if ((Math.abs(currentX - mStartX) > XCLICKRANGE)
                        || (Math.abs(currentY - mStartY) > YCLICKRANGE)) {
                    mShouldLongClick = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mSeekBarLayout != null) {
                    // On release the seek bar fixes its progress, and the full-screen time view is
                    // synced to it before the scroll-end handling.
                    int currentProgress = mSeekBarLayout.updateCurrentProgress();
                    if (mFullPlayerTimeView != null) {
                        int totalPlayTime = getDuration();
                        mFullPlayerTimeView.updateProgressByProgress(currentProgress, totalPlayTime);
                    }
                }
                onUserScrollEnd();
                // A release within 300 ms of a double tap that was not the first of its chain
                // repeats the double-tap action.
                if (mOnDoubleClickListener != null && System.currentTimeMillis()
                        - mLastDoubleClickTime < CLICK_INTERVAL_MAX
                        && !mIsFirstDoubleClick) {
                    mOnDoubleClickListener.onDoubleClick(event);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                onUserScrollEnd();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the pause state. The flag lets the seek bar release its view, and the pause animation
     * becomes visible and plays unless clear-screen mode is on. It then posts VideoPauseEvent and
     * pauses the immersive manager.
     */
    private void handleOnPause(boolean seekBarNeedRelease) {
        if (seekBarNeedRelease && mSeekBarLayout != null) {
            mSeekBarLayout.initReleaseView();
        }
        if (mPlayPauseAnimation != null && !isClearScreenMode()) {
            if (mPlayPauseAnimation.getVisibility() == View.GONE) {
                setPlayPauseVisibilityStatus(View.VISIBLE);
            }
            mPlayPauseAnimation.playAnimation();
        }
        EventBus.getDefault().post(new VideoPauseEvent(mVideoId));
        ImmersiveVideoManager.getInstance().pause();
    }

    /**
     * Moves the UI into playing state: info hidden, pause icon gone, listener told playing is
     * false, and the small seek bar hidden at once if asked.
     */
    private void handleOnStart(boolean showSeekBarWithAni) {
        mIsShowInfo = false;
        if (mReportHandler != null) {
            // Reported play time is in seconds with a minimum of 1. Example: 350 ms reports 1.0
            // and 4200 ms reports 4.2.
            float playTime = Math.max(mCurrentPlayTime / 1000f, 1);
            mReportHandler.reportPlayTime(playTime);
        }
        if (mPlayPauseAnimation != null) {
            setPlayPauseVisibilityStatus(View.GONE);
        }
        if (mVideoPlayChangeListener != null) {
            mVideoPlayChangeListener.onPlayingChanged(false);
        }
        if (showSeekBarWithAni) {
            if (mSeekBarLayout != null) {
                mSeekBarLayout.hideSmallSeekBarDelay(0);
            }
        }
    }

    /**
     * Preloads a cached post-roll ad when fewer than 2000 ms remain. Example: duration 15000 at
     * position 13500 leaves 1500, so it runs. The flag is set first, so each playback tries once
     * even if a later check returns.
     */
    private void handlePlayingAd(int playTime) {
        if (mTransformVideoListener == null) {
            return;
        }

        if (mHasPrepareAd) {
            return;
        }

        // 播放结束前2秒预加载广告
        if (getDuration() - playTime < 2000) {
            mHasPrepareAd = true;
            // On phones an ad already held for this video and page stops the preload. On tablets a
            // covering view stops it.
            if (!OrientationUtils.isTablet() && AdCacheManager.getInstance()
                    .hasAd(getVideoId(), mPageHashCode)) {
                return;
            }
            if (OrientationUtils.isTablet() && isOtherAboveViewShowing()) {
                return;
            }
            OnlineVideo video;
            String videoId = mPageItem != null && (video = mPageItem.getOnlineVideo()) != null
                    ? video.videoId : "";

            AdCacheModel adCacheModel = AdCacheManager.getInstance()
                    .getAd(videoId, mPageHashCode);
            // No cached ad, or a transform already done, means nothing to prepare.
            if (adCacheModel == null || mTransformVideoListener.isTransformed()) {
                return;
            }

            // Looping is turned off so the video completes instead of restarting. The ad bean is
            // rewound to 0 so the preload starts from its beginning.
            getPlayController().setLooping(false);
            if (adCacheModel.playerBean != null) {
                adCacheModel.playerBean.position = 0;
            }
            PreloadManager.preload(adCacheModel.playerBean);
        }
    }


    /**
     * Reports entry into detail with the current time in milliseconds as a string. Nothing is
     * reported when the bean is null.
     */
    private void handleUgcVideoIntoDetailReport(PlayerBean bean) {
        if (null != bean) {
            DetailReportManager.getInstance().reportIntoDetail(
                    String.valueOf(System.currentTimeMillis()), bean.videoId);
        }
    }

    public interface ActionListener {
        /**
         * 重新调整大小
         */
        void onResize();
    }

    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent event);
    }

    public interface LongClickListener {
        void onLongClick(MotionEvent event);
    }

    /**
     * onFullPlayProgress comes from onFullPlayComplete. onDurationUpdate comes from onPaused with
     * the single-play time. onPlayingChanged gets true on a manual full-screen pause and false
     * when playback starts.
     */
    public interface VideoPlayChangeListener {
        void onFullPlayProgress(float progress);
        void onDurationUpdate(float duration);
        void onPlayingChanged(boolean isPlaying);
    }

    /**
     * Chooses how the video fills the player from the stored video size and the container. The
     * flag marks a return from full screen, which changes the fold and move-up handling.
     */
    private void initPlayerVideoDimension(boolean isExitFullPlayer) {
        // A wider-than-tall video fills height in landscape and width in portrait. It is then
        // shifted up by the scale height computed from the item.
        if (mVideoWidth > mVideoHeight) {
            if (OrientationUtils.isLandscape()) {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            }
            if (mPageItem != null) {
                float displayHeight = VideoSizeCalculator.getDisplayHeight(mPageItem.onlineVideo);
                float videoHeight = VideoSizeCalculator.getVideoHeight(mPageItem.onlineVideo);
                float scaleHeight = VideoSizeCalculator.getScaleHeight(displayHeight, videoHeight);
                moveUpVideo(scaleHeight, isExitFullPlayer);
            }
        } else {
            // A portrait video on an unfolded foldable held in portrait fills width after leaving
            // full screen and fills height otherwise. It skips the ratio rules.
            if (WindowUtils.isFoldUnfolded() && !OrientationUtils.isLandscape()) {
                if (isExitFullPlayer) {
                    mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                    if (AppConfig.isDebug()) {
                        Logger.info("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
                    }
                } else {
                    //折叠屏处理：如果是展开屏，按照FIX_HEIGHT逻辑处理
                    mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                    if (AppConfig.isDebug()) {
                        Logger.info("SmallPlayControlView", "setVideoDimension : FIX_HEIGHT");
                    }
                }
                return;
            }
            // The ratio is height over width. Example: 1080x1920 gives 1.7778, which is the 16:9
            // reference.
            float videoRatio = mVideoHeight / mVideoWidth;
            float standardVideoRatio = 1.7777778F;

            float playViewRatio = getStandardVideoRatio(standardVideoRatio);

            if (AppConfig.isDebug()) {
                Logger.trace("SmallPlayControlView", "initPlayerVideoDimension : videoRatio: " + videoRatio
                        + "   standardVideoRatio: " + standardVideoRatio
                        + "   playViewRatio: " + playViewRatio
                        + "   isExitFullPlayer:" + isExitFullPlayer);
            }
            // Slightly tall videos, for example 1080x1440 with ratio 1.333, fill the width so
            // nothing is cropped.
            if ((videoRatio < standardVideoRatio) && (videoRatio > 1)) {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                if (AppConfig.isDebug()) {
                    Logger.info("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
                }
            } else if ((videoRatio <= playViewRatio) && (videoRatio >= standardVideoRatio)) {
                if (mPageItem != null) {
                    OnlineVideo onlineVideo = mPageItem.onlineVideo;
                    if (onlineVideo != null) {
                        OcrPosition ocrPosition = onlineVideo.videoOcrPosition;
                        boolean canSafeCut = SafeCutManager.getInstance().canSafeCut(onlineVideo, mVideoContainer);
                        if (AppConfig.isDebug()) {
                            Logger.debug("SmallPlayControlView", "video canSafeCut ：" + canSafeCut);
                        }
                        if (!canSafeCut) {
                            mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                            return;
                        }
                        // With OCR bounds present, it measures whether the detected text would be
                        // cut by the container. Only the over-length result is used here, and the
                        // beyond length is just logged.
                        if (mVideoContainer != null && ocrPosition != null && ocrPosition.leftMost != null &&
                                ocrPosition.rightMost != null) {
                            float beyondLength = SafeCutUtils.getBeyondLength(onlineVideo,
                                    ocrPosition.leftMost.x,
                                    mVideoContainer.getHeight(),
                                    mVideoContainer.getWidth());
                            if (AppConfig.isDebug()) {
                                Logger.debug("SmallPlayControlView", " beyondLength ：" + beyondLength);
                            }
                            // OCR x values are multiplied by the play width to get pixel positions
                            // in the video.
                            float leftMost = ocrPosition.leftMost.x * onlineVideo.playWidth;
                            float rightMost = ocrPosition.rightMost.x * onlineVideo.playWidth;
                            boolean isOverLength = SafeCutUtils.isBeyondContainer(mVideoContainer, onlineVideo,
                                    leftMost, rightMost);
                            // When text would fall outside the container, the clip proportion,
                            // container width and threshold are reported. The video still fills
                            // height.
                            if (isOverLength) {
                                SafeOcrCutReportBean bean = new SafeOcrCutReportBean();
                                bean.contentId = onlineVideo.videoId;
                                bean.clipProportion =
                                        String.valueOf(SafeCutManager.getInstance().getClipProportion(onlineVideo,
                                                mVideoContainer));
                                bean.containerWidth = String.valueOf(mVideoContainer.getWidth());
                                bean.threshold = String.valueOf(SafeCutManager.getInstance().getThreshold());
                                bean.leftMostPosition = String.valueOf(onlineVideo.videoOcrPosition.leftMost.x);
                                bean.rightMostPosition = String.valueOf(onlineVideo.videoOcrPosition.rightMost.x);
                                ReportFacade.onSingleImmediateEvent("00122|203", bean);
                            }
                        }
                    }
                }
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                if (AppConfig.isDebug()) {
                    Logger.info("SmallPlayControlView", "setVideoDimension : FIT_HEIGHT");
                }
            } else {
                // Everything else fills the width. That covers square or wide-ish ratios of 1 or
                // below and videos taller than the view, for example ratio 2.5.
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                if (AppConfig.isDebug()) {
                    Logger.info("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
                }
            }
        }
    }

    // 5秒内的视频，当前位置比偏移位置超前约1秒
    private boolean isAutoPlayDirect(int offsetPosition, int currentPosition) {
        // Called with the current position first and the total duration second. It holds for
        // videos under 5000 ms when about 1000 ms remain (700 to 1300). Example: position 3000 of
        // 4000 gives true.
        return currentPosition > 0 && currentPosition < 5000 && currentPosition > offsetPosition
                && Math.abs(currentPosition - offsetPosition - 1000) <= 300;
    }

    // 5秒及以上的视频，当前位置比偏移位置超前约1秒
    private boolean isAutoPlayDirectNew(int offsetPosition, int currentPosition) {
        // The same 1000 ± 300 ms remaining check for videos of 5000 ms or more. Example: position
        // 19100 of 20000 leaves 900, which gives true.
        return currentPosition >= 5000 && currentPosition > offsetPosition
                && Math.abs(currentPosition - offsetPosition - 1000) <= 300;
    }

    /**
     * Shows a captured paused frame over the player, with the scale type chosen to match how the
     * video itself is drawn.
     */
    private void showCapturedFrame(Bitmap bitmap) {
        if (mCurrentFrame == null || bitmap == null) {
            return;
        }
        // On unfolded foldables the frame fills and crops only if the surface covers the whole
        // player, and it fits otherwise.
        if (FeatureSwitch.INSTANCE.isEnabled() && WindowUtils.isFoldUnfolded()) {
            int surfaceWidth = mPlayerView.getSurfaceWidth();
            int surfaceHeight = mPlayerView.getSurfaceHeight();
            int coverWidth = mPlayerView.getWidth();
            int coverHeight = mPlayerView.getHeight();
            if (surfaceWidth >= coverWidth && surfaceHeight >= coverHeight) {
                mCurrentFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mCurrentFrame.setImageBitmap(bitmap);
            } else {
                mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mCurrentFrame.setImageBitmap(bitmap);
            }
        } else if (WindowUtils.isMultiWindow(getContext())
                || OrientationUtils.isLandscape()) {
            // In multi-window or landscape the frame goes through showCoverImage, which sizes it
            // and may crop it off the main thread.
            mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
            showCoverImage(mPageItem, bitmap);
        } else if (mPageItem != null
                && CoverScaleManager.getInstance().isFitCenter((int) mVideoWidth, (int) mVideoHeight, mPageItem)
                && !WindowUtils.isMultiWindow(getContext())) {
            mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCurrentFrame.setImageBitmap(bitmap);
        } else {
            // Otherwise the frame follows the player: fill width fits, and the other size types
            // crop to fill.
            if (mPlayerView.getVideoSizeType() == VideoSizeType.FIX_WIDTH) {
                mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mCurrentFrame.setImageBitmap(bitmap);
            } else {
                mCurrentFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mCurrentFrame.setImageBitmap(bitmap);
            }
        }
        // The frame takes the player's vertical offset so it lines up with a video that was moved
        // up.
        mCurrentFrame.setTranslationY(mPlayerView.getTransY());
    }

    /**
     * Captures the paused frame unless the last capture was at the same position. It runs on the
     * executor and posts the display step through ThreadUtils2's handler.
     */
    private void grabCurrentFrame() {
        int currentPosition = getPlayController().getCurrentPosition();
        if (currentPosition == mCurrentFramePosition) {
            return;
        }
        Bitmap bitmap = mPlayerView.captureCurrentFrame();
        mCurrentFramePosition = currentPosition;
        ThreadUtils2.getHandler().post(() -> showCapturedFrame(bitmap));
    }

    /**
     * Updates the countdown of a scene-20 ad video each second. Only transform ads, or ads whose
     * duration is in milliseconds, take part.
     */
    private void onAdPlayClock() {
        if (mPageItem == null) {
            return;
        }
        OnlineVideo onlineVideo = mPageItem.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        if (AdManager.getInstance().isAdVideo(onlineVideo.type)) {
            int duration = onlineVideo.duration;
            if (onlineVideo.adScene != 20) {
                return;
            }
            if (!isTransformAd() && !AdManager.getInstance().isMillisDurationAd(onlineVideo.ad)) {
                return;
            }
            if (AdManager.getInstance().isMillisDurationAd(onlineVideo.ad)) {
                // A millisecond duration is turned into seconds before counting. Example: 15000 ms
                // with 4200 ms played gives 15 - 4 = 11.
                duration = duration / 1000;
            }
            int count = duration - mSinglePlayTimeForImageAd / 1000;
            // It skips a value above the full duration, which only a negative play time could
            // give, and a second already shown.
            if (count > duration || mCurrentSecond == count) {
                return;
            }
            mCurrentSecond = count;
            if (mIAdImageClock != null) {
                mIAdImageClock.updateCountDown(count);
            }
        }
    }

    /**
     * Builds an ad stop report for ad beans. A second call within 200 ms of the last one is
     * dropped. The stop time and the detail flag are updated on every passing call, but only
     * triggered calls are sent.
     */
    private void onAdVidePlayChange(boolean trigger, PlayerBean playerBean) {
        if (playerBean != null) {
            if (AdManager.getInstance().isAdVideo(playerBean.type)) {
                long timePoint = System.currentTimeMillis();
                if (Math.abs(timePoint - mAdVideoPlayStopTime) <= 200) {
                    return;
                }
                mAdVideoPlayStopTime = timePoint;
                HashMap<String, String> params = new HashMap<>();
                params.put("trg_type", mIsOpenAdDetailEvent ? "1" : "2");
                // Play time is reported in whole seconds from the shared static single-play time.
                // Begin and end times are in milliseconds.
                params.put("play_time", String.valueOf(BasePlayControlView.mStaticSinglePlayTime / 1000));
                params.put("begin_ts", String.valueOf(mAdVideoPlayStarTime));
                params.put("end_ts", String.valueOf(mAdVideoPlayStopTime));
                String endType = trigger ? "2" : "1";
                params.put("end_type", endType);
                PlayerCallback playerCallback = mListener;
                mIsOpenAdDetailEvent = false;
                if ((playerCallback != null) && trigger) {
                    // end_type "2" marks a triggered end and is also passed in as the integer 2.
                    playerCallback.reportAdMonitor(params, Integer.parseInt(endType));
                }
            }
        }
    }

    private boolean isSwitchOpen() {
        return mCanAutoPlaySetting;
    }

    /**
     * 是否满足上滑自动播放的条件
     */
    private boolean isAutoScrollUp(OnlineVideo video) {
        // Because && binds tighter than ||, the parenthesised group holds if any of these is true:
        // a scroll-up is allowed, the ad is a feed ad, the scene and page checks pass for a
        // non-ad, the related scene can auto-play, or the device is landscape. The group is
        // ignored while the video is the replay target, the seek bar is touched, or slide-up is
        // off.
        boolean isSp = false;
        if (video == null || (video.videoId == null)) {
            return isSp;
        }
        boolean isReplayVideoId = TextUtils.equals(mShouldReplayVideoId, video.videoId);
        boolean isScrollUp = isMainTabScrollUp() || isBrowserScrollUp();
        boolean isAdByFeedAdLabel = AdManager.getInstance().isFeedAd(video.getAd());
        boolean isTouching = isTouchSeekBar();
        isSp = !isReplayVideoId && !isTouching && mIsSlideUp
                && (isScrollUp || isAdByFeedAdLabel || (((video.sceneType != 13) || PageFromChecker.isSceneAllowed()) && (video.pageFrom != 1002)) && !(video.isAdsType())
                || canAutoPlayByRelatedScene() || OrientationUtils.isLandscape());
        return isSp;
    }

    /**
     * In the standalone build this is always false. Otherwise only the immersive subclass shown in
     * the recommend tab counts.
     */
    private boolean isMainRecommendPager() {
        if (AppConfig.isStandalone()) {
            return false;
        }
        return this instanceof SmallImmersivePlayControlView && SmallVideoManager.getInstance().isInRecommendTab();
    }

    /**
     * True when nothing covers the view, a position update has re-armed auto scroll, the view is
     * immersive or its page source is supported, and the host has auto scroll switched on for this
     * video.
     */
    private boolean isMainTabScrollUp() {
        if (!isOtherAboveViewShowing() && mCanAutoScrollUp) {
            if (mIsImmersive || (mPageItem != null && mPageItem.onlineVideo != null && PageFromChecker.isSupported(mPageItem.onlineVideo.pageFrom))) {
                if (HostEntranceManager.getInstance().isAutoScrollOpen(getOnlineVideo())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isClearScreenMode() {
        return mPageItem != null && ClearScreenManager.getInstance().isClearScreen(mPageItem.getPageFromFlag());
    }

    /**
     * Source type 1 checks the full-screen comment panel. Other sources check whether comments are
     * open for this video id.
     */
    private boolean isCommentShowing() {
        PlayerBean playBean = getPlayBean();
        if (playBean != null) {
            if (playBean.sourceType == 1) {
                return PlayRecordManager.getInstance().isFullCommentShowing();
            }
            return PlayRecordManager.getInstance().isCommentShowing(playBean.videoId);
        }
        return false;
    }

    /**
     * The page item decides whenever it is set (status 111). The bean's inMix flag is used only
     * when mPageItem is null.
     */
    private boolean isInMix() {
        if (mPageItem != null) {
            return mPageItem.status == 111;
        }
        if (mPlayerBean != null) {
            return mPlayerBean.inMix;
        }
        return false;
    }

    private boolean isScaleGexture() {
        return ClearScreenManager.getInstance().isScaleGesture();
    }

    /**
     * Another window is on top when this Activity's window is not the top one. Non-Activity
     * contexts never count.
     */
    private boolean isOtherWindowAbove() {
        Context context = getContext();
        if (context instanceof Activity) {
            return !WindowUtils.isTopWindow((Activity) context);
        }
        return false;
    }

    private boolean isNeedShowOperateInfo() {
        return mPageItem != null && mPageItem.onlineVideo != null && mPageItem.onlineVideo.type == 2
                && mCoverDelegate != null && PlayerSwitchConfig.getInstance().enabled;
    }

    /**
     * For videos of 5000 ms or more, it holds when about 5000 ms remain (4700 to 5300). Example:
     * position 15000 of 20000 gives true.
     */
    private boolean isShowAutoPlayToast(int offsetPosition, int currentPosition) {
        return currentPosition >= 5000 && currentPosition > offsetPosition
                && Math.abs(currentPosition - offsetPosition - 5000) <= 300;
    }

    private boolean isTransformAd() {
        if (mPageItem == null) {
            return false;
        }

        OnlineVideo onlineVideo = mPageItem.getOnlineVideo();
        if (onlineVideo == null) {
            return false;
        }
        return onlineVideo.adScene == 20;
    }

    /**
     * Requests ads again when a request exists for this video and page but its parameters are
     * missing. The page hash tells different pages showing the same video apart.
     */
    private void needRequestAdsAgain() {
        // 广告参数为空时重新请求，需用hashCode验证pageItem
        if (AdCacheManager.getInstance().hasRequest(mVideoId, mPageHashCode)
                && AdCacheManager.getInstance().getParams(mVideoId, mPageHashCode) == null) {
            AdCacheManager.getInstance().requestAgain(mVideoId, mPageHashCode);
        }
    }

    /**
     * Re-lays out the first AspectRatioFrameLayout among the player's direct children and ignores
     * any others.
     */
    private void refreshAspectRatioLayout() {
        if (getPlayerView() != null && getPlayerView().getUnitedPlayerView() != null) {
            ViewGroup parentLayout = getPlayerView().getUnitedPlayerView();
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                View child = parentLayout.getChildAt(i);
                if ((child != null) && (child instanceof AspectRatioFrameLayout)) {
                    AspectRatioFrameLayout layout = (AspectRatioFrameLayout) child;
                    layout.requestLayout();
                    break;
                }
            }
        }
    }

    /**
     * Called on the first start and on error. When the switch is on, it sends user info for load
     * UI types 1 and 3, then notifies the manager and posts the one-time forbid marker.
     */
    private void notifyPlayStartedOrError() {
        if (SwitchManager.getInstance().isEnabled()) {
            // 打开开关，下发用户信息
            OnlineVideo onlineVideo = getOnlineVideo();
            if (onlineVideo != null) {
                if ((onlineVideo.mLoadUiType == 3) || (onlineVideo.mLoadUiType == 1)) {
                    PlayerInfoEvent playerInfoEvent =
                            new PlayerInfoEvent(onlineVideo.userId,
                                    onlineVideo.source,
                                    onlineVideo.videoId,
                                    onlineVideo.avatar,
                                    onlineVideo.mLoadUiType);
                    org.greenrobot.eventbus.EventBus.getDefault().post(playerInfoEvent);
                }
            } else {
                ErrorReporter.report("notifyPlayStartedOrError " + "onlinevideo empty");
            }
        }
        // In the standalone build with no marker there is nothing more to post.
        if (AppConfig.isStandalone() && StringUtils2.isBlank(mForbidStr)) {
            return;
        }
        if (mPlayController != null && mPlayController.getBean() != null) {
            String currentVideoId = mPlayController.getBean().videoId;
            SmallVideoManager.getInstance().onVideoFrameOrError(currentVideoId);
            if (!TextUtils.isEmpty(mForbidStr)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBase(mForbidStr));
            }
        }
        // Cleared so the marker is posted only once per view.
        mForbidStr = null;
    }

    private void applyPortraitOrientation() {
        onOrientationPortrait();
    }

    /**
     * A sensor landscape entry clears the click flag, so a later rotation back to portrait is
     * allowed to exit.
     */
    private void applyLandscapeOrientation() {
        onOrientationLandscape();
        mEnterFullScreenByClick = false;
    }

    private void applyReverseLandscapeOrientation() {
        onOrientationReverseLandscape();
        mEnterFullScreenByClick = false;
    }

    private void setCoverBitmap(Bitmap bitmap) {
        mCurrentFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCurrentFrame.setImageBitmap(bitmap);
    }

    /**
     * Runs on the executor. The tag check drops results for frames replaced since the request.
     * With OCR it clamps the crop to the bitmap before cropping, then posts the result to the main
     * handler.
     */
    private void showCoverBitmap(Bitmap bitmap, boolean hasOcr, int h, int w, int y) {
        Object tag = mCurrentFrame.getTag();
        if (tag == null) {
            return;
        }
        if (((Integer) tag).intValue() != bitmap.hashCode()) {
            return;
        }
        if (AppConfig.isDebug()) {
            Logger.infoFormat("SmallPlayControlView", "loadImageBitmap -> bW:%s, bH:%s", bitmap.getWidth(), bitmap.getHeight());
        }

        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        if (hasOcr) {
            // Example with a 1080x1920 bitmap: y 2000 becomes 0, and y 1600 with h 500 overflows,
            // giving y 0 and h 1920. A width of 0 or over 1080 becomes 1080.
            if (y > bitmap.getHeight()) {
                y = 0;
            }

            if (y + h > bitmap.getHeight() || h == 0) {
                y = 0;
                h = bitmap.getHeight();
            }

            if (w > bitmap.getWidth() || w == 0) {
                w = bitmap.getWidth();
            }

            if (AppConfig.isDebug()) {
                Logger.infoFormat("SmallPlayControlView", "loadImageBitmap create -> y:%s, w:%s, h:%s", y, w, h);
            }
            // The crop always starts at x 0 and keeps the top-left part of the clamped area.
            bitmap = Bitmap.createBitmap(bitmap, 0, y, w, h);
        }

        if (bitmap == null) {
            return;
        }
        final Bitmap finalBitmap = bitmap;
        // The cover bitmap is handed to the main handler from ThreadUtils2, since the view may
        // only be changed on the UI thread.
        ThreadUtils2.getMainHandler().post(() -> setCoverBitmap(finalBitmap));
    }

    /**
     * True when the support fragment list contains any full-screen detail fragment. Contexts that
     * are not FragmentActivity, and lookup exceptions, give false.
     */
    private boolean isOverlayByFullScreenFragment() {
        if (!(getContext() instanceof FragmentActivity)) {
            return false;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        boolean isVisible = false;
        try {
            List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof VideoDetailFullScreenFragment) {
                        isVisible = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVisible;
    }

    /**
     * The seek bar counts as touched during a touch or a full drag. These suppress auto slide and
     * auto-play prompts.
     */
    private boolean isTouchSeekBar() {
        if (mSeekBarLayout == null) {
            return false;
        }
        return mSeekBarLayout.isTouching() || mSeekBarLayout.isFullDrag();
    }

    /**
     * The shared count of popup views on screen. Any non-zero value counts as covering this view.
     */
    private boolean isOtherPopViewShowing() {
        return BasePopupView.sShowingPopupViewCount > 0;
    }

    /**
     * 视频播放和暂停
     */
    private void onFullPlayerBtn() {
        // The full-screen play/pause button. It is hidden first, then playback toggles: pausing
        // shows the seek bar and the controls, and resuming hides the controls and plays
        // regardless of audio focus.
        if (mFullPlayBtn != null) {
            ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
        }
        // 手动点击暂停操作
        if (mPlayController != null && mPlayController.isPlaying()) {
            // A manual pause tells the listener the video is now paused and shows the small seek
            // bar and control events.
            pause(true, "3_9");
            if (mVideoPlayChangeListener != null) {
                mVideoPlayChangeListener.onPlayingChanged(true);
            }

            if (mSeekBarLayout != null) {
                mSeekBarLayout.showSmallSeekBar();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new ControlBarEvent(mVideoId));
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressBarEvent(mVideoId));
            mIsShowInfo = true;
        }
        // 手动点击播放操作
        else {
            // Resuming posts a hide-controls event before play starts, so the event carries the
            // state before playback resumed.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ControlVisibilityEvent(mVideoId, false, currentVideoIsPlaying(), true))
            ;
            if (mPlayController != null) {
                mPlayController.play2IgnoreFocus(false);
            }
            showControlBtnView();
            handleOnStart(shouldShowProgressLayout());
        }
    }

    /**
     * CountDown
     */
    private void onPlayCountDown(int singleTime, int duration) {
        // Updates the end-of-video countdown once per second, except for non-native ads,
        // restricted scenes or page sources, and videos that continue to the next aggregation
        // card.
        if (mPageItem == null || mPageItem.onlineVideo == null) {
            return;
        }
        // Like the auto slide after a video ends: no countdown on an ad other than a native one.
        if (mPageItem.onlineVideo.isAdsType() && !mPageItem.onlineVideo.isUgcNativeAd) {
            return;
        }
        if (mPageItem.onlineVideo.sceneType == 13 && !PageFromChecker.isSceneAllowed()
                || mPageItem.onlineVideo.pageFrom == 1002) {
            return;
        }
        if (canAutoPlayNextCard()) {
            return;
        }
        // Remaining whole seconds. Example: duration 30000 at position 12500 gives 30 - 12 = 18.
        int nextTime = duration / 1000;
        int oneCount = (singleTime / 1000);
        nextTime = nextTime - oneCount;
        if (nextTime > duration / 1000) {
            return;
        }
        if (mCurrentSecond != nextTime) {
            mCurrentSecond = nextTime;
            // When the host entrance does not match this video, the countdown is hidden and not
            // updated.
            if (!HostEntranceManager.getInstance().isEntranceMatched(mPageItem.onlineVideo, getVideoId())) {
                // 隐藏倒计时
                if (mIVideoPlayCountDownListener != null) {
                    mIVideoPlayCountDownListener.hide();
                }
                return;
            }
            // 长按倍速或有其他视图在上层显示时隐藏倒计时
            if (mIVideoPlayCountDownListener != null) {
                // Speed-up by long press or a covering view hides it. Otherwise it shows the
                // seconds and whether auto scroll will follow.
                if (mIsLongClickSpeedUp || isOtherAboveViewShowing()) {
                    mIVideoPlayCountDownListener.hide();
                } else {
                    mIVideoPlayCountDownListener.update(mCurrentSecond, isAutoScrollUp(mPageItem.onlineVideo));
                }
            }
        }
    }

    /**
     * 点击了屏幕
     */
    private void onUserClickScreen() {
        // 切换控制按钮的显示
        if (mIsShowInfo) {
            // Toggles the controls and tells listeners whether they are now visible and whether
            // the video is playing.
            hintControlBtnView();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ControlVisibilityEvent(mVideoId, false, currentVideoIsPlaying()));
        } else {
            showControlBtnView();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ControlVisibilityEvent(mVideoId, true, currentVideoIsPlaying()));
        }
    }

    /**
     * 用户结束了滚动视频播放进度
     */
    private void onUserScrollEnd() {
        // Ends any drag seek. In the full-screen subclass a finished drag seeks to the chosen
        // time, resumes playback and reports the drag direction. Afterwards the drag flag is
        // always cleared.
        if (mSeekBarLayout != null) {
            mSeekBarLayout.updateProgressByScrollEnd();
        }
        if (mFullPlayerTimeView != null && mUserControlProgress && this instanceof FullscreenSmallPlayControlView) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SeekDragEvent(mVideoId, false));
            int second = mFullPlayerTimeView.updateProgressByScrollEnd(true);
            if (second >= 0) {
                PlayerController playerController = controller();
                if (playerController != null) {
                    boolean isDrag = true;
                    // A drag counts as forward only when the target passes the current position.
                    // Example: a target of 20000 from 30000 is reported as not a drag.
                    if (second <= playerController.getCurrentPosition()) {
                        isDrag = false;
                    }
                    playerController.seekToRefresh(second);
                    playerController.play3IgnoreFocus();
                    if (getSeekBarLayout() != null) {
                        getSeekBarLayout().reportSeekBarDrag(isDrag);
                    }
                }
            }
        }

        // Only a real drag schedules the delayed hide of the controls.
        if (mUserControlProgress) {
            userScrollEndEvent();
        }

        mUserControlProgress = false;
    }

    /** The seek bar was let go at this position (ms): the player goes there, the drag is reported. */
    @Override
    public void seekTo(int position) {
        // Only a forward jump counts as a drag. Example: 30000 from 20000 gives true, and 10000
        // gives false.
        PlayerController playerController = controller();
        if (playerController != null) {
            boolean isDrag = position > playerController.getCurrentPosition();
            playerController.seekToRefresh(position);
            if (getSeekBarLayout() != null) {
                getSeekBarLayout().reportSeekBarDrag(isDrag);
            }
        }
    }

    /**
     * 播放下一条聚合卡片
     */
    private boolean playNextAggregationCardView(OnlineVideo onlineVideo) {
        // Returns false when no aggregation listener is set, so completion falls through to the
        // normal path.
        if (mIShowAggregationCard == null) {
            return false;
        }
        mIShowAggregationCard.onPlayNext(onlineVideo);
        return true;
    }

    /**
     * Releases the player under this view's hash code. Once a release succeeds, later calls return
     * true without releasing again.
     */
    private boolean releasePlayResource() {
        if (mHasRemoved) {
            return true;
        }
        if (mPlayController != null) {
            if (mPlayController.release((hashCode() + ""))) {
                mHasRemoved = true;
            }
        }
        return mHasRemoved;
    }

    /**
     * 移除视频对应的广告请求标记
     */
    private void removePostAdRequestTag() {
        // The cache key comes from the transform listener's video, not from the current page item.
        OnlineVideo onlineVideo = mTransformVideoListener != null ? mTransformVideoListener.getVideo() : null;
        if (onlineVideo != null) {
            AdCacheManager.getInstance().removeCache(onlineVideo.videoId, mPageHashCode);
        }
    }

    private boolean remindOnMobileNetwork() {
        return MobilePlayPolicy.shouldRemind(isInMix());
    }

    /**
     * Reports entry into full screen with times in seconds. Example: 12345 ms is written as
     * "12.345".
     */
    private void reportEnterFullPlayer(int type) {
        OnlineVideo videoEntity = getOnlineVideo();
        if (mPlayerBean != null && videoEntity != null) {
            FullPlayerDataReportBean bean = new FullPlayerDataReportBean();

            bean.contentId = mVideoId;
            bean.changeType = type == 1 ? "1" : "2";

            bean.playPosition = mPlayerBean.playPosition;
            bean.mPosId = String.valueOf(videoEntity.positionInData);
            bean.refreshCnt = videoEntity.refreshCnt;
            bean.playTime = String.valueOf(mTotalPlayTime / 1000f);
            bean.videoTime = String.valueOf(mVideoDurationTime / 1000f);
            bean.curTime = String.valueOf(mSinglePlayTime / 1000f);
            bean.upId = mPlayerBean.upId;
            // A new trace id is created on each entry and also written to the shared
            // VideoReportHelper.landscapeTraceId, so later reports reuse the same id.
            bean.landscapeTraceId = VideoReportHelper.landscapeTraceId = String.valueOf(UUID.randomUUID());
            bean.isClearScreen =
                    ClearScreenManager.getInstance().isClearScreen(videoEntity.pageFromFlag) ? 1 : 0;

            bean.requestId = videoEntity.ugcReqId;
            bean.algId = videoEntity.traceId;
            ReportFacade.onTraceImmediateEvent("004|075|113|203", bean);
        }
    }

    /**
     * Resets the auto-play controller only when the position is in the first 2 s ([50, 2000) ms).
     * Example: a prompt at 1500 ms in a 2500 ms clip resets it first.
     */
    private void resetAutoPlay(int singleTimeMs) {
        boolean resetTime = 50 <= singleTimeMs && singleTimeMs < 2000;
        if (resetTime) {
            AutoPlayController autoPlay = getShowAutoPlay();
            if (autoPlay != null) {
                autoPlay.reset();
            }
        }
    }

    /**
     * 更新播放区域所需要的视频宽高
     */
    private void resetVideoSize() {
        // The size is read only from the async engine implementation. With any other real player
        // the stored size stays unchanged.
        IRealPlayer realPlayer = mPlayController.getRealPlayer();
        if (realPlayer instanceof VivoVideoEngineAsync) {
            VivoVideoEngineAsync asyncPlayer = (VivoVideoEngineAsync) realPlayer;
            mVideoWidth = asyncPlayer.mPlayerImpl.getVideoWidth();
            mVideoHeight = asyncPlayer.mPlayerImpl.getVideoHeight();
        }
    }

    /**
     * 初始化暂停动画
     */
    private void setPauseAnimationIfNeed() {
        // Loads the pause animation once. When it ends, portrait cancels it, and landscape turns
        // the full-screen button into a start icon and marks the info as shown.
        if (!this.mHasInitPauseAnimation) {
            this.mHasInitPauseAnimation = true;
            this.mPlayPauseAnimation.setAnimation("ugc_small_video_pause.json");
            this.mPlayPauseAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!OrientationUtils.isCurrentLandscape()) {
                        if (SmallPlayControlView.this.mPlayPauseAnimation != null) {
                            SmallPlayControlView.this.mPlayPauseAnimation.cancelAnimation();
                        }
                    } else {
                        if (SmallPlayControlView.this.mFullPlayBtn != null) {
                            SmallPlayControlView.this.mFullPlayBtn.setImageDrawable(ResourceUtils.getDrawable(R.drawable.full_player_start));
                            SmallPlayControlView.this.mIsShowInfo = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Changing to VISIBLE from GONE replays the animation. Except on tablets, an
     * ActivityVisibilityEvent carries whether the icon is now hidden and the Activity's hash.
     */
    private void setPlayPauseVisibilityStatus(int status) {
        if (mPlayPauseAnimation != null) {
            boolean needPlayVisible = status == View.VISIBLE && mPlayPauseAnimation.getVisibility() == View.GONE;
            ViewUtils2.setVisibility(mPlayPauseAnimation, status);
            if (needPlayVisible) {
                mPlayPauseAnimation.playAnimation();
            }
        }
        if (!AppConfig.isTablet()) {
            Context context = getContext();
            if (context instanceof Activity) {
                int code = ((Activity) context).hashCode();
                org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityVisibilityEvent(status == View.GONE, code));
            }
        }
    }

    /**
     * Keeps the player, the captured frame and the horizontal play area at the same vertical
     * offset.
     */
    private void setPlayerViewTranslateY(float transY) {
        if (mPlayerView != null) {
            mPlayerView.setTransY(transY);
        }
        if (mCurrentFrame != null) {
            mCurrentFrame.setTranslationY(transY);
        }

        if (mHorizontalScreenVideoPlayAreaTranslateListener != null){
            mHorizontalScreenVideoPlayAreaTranslateListener.onTranslate(transY);
        }
    }

    /**
     * Tablets cache the result until it is reset. Phones recompute it on every call.
     */
    private boolean shouldAutoRotate() {
        if (AppConfig.isTablet()) {
            if (mShouldAutoRotate == null) {
                mShouldAutoRotate = VideoSizeCalculator.isAutoRotate(mPageItem, getContext());
            }
            return mShouldAutoRotate;
        }
        return VideoSizeCalculator.isAutoRotate(mPageItem, getContext());
    }

    /**
     * Once per video item, while an aggregation card is showing and the ad switch is on, it
     * replaces any earlier touch overlay with a full-screen one. The context must be a
     * FragmentActivity.
     */
    private void showAggregationCardTouchListenerView() {
        if (mIShowAggregationCard == null || !mIShowAggregationCard.isCardShowing()) {
            return;
        }
        if (!AdSwitchManager.getInstance().isOpen()) {
            return;
        }
        if (!mIsChangePlayVideo) {
            return;
        }
        mIsChangePlayVideo = false;
        if (mTouchListenerView != null) {
            ViewUtils2.removeView(mTouchListenerView);
        }
        mTouchListenerView = new TouchListenerView(getContext());
        FragmentActivity currentActivity = (FragmentActivity) getContext();
        ViewGroup rootView = currentActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTouchListenerView.setLayoutParams(params);
        rootView.addView(mTouchListenerView);
    }

    /**
     * 显示自动播放
     *
     * @param singleTimeMs 单次播放的时间（毫秒）
     */
    private void showAutoPlay(int singleTimeMs, int duration) {
        // Needs the setting or the host's auto-scroll switch, a live host, and no scale or
        // speed-up gesture.
        if (!isSwitchOpen() && !HostEntranceManager.getInstance().isAutoScrollOpen(getOnlineVideo())) {
            return;
        }
        if (mShowAutoPlay == null || mShowAutoPlay.get() == null) {
            Logger.debug("SmallPlayControlView", "mShowAutoPlay == null return");
            return;
        }
        //缩放操作时不展示
        if (isScaleGexture() || mIsLongClickSpeedUp) {
            return;
        }
        long time = System.currentTimeMillis();
        // Prompts fire only in narrow windows near the end: about 1000 ms left for a direct play,
        // or about 5000 ms left for a toast.
        boolean isShowAutoPlay = isAutoPlayDirect(singleTimeMs, duration) || isShowAutoPlayToast(singleTimeMs, duration)
                || isAutoPlayDirectNew(singleTimeMs, duration);
        if (!isShowAutoPlay) {
            return;
        }
        // When a scroll-up will happen anyway at completion, no prompt is shown.
        if (isMainTabScrollUp() || isBrowserScrollUp()) {
            return;
        }
        // At most one prompt per second, counting scrolls too.
        if (time - mShowAutoPlayLastTime < 1000) {
            return;
        }
        resetAutoPlay(singleTimeMs);
        // The listener given to setShowAutoPlay must also be an AutoPlayController for this cast
        // to succeed.
        AutoPlayController autoPlayController = (AutoPlayController) mShowAutoPlay.get();
        if (isAutoPlayDirect(singleTimeMs, duration)) {
            autoPlayController.playDirect();
            mShowAutoPlayLastTime = time;
        } else if (isShowAutoPlayToast(singleTimeMs, duration)) {
            if (canAutoPlayByRelatedScene()) {
                autoPlayController.showRelatedToast();
            } else {
                autoPlayController.showToast();
            }
            mShowAutoPlayLastTime = time;
        } else if (isAutoPlayDirectNew(singleTimeMs, duration)) {
            autoPlayController.playDirect();
            mShowAutoPlayLastTime = time;
        }
    }

    /**
     * Runs the per-tick features on every position update. It does nothing while the duration is 0
     * or 1.
     */
    private void showBindView(int currentPosition) {
        int totalTime = getDuration();
        if (totalTime <= 0 || totalTime == 1) {
            return;
        }
        showAutoPlay(currentPosition, totalTime);
        showPrivacy(currentPosition);
        showTopCommentIcon(currentPosition, totalTime);
        showAggregationCardTouchListenerView();
        onAdPlayClock();
        showGuideView();
        // 控制图片可以播放的时间
        controlImageAdPlay();

        showFiveStarSurveyView(currentPosition);
        onPlayCountDown(currentPosition, totalTime);

        // The base fragment is looked up lazily. Its hash becomes the page key for ad caching.
        if (mFragment == null) {
            mFragment = FragmentRegistry.getInstance().getFragment("ugc_fragment_tag_ugc_sdk_base_fragment",
                    SmallPlayControlView.this);
        }
        if (mFragment != null) {
            mPageHashCode = mFragment.hashCode();
        }

        // The full-screen subclass on a known page binds ads with the full-screen list input.
        // Everything else goes through the container manager.
        if (mPageHashCode != 0 && this instanceof FullscreenSmallPlayControlView) {
            //全屏播放时的信息流广告逻辑
            AdSdkManager.getInstance().bindAd(currentPosition, mPageItem, mVideoId,
                    totalTime, getContext(), mPageHashCode,
                    getFullScreenInput());

        } else {
            //其他情况的信息流广告逻辑
            VideoContainerManager.getInstance().bindView(currentPosition, mPageItem,
                    mVideoId, totalTime, getContext(), mPageHashCode);
        }
    }

    /**
     * Sizes the frame view to the bitmap and centres it, then crops on the executor. The crop size
     * is the item's default frame size scaled to the bitmap width, and cropping happens only for
     * landscape videos.
     */
    private void showCoverImage(SmallVideoDetailPageItem item, Bitmap frameImage) {
        if (mCurrentFrame != null && item != null && item.onlineVideo != null && frameImage != null) {
            mCurrentFrame.setImageBitmap(null);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentFrame.getLayoutParams();
            int height = ResourceUtils.getScreenHeight();
            double videoScale = FullPlayerSizeUtils.getVideoScale(item.onlineVideo);
            double videoWHScale = FullPlayerSizeUtils.getVideoWHScale(item.onlineVideo);
            layoutParams.height = frameImage.getHeight();
            layoutParams.width = frameImage.getWidth();
            int translateY = FullPlayerSizeUtils.getTranslateY(height, item.onlineVideo);
            if (AppConfig.isDebug()) {
                Logger.info("SmallPlayControlView", "ScreenHeight:%s layoutParams.height:%s layoutParams.width:%s",
                        height, layoutParams.height, layoutParams.width);
                Logger.info("SmallPlayControlView", "VideoScale:%s VideoWHScale:%s translateY:%s ",
                        videoScale, videoWHScale, translateY);
            }
            layoutParams.gravity = Gravity.CENTER;
            //视频信息相关的默认值，用来计算偏移
            int defaultHeight = FullPlayerSizeUtils.getFrameHeight(item.onlineVideo);
            int defaultWidth = FullPlayerSizeUtils.getFrameWidth(item.onlineVideo);
            int defaultHeightOffSet = FullPlayerSizeUtils.getFrameOffsetY(item.onlineVideo);

            boolean isHorizontal = FullPlayerSizeUtils.isLandscapeVideo(item.onlineVideo);
            //封面通过缩放居中显示
            float scale = layoutParams.width * 1.0f / defaultWidth;

            try {
                // The tag holds the bitmap's hash, so showCoverBitmap can tell whether this is
                // still the latest request.
                mCurrentFrame.setTag(frameImage.hashCode());
                int finalDefaultWidth = (int) (defaultWidth * scale);
                int finalDefaultHeight = (int) (defaultHeight * scale);
                int finalDefaultHeightOffSet = (int) (defaultHeightOffSet * scale);
                ThreadUtils2.getExecutor().execute(() -> showCoverBitmap(frameImage, isHorizontal, finalDefaultHeight,
                        finalDefaultWidth, finalDefaultHeightOffSet));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * 展示满意度调查问卷
     */
    private void showFiveStarSurveyView(int singleTimeMs) {
        if (mIShowFiveStarSurveyView == null) {
            return;
        }
        //如果问卷已经展示了则不显示
        if (SurveyManager.getInstance().isSurveyShown()) {
            return;
        }
        // Expects a page item with an online video. Nothing shows without a video id.
        if (mPageItem.getOnlineVideo().videoId == null) {
            return;
        }

        // The survey shows only when canShowSurvey allows it and playback is not paused.
        if (SurveyManager.getInstance().canShowSurvey(singleTimeMs)
                && !mPlayController.isPaused()) {
            mIShowFiveStarSurveyView.show();
        }
    }

    /**
     * 展示引导
     */
    private void showGuideView() {
        // Shows the slide-up guide once, after 3 s of single play. The flag is cleared even when
        // landscape skipped the guide. A separate horizontal guide shows after 3 s of full-screen
        // play.
        if (mPlayController == null || mPageItem == null) {
            return;
        }
        if (mPlayController.getBean() == null) {
            return;
        }
        boolean isFromImmersive = this instanceof SmallImmersivePlayControlView;
        String hostEntrance = null;
        if (mPageItem != null && mPageItem.onlineVideo != null) {
            hostEntrance = mPageItem.onlineVideo.hostEntrance;
        }
        if (mShouldShowGuide == null) {
            mShouldShowGuide = UgcGuideViewManager.shouldShowSlideGuide(hostEntrance);
        }
        if (mShouldShowGuide && mSinglePlayTime >= 3000) {
            if (!ViewUtils2.isAttached(this)) {
                return;
            }
            // The context must be an Activity. "1" marks the immersive view and "2" the others.
            if (!OrientationUtils.isLandscape((Activity) getContext())) {
                String which = isFromImmersive ? "1" : "2";
                UgcGuideViewManager.showSlideUpGuide(getContext(), which, this, hostEntrance);
            }
            mShouldShowGuide = false;
        }
        if (mShouldShowGuideHorizontal == null) {
            mShouldShowGuideHorizontal = UgcGuideViewManager.isHorizontalSlideGuideEnabled();
        }
        // mSinglePlayTimeHorizontal grows only in full screen (upDataProgress), so this counts
        // landscape time alone.
        if (mShouldShowGuideHorizontal && mSinglePlayTimeHorizontal >= 3000 &&
                OrientationUtils.isLandscape((Activity) getContext())) {
            UgcGuideViewManager.showSlideUpGuide(getContext(), "3", this, hostEntrance);
            mShouldShowGuideHorizontal = false;
        }
    }

    @Override
    protected PlayerLoadingFloatView createLoadingView() {
        // The reference is kept so showFloatViewBackGround can change the loading view later.
        mPlayerLoadingBottomFloatView = new PlayerLoadingBottomFloatView(getContext());
        return mPlayerLoadingBottomFloatView;
    }

    private void showSmallProgress() {
        // While not playing, it pushes player data and shows the seek bar unless a drag is
        // running. A root at alpha 0 is left hidden.
        if (!mIsPlaying && mSeekBarLayout != null) {
            boolean showProgress = shouldShowProgressLayout();
            mSeekBarLayout.setPlayerData(this, mVideoId, showProgress, getSceneType(), getDuration());

            if (SeekBarManager.getInstance().isDragging()) {
                return;
            }
            ViewUtils2.setVisibility(mSeekBarLayout, View.VISIBLE);
            SmallSeekBarFrameLayout seekBarFrameLayout = mSeekBarLayout.getUgcSeekBarFrameLayout();
            if (seekBarFrameLayout != null) {
                ViewUtils2.setVisibility(seekBarFrameLayout, View.VISIBLE);
            }

            View root = mSeekBarLayout.getSeekBarRootView();
            if (root == null) {
                return;
            }
            if (root.getAlpha() == 0.0f) {
                return;
            }
            ViewUtils2.setVisibility(root, View.VISIBLE);
        }
        if (mIsPlaying) {
            if (AppConfig.isDebug()) {
                Logger.d("SmallPlayControlView", "showSmallProgress return (not playing)");
            }
            return;
        }

        boolean showProgress = shouldShowProgressLayout();
        if (mSeekBarLayout != null) {
            mSeekBarLayout.setPlayerData(this, mVideoId, showProgress, getSceneType(), getDuration());
        }
    }

    /**
     * 根据容器尺寸和视频宽高获取视频的SizeType
     */
    public VideoSizeType getVideoSizeType(boolean isFullScreen, int height) {
        // Returns null without a player or container. With a height of 0 the container height is
        // used. In full screen the axes swap, so the height acts as the width.
        if (mPlayerView != null && mVideoContainer != null) {

            float width = 0;
            float total = 0;
            if (height == 0) {
                width = isFullScreen ? mVideoContainer.getHeight() : mVideoContainer.getWidth();
                total = isFullScreen ? mVideoContainer.getWidth() : mVideoContainer.getHeight();
            } else {
                width = isFullScreen ? height : mVideoContainer.getWidth();
                total = isFullScreen ? mVideoContainer.getWidth() : height;
            }

            if (AppConfig.isDebug()) {
                Logger.i("SmallPlayControlView", "width:" + width + " height:" + total);
            }

            // Example, portrait 1080x2340 (0.4615): a 1080x1920 video (0.5625) is wider and fills
            // height, while 720x1920 (0.375) fills width. Wide videos always fill width. Unknown
            // sizes fill height.
            if (width != 0 && total != 0 && mVideoWidth != 0 && mVideoHeight != 0) {
                if (mVideoWidth > mVideoHeight) {
                    if (AppConfig.isDebug()) {
                        Logger.i("SmallPlayControlView", "getVideoSizeType : FIX_WIDTH");
                    }

                    return VideoSizeType.FIX_WIDTH;
                } else {
                    if (mVideoWidth / mVideoHeight > width / total) {
                        if (AppConfig.isDebug()) {
                            Logger.i("SmallPlayControlView", "getVideoSizeType : FIT_HEIGHT");
                        }

                        return VideoSizeType.FIT_HEIGHT;
                    } else {
                        if (AppConfig.isDebug()) {
                            Logger.i("SmallPlayControlView", "getVideoSizeType : FIX_WIDTH");
                        }

                        return VideoSizeType.FIX_WIDTH;
                    }
                }
            }

            if (AppConfig.isDebug()) {
                Logger.i("SmallPlayControlView", "getVideoSizeType : FIT_HEIGHT");
            }

            return VideoSizeType.FIT_HEIGHT;
        }

        return null;
    }

    @Override
    protected float getLongClickSpeed() {
        return LongClickSpeedHelper.getSpeed();
    }

    /**
     * Called from showBindView with the current position and duration. It shows the top comment
     * only for a video that matches the stored tid, or when no tid is stored.
     */
    private void showTopCommentIcon(int visibility, int hBarHeight) {
        if (mTopCommentController != null) {
            /** 是否匹配当前tid */
            String currentTid = TidStore.getInstance().getCurrentTid();
            OnlineVideo video = mPageItem.getOnlineVideo();
            String videoId = video.videoId;
            if (videoId == null) {
                return;
            }
            if (currentTid != null && !videoId.equals(currentTid)) {
                return;
            }

            if (mTopCommentController.canShowTopComment(visibility, hBarHeight, video)) {
                mTopCommentController.show();
            }
        }
    }


    /** seekbar相关操作 */

    private void userScrollEndEvent() {
        // Ends the shared full-screen time view's scroll and restarts the 3000 ms timer that hides
        // the controls.
        FullPlayerTimeView fullPlayerTimeView = FullPlayerTimeViewManager.getInstance().getCurrentView();
        if (fullPlayerTimeView != null) {
            fullPlayerTimeView.updateProgressByScrollEnd(false);
        }
        if (mSeekBarLayout != null) {
            mSeekBarLayout.removeCallbacks(mUserScrollEndRun);
            mSeekBarLayout.postDelayed(mUserScrollEndRun, 3000);
        }
    }

    /**
     * In full screen a tap toggles the controls. Otherwise it toggles playback and updates the UI
     * to the new state, using the progress flag read before the toggle.
     */
    public void afterSingleTapped() {
        if (OrientationUtils.isFullScreen()) {
            mIsDoubleClickInBrowserFullPlay = false;
            onUserClickScreen();
        } else {
            boolean showProgress = shouldShowProgressLayout();
            if (mPlayController != null) {
                mPlayController.togglePlay("3_6");
            }

            if (mPlayController != null && mPlayController.isPlaying()) {
                handleOnStart(showProgress);
            } else {
                handleOnPause(showProgress);
            }
        }
    }

    /**
     * Only source 40 with an available entrance, nothing covering, auto scroll armed and
     * clear-screen inactive.
     */
    public boolean canAutoPlayByRelatedScene() {
        return mFrom == 40
                && HostEntranceManager.getInstance().isEntranceAvailable(getOnlineVideo()) && !isOtherAboveViewShowing()
                && mCanAutoScrollUp && !ClearScreenManager.getInstance().isActive();
    }

    /** 是否可以播放，取决于当前页面是否对用户可见 */
    @Override
    public boolean canPlay() {
        return mIVisibleStatus != null && mIVisibleStatus.getUserVisibleHint();
    }

    @Override
    public void captureCurrentFrame() {
        // A capture happens only while paused, and it runs on the executor because capturing can
        // be slow.
        super.captureCurrentFrame();
        PlayerController.State state = mPlayController.getState();
        if (mPlayerView != null && state == PlayerController.State.PAUSED) {
            ThreadUtils2.getExecutor().execute(() -> SmallPlayControlView.this.grabCurrentFrame());
        }
    }

    /**
     * Moves past a finished ad in full screen unless something covers it. With host auto scroll
     * off, scene 2002 transforms back and other ads scroll. With it on, they always scroll.
     */
    public void fullScreenAdPlayNextVideo(boolean force) {
        if (isOtherAboveViewShowing()) {
            return;
        }
        PlayerBean playBean = getPlayBean();
        if (playBean == null || mPageItem == null || !playBean.isAd()) {
            return;
        }
        if (!HostEntranceManager.getInstance().isAutoScrollOpen(mPageItem.onlineVideo)) {
            if (mPageItem.getOnlineVideo().adScene == 2002) {
                if (mTransformVideoListener != null) {
                    mTransformVideoListener.handleTransform(true);
                }
            } else {
                if (isPlayingPostAd()) {
                    removePostAdRequestTag();
                }
                if (force) {
                    doForceAutoScrollUp();
                } else {
                    doAutoScrollUp();
                }
            }
            Logger.d("SmallPlayControlView",
                    "fullScreenAdPlayNextVideo:,transformAd play onCompleted and  should revert old player");
        } else {
            if (isPlayingPostAd()) {
                removePostAdRequestTag();
            }
            if (force) {
                doForceAutoScrollUp();
            } else {
                doAutoScrollUp();
            }
            Logger.d("SmallPlayControlView",
                    "fullScreenAdPlayNextVideo:,transformAd play onCompleted and  should auto next");
        }
    }

    @Override
    protected int getBottomViewHeight() {
        return ImmersiveHelper.getBottomBarHeight();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.ugc_player_small_video_detail_control_view;
    }

    public PlayerBean getCurrentPlayerBean() {
        if (mPlayController == null) {
            return null;
        }
        return mPlayController.getBean();
    }

    public int getDuration() {
        return mPlayController != null ? mPlayController.getDuration() : 0;
    }

    public VideoListInput getFullScreenInput() {
        if (mFragment instanceof VideoDetailFullScreenFragment) {
            return ((VideoDetailFullScreenFragment) mFragment).getVideoListInput();
        }
        return null;
    }

    public DoubleClickListener getOnDoubleClickListener() {
        return mOnDoubleClickListener;
    }

    public OnlineVideo getOnlineVideo() {
        if (mPageItem != null && mPageItem.getOnlineVideo() != null) {
            return mPageItem.getOnlineVideo();
        }
        return null;
    }

    public int getPageHashCode() {
        return mPageHashCode;
    }

    public View getPlayPauseView() {
        return mPlayPauseAnimation;
    }

    public PlayReport getReportHandler() {
        return mReportHandler;
    }

    /**
     * Built once and cached until reset clears it. The player's holder is flagged as the player,
     * and the pause animation's holder does not animate.
     */
    public List<RevealHolder> getRevealView() {
        if (mRevealHolders == null) {
            List<RevealHolder> list = new ArrayList<>();
            if (mPlayerView != null) {
                RevealHolder holder = new RevealHolder(mPlayerView.getUnitedPlayerView());
                holder.isPlayerView = true;
                list.add(holder);
            }
            if (mPlayPauseAnimation != null) {
                RevealHolder holder = new RevealHolder(mPlayPauseAnimation);
                holder.animateReveal = false;
                list.add(holder);
            }
            mRevealHolders = list;
        }
        return mRevealHolders;
    }

    public PlayerController.State getSdkPlayState() {
        if (mPlayController == null) {
            return null;
        }
        return mPlayController.getState();
    }

    public UgcSeekBarRelativeLayout getSeekBarLayout() {
        return mSeekBarLayout;
    }

    /**
     * The weak listener must also be an AutoPlayInfo for this cast.
     */
    public AutoPlayInfo getShowAutoPlay() {
        return mShowAutoPlay == null ? null : (AutoPlayInfo) mShowAutoPlay.get();
    }

    public int getSinglePlayTimeForImageAd() {
        return mSinglePlayTimeForImageAd;
    }

    /**
     * Adds search info keyed by the context's hash, plus the content id and a detail marker. A new
     * map is made when the base returns none.
     */
    @Override
    public KxkConcurrentHashMap<String, String> getUnitServiceParams(String url, boolean isPreload) {
        KxkConcurrentHashMap<String, String> unitServiceParams = super.getUnitServiceParams(url, isPreload);
        if (ListUtils.isEmpty(unitServiceParams)) {
            unitServiceParams = new KxkConcurrentHashMap<>();
        }
        if (getContext() != null) {
            int hashCode = getContext().hashCode();
            String searchRequestId = SmallVideoManager.getInstance().getSearchRequestId(hashCode);
            String clickId = SmallVideoManager.getInstance().getClickId(hashCode);
            String cardType = SmallVideoManager.getInstance().getSearchResultCardType(hashCode);
            Map<String, String> map = new HashMap<>();
            map.put("search_request_id", searchRequestId);
            map.put("click_id", clickId);
            map.put("search_result_card_type", cardType);
            unitServiceParams.put("search_info", JsonUtils.encode(map));
        }
        unitServiceParams.put("content_id", getVideoId());
        unitServiceParams.put("is_small_detail", "1");
        return unitServiceParams;
    }

    /**
     * The page item's video id comes first, then the bean's id, and null if neither exists.
     */
    @Override
    protected String getVideoId() {
        if (mPageItem != null) {
            OnlineVideo video = mPageItem.onlineVideo;
            if (video != null) {
                return video.videoId;
            }
        }
        if (getPlayBean() != null) {
            return getPlayBean().videoId;
        }
        return null;
    }

    /**
     * Handles ad feedback only when both the bean id and the ad id match the transform video. A
     * visible view advances at once, and a hidden one retries after 500 ms.
     */
    public void handleFeedBackEvent(String feedbackAdId) {
        if (mTransformVideoListener != null && !mTransformVideoListener.isValid()) {
            return;
        }
        PlayerBean playBean = getPlayBean();
        OnlineVideo video = mTransformVideoListener != null ? mTransformVideoListener.getTransformVideo() : null;
        if (playBean != null && video != null) {
            String adId = UgcSdkUnifyAdUtils.getAdId(video.ad);
            if (TextUtils.equals(playBean.videoId, video.videoId) && TextUtils.equals(adId, feedbackAdId)) {
                if (isVisibleToUser()) {
                    fullScreenAdPlayNextVideo(false);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Everything is checked again because the transform and its ad may
                            // change during the 500 ms wait.
                            if (mTransformVideoListener != null && !mTransformVideoListener.isValid()) {
                                return;
                            }
                            OnlineVideo transformVideo = mTransformVideoListener != null
                                    ? mTransformVideoListener.getTransformVideo() : null;
                            if (transformVideo == null) {
                                return;
                            }
                            if (!TextUtils.equals(UgcSdkUnifyAdUtils.getAdId(transformVideo.ad), adId)) {
                                return;
                            }
                            fullScreenAdPlayNextVideo(false);
                        }
                    }, 500L);
                }
            }
        }
    }

    /**
     * 小视频内容播放完成时候的操作
     */
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void handleVideoCompleted() {
        // Decides what follows a completed video: the next aggregation card, a transform, an auto
        // slide or a replay.
        boolean isMainTabScrollUp = isMainTabScrollUp() || isBrowserScrollUp();
        boolean isInClearScreen = false;
        if (mPageItem != null && ClearScreenManager.getInstance().isClearScreenPage(mPageItem.getPageFromFlag())) {
            isInClearScreen = true;
        }
        // The aggregation card path wins unless the related scene can auto-play outside clear
        // screen, speed-up is on, or another view covers.
        if (canAutoPlayNextCard() && !(canAutoPlayByRelatedScene()
                && !isInClearScreen) && !mIsLongClickSpeedUp && !isOtherAboveViewShowing()
                && playNextAggregationCardView(mPageItem.getOnlineVideo())) {
            return;
        }

        if (mPlayController == null) {
            return;
        }

        OnlineVideo currentOnlineVideo = null;
        String currentVideoId = "";
        if (mPageItem != null) {
            currentOnlineVideo = mPageItem.getOnlineVideo();
            if (currentOnlineVideo != null) {
                currentVideoId = currentOnlineVideo.videoId;
            }
        }

        // Makes sure an ad cache entry exists for this video and page before the transform check.
        if (AdCacheManager.getInstance().getCacheEntry(currentVideoId, mPageHashCode) == null) {
            AdCacheManager.getInstance().putCache(currentVideoId, mPageHashCode);
        }

        // The transform path is taken unless one of these holds: a cached ad outside full screen,
        // a covering view in full screen, or no cache entry. It needs mTransformVideoListener to
        // be set.
        if (!(!OrientationUtils.isFullScreen() && AdCacheManager.getInstance().hasCache(currentVideoId, mPageHashCode)
                || OrientationUtils.isFullScreen() && isOtherAboveViewShowing()
                || AdCacheManager.getInstance().getCacheEntry(currentVideoId, mPageHashCode) == null)) {
            PlayerProgressManager.resetProgress(currentVideoId);
            mIsReplay = false;
            mTransformVideoListener.handleTransform(false);
            return;
        }

        boolean adReady = currentOnlineVideo != null && AdManager.getInstance().isAdEnabled(currentOnlineVideo.ad);

        // A replay target matches once, and its id is cleared here.
        boolean sameVideo = TextUtils.equals(mShouldReplayVideoId, currentVideoId);
        if (sameVideo) {
            mShouldReplayVideoId = "";
        }
        HostEntranceManager.getInstance().refreshEntrance(mFragment, getContext());

        boolean isTouchSeekBar = isTouchSeekBar();
        /** 是否需要自动上滑到下一个视频 */
        boolean isExecuteAutoSlide = false;
        // Slides for a different video with no touch or speed-up when scroll-up is armed, an ad is
        // ready, or in full screen. It also slides for ordinary allowed videos and native ads.
        // Example: a plain video with sceneType 0 and pageFrom 0 slides through the second branch.
        if (!sameVideo && !isTouchSeekBar && mIsSlideUp && !mIsLongClickSpeedUp &&
                ((isMainTabScrollUp
                        || adReady
                        || OrientationUtils.isFullScreen()))) {
            isExecuteAutoSlide = true;
        } else if (!isTouchSeekBar && mIsSlideUp && !mIsLongClickSpeedUp && currentOnlineVideo != null &&
                (currentOnlineVideo.sceneType != 13
                        || PageFromChecker.isSceneAllowed()) &&
                currentOnlineVideo.pageFrom != 1002 &&
                (currentOnlineVideo.isUgcNativeAd || !currentOnlineVideo.isAdsType())) {
            isExecuteAutoSlide = true;
        }

        // In clear screen, slide only if configured and clear screen can be left (mode 3). If it
        // can't, no slide.
        if (isInClearScreen && UgcConfigManager.getInstance().isAutoScrollInClearScreen()) {
            if (isExecuteAutoSlide && tryGetClearScreenControl()) {
                mClearScreenListener.setClearScreenMode(3);
                isInClearScreen = false;
            }
        }

        boolean executeAutoSlide = false;
        boolean isPlayingPostAd = false;
        if (isExecuteAutoSlide && !isInClearScreen) {
            executeAutoSlide = true;
            isPlayingPostAd = isPlayingPostAd();
            PlayerProgressManager.resetProgress(currentVideoId);
            // A post ad that is playing only drops its request tag and ends here, so there is no
            // scroll and no replay.
            if (!isPlayingPostAd) {
                doAutoScrollUp();
            } else {
                removePostAdRequestTag();
            }
        }
        if (isPlayingPostAd) {
            return;
        }

        /** 业务：执行是否需要滑出 */
        final boolean finalExecuteAutoSlide = HostEntranceManager.getInstance().executeAutoSlide(mFragment,
                currentOnlineVideo, executeAutoSlide, isOtherAboveViewShowing(), getContext());
        if (AppConfig.isDebug()) {
            Logger.i("SmallPlayControlView", "handleVideoCompleted :>>isExecuteAutoSlide==" + finalExecuteAutoSlide);
        }

        /** 未循环播放且未滑出时重播 */
        mPlayController.observeLooping().subscribe(new SimpleSubscribe<Boolean>() {
            @Override
            public void onNext(Boolean model) {
                if (!model && !finalExecuteAutoSlide) {
                    mPlayController.replay();
                    if (AppConfig.isDebug()) {
                        Logger.i("SmallPlayControlView", "handleVideoCompleted :>>replay");
                    }
                }
            }
        });

        if (!finalExecuteAutoSlide) {
            if (mReplayListener != null) {
                mReplayListener.onReplay();
            }
        }

        if (!finalExecuteAutoSlide) {
            // Without a slide, the stats are reset and the play end (in seconds) and a video stop
            // are reported before playback repeats.
            int computePlayTime = mPlayController.getStatsCollector().computePlayTime(mPlayerBean, mSinglePlayTime);
            mPlayController.getStatsCollector().reset(mPlayerBean);

            float duration = mVideoDurationTime / 1000.0f;
            float playtime = computePlayTime / 1000.0f;
            mSinglePlayTime = 0;
            mStaticSinglePlayTime = 0;
            mSinglePlayTimeForImageAd = 0;

            if (getPlayBean() == null) {
                return;
            }

            if (mReportHandler == null) {
                return;
            }
            mReportHandler.reportPlayEnd(duration, duration, playtime, String.valueOf(mPlayController.getDownloadSpeed()), getContext());
            mCurrentPlayTime = 0;
            /** 播放结束 上报一次 videoStop */
            if (mReportHandler != null) {
                mReportHandler.reportVideoStop(getContext());
            }
        }

        HostEntranceManager.getInstance().refreshEntrance(mFragment, getContext());
    }

    /**
     * Preloaded means the helper reports progress above 1.0 for the current bean.
     */
    @Override
    public boolean isPreloaded() {
        if (mPlayController == null) {
            return false;
        }
        return PreloadHelper.getPreloadedProgress(mPlayController.getBean()) > 1.0F;
    }

    /**
     * On detach it releases the player once, or clears the share id if the player is kept. It
     * clears queued seek-bar messages, and the next show forces the cover. The base class runs
     * last.
     */
    @Override
    protected void onDetachedFromWindow() {
        mIPlayToSetTimeListener = null;
        if (releasePlayResource()) {
            if (AppConfig.isLogEnabled()) {
                Logger.d("for_landscape", "onDetachedFromWindow releasePlayResource," + mVideoId + "---" + ClickReporter.getPageName());
            }
            if (mPlayController != null) {
                mPlayController.setCallback(null);
            }
        } else {
            maybeClearShareId();
        }
        if (mSeekBarLayout != null) {
            Handler handler = mSeekBarLayout.getUgcSeekBarHandler();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        mShouldAutoRotate = false;
        removeUgcProgressListener();
        mForciblyShowCover = true;
        if (mCartonTimeOutRunnable != null) {
            ThreadUtils2.getHandler().removeCallbacks(mCartonTimeOutRunnable);
        }
        if (mTransformVideoListener != null) {
            mTransformVideoListener.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean isShowErrorBackBtn() {
        return !SmallVideoManager.getInstance().isInMainActivity((Activity) getContext());
    }

    @Override
    public boolean isSupportLongClickSpeedUp() {
        return ClickGuard.isSpeedUpSupported();
    }

    @Override
    protected void onAttachedToWindow() {
        // The landscape counter restarts for each attach.
        mSinglePlayTimeHorizontal = 0;
        super.onAttachedToWindow();
        // A player that is already playing (for example a shared one) gets onStarted again so the
        // UI matches.
        if (!mIsPlaying && isPlaying()) {
            onStarted();
        }
    }

    @Override
    protected void onInit() {
        mCurrentFrame = (ImageView) findViewById(R.id.iv_current_frame);
        mFullPlayBtn = (ImageView) findViewById(R.id.iv_full_player_btn);
        mPlayPauseAnimation = (LottieAnimationView) findViewById(R.id.pause_lottie);
        // In debug mode the pause animation is set up lazily on the first click or start.
        if (!AppConfig.isDebugMode()) {
            setPauseAnimationIfNeed();
        }
        mPlayPauseAnimation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPauseAnimationIfNeed();
                // Outside full screen a tap toggles playback. In full screen it goes to the
                // full-screen button logic.
                if (!OrientationUtils.isFullScreen()) {
                    if (isSupportSingleTap()) {
                        afterSingleTapped();
                    }
                } else {
                    onFullPlayerBtn();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        if (mPlayController != null) {
            return mPlayController.isPlaying();
        }
        return false;
    }

    /**
     * 是否浮层广告播放
     *
     * @return true：正在播放浮层，false：没有播放浮层
     */
    public boolean isPlayingPostAd() {
        return mTransformVideoListener != null && mTransformVideoListener.isPostAdPlaying();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHidePlayBtn(PlayBtnVisibilityEvent event) {
        // Only hide requests are handled here. Visible ones are ignored.
        if (event.visible) {
            return;
        }
        if (mPlayPauseAnimation != null) {
            setPlayPauseVisibilityStatus(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationLandscapeCoverClickEvent(LandscapeCoverClickEvent event) {
        onUserClickScreen();
    }

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public void onCompleted() {
        mHasPlayCompleted = true;
        boolean shouldPlayNextEpisode = false;
        if (getOnlineVideo() != null && getOnlineVideo().nextEpisodeDataBack) {
            if (!getOnlineVideo().isHasNoMoreEpisode() && EpisodeManager.getInstance().isAutoPlayNextEnabled()) {
                shouldPlayNextEpisode = true;
            }
        }
        final OnlineVideo onlineVideo = getOnlineVideo();
        if (mListener != null) {
            mListener.onCompleted();
        }
        if (mReportHandler != null) {
            mReportHandler.reportCompleted(mCurrentPlayTime, mVideoDurationTime);
        }

        onAdVidePlayChange(true, mLastPlayBean);

        final PlayerBean playerBean = getPlayBean();
        if (playerBean == null) {
            return;
        }
        if (onlineVideo != null && onlineVideo.isPlayletAd()) {
            return;
        }
        // When nothing covers the view, a next episode ends handling here. A non-incentive special
        // bean follows the ad rules below.
        if (!isOtherAboveViewShowing()) {
            if (shouldPlayNextEpisode) {
                Logger.print("SmallPlayControlView", "return scroll shouldPlayNextEpisode");
                return;
            } else if (playerBean.isSpecialType() && !playerBean.isIncentive) {
                if (mPageItem != null) {
                    // Ads outside scenes 20 and 2002 stop unless source type 1. They also stop
                    // when no proxy is used and ending cards are supported.
                    if (mPageItem.getOnlineVideo().adScene != 20 && mPageItem.getOnlineVideo().adScene != 2002) {
                        if (playerBean.sourceType != 1) {
                            return;
                        }
                        if (!playerBean.shouldUseProxy() && SmallVideoManager.getInstance().thirdAdSupportEndingCard()) {
                            return;
                        }
                    } else {
                        // Transform scenes continue only if the host allows auto next. Otherwise
                        // they revert to the previous player.
                        if (HostEntranceManager.getInstance().canAutoPlayNext(mPageItem.onlineVideo)) {
                            Logger.d("SmallPlayControlView", " transformAd play onCompleted and  should auto next");
                        } else {
                            if (mTransformVideoListener != null) {
                                mTransformVideoListener.revertPlayer(true);
                            }
                            Logger.d("SmallPlayControlView", " transformAd play onCompleted and  should revert old player");
                            return;
                        }
                    }
                }
            }
        }
        // After completion the seek marker is set to 100.
        mMaxSeekDone = 100L;
        // The replay flag is set unless a special bean is playing a post ad.
        if (getPlayBean() == null || !getPlayBean().isSpecialType() || !isPlayingPostAd()) {
            mIsReplay = true;
        }

        PlayerBean beanValue = getPlayBean();
        // A bean with an empty id ends completion here.
        if (beanValue != null && TextUtils.isEmpty(beanValue.videoId)) {
            getControllerView().getBackground();
            return;
        }
        if (SmallVideoManager.getInstance().isSupportEarnGold()) {
            SmallVideoManager.getInstance().earnGoldAddVideoId(mPlayController.getBean().videoId, 2);
            SmallVideoManager.getInstance().earnGoldPauseCount();
        }

        // The order matters: the replay count is recorded, then the next step is decided, then the
        // video is marked completed.
        recordReplayCount();
        handleVideoCompleted();
        updateCompletedVideo();
    }

    @Override
    public boolean isVisibleToUser() {
        return mIsVisible;
    }

    @Override
    public void onDoubleTapped(MotionEvent e) {
        if (!isSupportDoubleTapped()) {
            return;
        }
        // In full screen a double tap resumes from pause or idle and hides the controls, or pauses
        // if playing.
        if (OrientationUtils.isFullScreen()) {
            mIsDoubleClickInBrowserFullPlay = true;
            if (mPlayController != null && (mPlayController.isPaused() || mPlayController.isIdle())) {
                mPlayController.play();
                hintControlBtnView();
                EventDispatcher.getInstance().post(new ControlVisibilityEvent(mVideoId, false, currentVideoIsPlaying()));
            } else {
                pause(true, "3_6");
            }
            return;
        }
        if (mOnDoubleClickListener != null) {
            // More than 500 ms since the previous double tap marks the start of a new chain.
            mIsFirstDoubleClick = (System.currentTimeMillis() - mLastDoubleClickTime) > 500L;
            mLastDoubleClickTime = System.currentTimeMillis();
            mOnDoubleClickListener.onDoubleClick(e);
        }
    }

    @Override
    public void onLongClick(MotionEvent e) {
        final PlayerBean playerBean = getPlayBean();
        if (playerBean == null) {
            return;
        }
        // Needs 300 ms since ACTION_DOWN, no move past the click range, and a listener.
        if (System.currentTimeMillis() - mTouchDownTime > 300L && mShouldLongClick && mLongClickListener != null) {
            // 插播卡不支持长按操作
            if (playerBean.type == 6 && !playerBean.isIncentive) {
                return;
            }
            if (!AppThemeConfig.getInstance().isLongClickEnabled()) {
                return;
            }
            if (playerBean.videoType == -1) {
                return;
            }
            mLongClickListener.onLongClick(e);
            // 当前View已经消耗了长按产生的触摸事件，不让父控件拦截
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void onError(PlayerError error) {
        super.onError(error);
        notifyPlayStartedOrError();
        SmallVideoManager.getInstance().updatePlayState(getVideoId(), Constants.PlayerState.ERROR);
    }

    /**
     * When the size is still unknown, it is read from the engine and the player is rescaled once.
     */
    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onFirstFrame(FirstFrameInfo info) {
        super.onFirstFrame(info);
        if (mVideoWidth == 0.0F || mVideoHeight == 0.0F) {
            resetVideoSize();
            resetPlayerView(false);
        }
    }

    public boolean isSlideUp() {
        return mIsSlideUp;
    }

    /**
     * An image-set bean that is not special consumes the tap by posting ImageSetClickEvent and
     * returns false.
     */
    protected boolean isSupportSingleTap() {
        if (getContext() == null) {
            return true;
        }

        final PlayerBean playerBean = getPlayBean();
        if (playerBean != null && playerBean.isImageFlag && !playerBean.isSpecialType()) {
            EventDispatcher.getInstance().post(new ImageSetClickEvent(playerBean.videoId));
            return false;
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fold full-screen items hand the player to the fold controller and rescale at once.
        if (mFoldDeviceFullPlayController != null && FullPlayerUtils.isFromFoldDeviceFull(mPageItem)) {
            mFoldDeviceFullPlayController.updatePlayerView(mPlayerView);
            resetPlayerView(false);
            return;
        }
        if (mVideoContainer == null) {
            return;
        }

        mIgnoreLayout = false;

        // After the next layout pass the container is reset to match its parent and the player is
        // rescaled. The listener removes itself first.
        mVideoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mVideoContainer == null) {
                    return;
                }
                mVideoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mIgnoreLayout) {
                    return;
                }
                mIgnoreLayout = true;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoContainer.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoContainer.setLayoutParams(layoutParams);

                resetPlayerView(false);
                mIsPlayerViewResized = true;
            }
        });
    }

    public void hintControlBtnView() {
        if (mFullPlayBtn != null) {
            mIsShowInfo = false;
            ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
        }
        setControllerViewVisibility(false);
    }

    public void hintFullPlayerBtn() {
        if (mFullPlayBtn != null) {
            mIsShowInfo = false;
            ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
        }
    }

    @Override
    protected void onFullPlayComplete(float rangeFinished) {
        if (mVideoPlayChangeListener != null) {
            mVideoPlayChangeListener.onFullPlayProgress(rangeFinished);
        }
    }

    public boolean isStartLandscape() {
        return mStartLandscape;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (TextUtils.equals(event, "exit_full_screen")) {
            OrientationUtils.setFullScreen(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(FullScreenBackEvent event) {
        boolean isFullScreenBackPlayer = (this instanceof FullscreenSmallPlayControlView);
        // The slide-up setting is applied even when the event is otherwise ignored.
        setIsSlideUp(event.isSlideUp);

        if (event.videoChanged) {
            return;
        }
        // Only the non-full-screen view that started landscape restores, and only when the video
        // is unchanged.
        if (!(mStartLandscape && !isFullScreenBackPlayer)) {
            return;
        }

        if (!event.video.videoId.equals(mPlayController.getBean().videoId)) {
            return;
        }
        if (AppConfig.isLogEnabled()) {
            Logger.d("for_landscape", "onFullScreenBackEvent video no change : " + this);
        }
        // In the foreground, or when forced, it takes over the shared controller and player view,
        // removing its own player view if it is attached here.
        if (AppStateMonitor.getInstance().isForeground(getContext()) || event.forceRestore) {
            PlayerController controller = PlayerManager.getInstance().getPlayController();
            if (controller != null) {
                mPlayController = controller;
                controller.setCallback(this);
            }
            PlayerView playerView = PlayerManager.getInstance().getPlayerView();
            if (playerView != null) {
                if (mPlayerView.getParent() == this) {
                    ViewUtils2.removeFromParent(mPlayerView);
                }
                mPlayerView = playerView;
            }

            if (mFullPlayBtn != null) {
                ViewUtils2.setVisibility(mFullPlayBtn, View.GONE);
            }
            if (mSeekBarLayout != null && event.shouldPlay) {
                mSeekBarLayout.hideSmallSeekBarDelay(0);
            }
            inflatePlayerView();

            if (WindowUtils.isFoldDevice()) {
                resetPlayerView(false);
            }

            // A resume runs the network check and then pauses or plays as the event asks.
            if (event.shouldPlay) {
                if (checkNetWork()) {
                    return;
                }
                if (event.shouldPause) {
                    mPlayController.pause("2_2", String.valueOf(hashCode()));
                } else {
                    mPlayController.play();
                    if (mPlayController.isPlaying()) {
                        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
                    }
                }
            } else {
                // Near the end it completes. Otherwise it restores the position, using the bean's
                // saved position when the controller reports 0. Example: 0 with 42000 saved
                // restores 42000.
                if (mPlayController.isNearEnd()) {
                    onCompleted();
                } else {
                    //若已经记录了位置信息，以记录为准
                    int defaultPlayPosition = mPlayerBean.getCurrentPosition();
                    onPlayPositionUpdate(mPlayController.getCurrentPosition() != 0
                            ? mPlayController.getCurrentPosition() : defaultPlayPosition);
                    showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
                    checkNetWork();
                    mPlayController.clearFlags();
                }
            }
            updateSeekBarLayout();

            mEnterFullScreenByClick = false;
        }
    }

    @Override
    protected boolean needDebugReportPlayInfo() {
        if (AppConfig.isDebugMode()) {
            return KxkDebugLayer.getInstance().isDisabled();
        } else {
            return true;
        }
    }

    public void hideCountDown() {
        if (mIVideoPlayCountDownListener != null) {
            mIVideoPlayCountDownListener.onHide();
        }
    }

    /**
     * Handles image ads only. It may stop the player, always rewinds to 0 and resets the ad timer,
     * posts completion, reports the end and may scroll.
     */
    public void imageAdPlayCompleteLogic(boolean stopPlayer, boolean autoScrollUp, boolean isFinished) {
        if (mPlayController == null) {
            return;
        }
        if (mPageItem == null) {
            return;
        }
        if (mPageItem.onlineVideo == null || !AdManager.getInstance().isImageAd(mPageItem.onlineVideo.ad)) {
            return;
        }
        if (stopPlayer) {
            mPlayController.stop("control_ImageAdPlay_play_over");
        }
        mPlayController.seekTo(0);
        mSinglePlayTimeForImageAd = 0;
        EventDispatcher.getInstance().post(new ImageAdCompleteEvent(getVideoId(), isFinished));
        if (mReportHandler != null) {
            mReportHandler.reportPlayEnd();
        }
        if (autoScrollUp) {
            doAutoScrollUp();
        }
    }

    /**
     * True if any listed panel, dialog or gesture is active. Another window counts unless a post
     * ad is playing. Any second-group flag also counts.
     */
    public boolean isOtherAboveViewShowing() {
        if (!isCommentShowing() && !ShareDialogBuilder.popupShowing && !LongClickController.sDialogShowing && !isScaleGexture()
                && !FullScreenControlPanelView.sIsActive && !CommentEditDialogFragment.sShowing
                && !SmallFullScreenCommentDetailPopupView.sIsActive && !SmallVideoManager.getInstance().isOpenAdFeedbackView()
                && !GuideMoreDetailPopView.isActive() && !FullScreenFunctionView.sIsActive && !isOtherPopViewShowing()) {
            if (isOtherWindowAbove()) {
                // 浮层广告播放时，其他窗口在上层不算遮挡
                if (mTransformVideoListener == null || !mTransformVideoListener.isPostAdPlaying()) {
                    return true;
                }
            }
            if (!AppStoreGuidePopView.isActive() && !FullScreenSdkAdImmersiveMoreView.sIsActive
                    && !FullScreenSdkAdImmersiveShieldView.sIsActive && !PopupStateHelper.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A positive offset moves the video up (transY = -offset). Example: 120 gives -120. It applies
     * outside landscape, or when forced.
     */
    public void moveUpVideo(float offset, boolean force) {
        if (mPlayerView == null) {
            return;
        }
        if (VideoSizeManager.getInstance().canMoveUp((int) mVideoWidth, (int) mVideoHeight, mPageItem)) {
            if (AppConfig.isLogEnabled()) {
                Logger.print("SmallPlayControlView", "moveUpVideo : " + offset);
            }
            if (!WindowUtils.isLandscape(getContext()) || force) {
                setPlayerViewTranslateY(-offset);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePlayerStatusEvent(PlayerStatusEvent event) {
        if (mPlayController == null) {
            return;
        }
        // Events matching the current state are ignored, so no repeated play or pause happens.
        if (PlayerStatusEvent.STATUS_PLAY == event.status && !mPlayController.isPlaying()) {
            mPlayController.play();
        }
        if (PlayerStatusEvent.STATUS_PAUSE == event.status && mPlayController.isPlaying()) {
            pause(true, "3_9");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullPostAdShieldEvent(PostAdFeedbackEvent event) {
        // Only the full-screen subclass handles ad feedback.
        if (!(this instanceof FullscreenSmallPlayControlView)) {
            return;
        }
        handleFeedBackEvent(event.feedback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(NegativeFeedbackEvent event) {
        if (!(this instanceof FullscreenSmallPlayControlView)) {
            return;
        }
        // With transform on, feedback matches by label. Otherwise a matching video id posts
        // VideoFeedbackEvent.
        if (mTransformVideoListener != null && mTransformVideoListener.isTransformEnabled()) {
            handleFeedBackEvent(event.uniqueLabel);
        } else {
            OnlineVideo item = getOnlineVideo();
            if (item != null && TextUtils.equals(event.mVideoId, item.getVideoId())) {
                VideoFeedbackEvent e = new VideoFeedbackEvent(event.mVideoId, event.mType, -1L, true);
                EventHub.getDefault().post(e);
            }
        }
    }

    /**
     * Acts only in the foreground with a network. On mobile data it shows the traffic hint once,
     * and on mobile or Wi-Fi it resumes play for a visible page.
     */
    @Override
    protected void onNetworkStatusChanged() {
        Context context = getContext();
        boolean foreground = AppStateMonitor.getInstance().isInForeground(context);
        if (!foreground) {
            if (BaseLibConfig.isLogEnabled()) {
                Logger.d("SmallPlayControlView", "background when onNetworkStatusChanged,this:" + this);
            }
            return;
        }
        boolean networkUnAvailable = NetworkUtils.isNetworkUnavailable();
        if (networkUnAvailable) {
            if (BaseLibConfig.isLogEnabled()) {
                Logger.d("SmallPlayControlView", "notConnected when onNetworkStatusChanged,this:" + this);
            }
            return;
        }
        boolean isMobileNetwork = NetworkUtils.isMobileConnected();
        if (isMobileNetwork && !RecommendHelper.isRecommendEnabled()) {
            boolean mobileRemind = SmallVideoManager.getInstance().dealMobileNetRemindByHost();
            if (!mobileRemind && !MobilePlayPolicy.hasShownHint()) {
                if (ConfirmRemindManager.getInstance().isRemindEnabled()) {
                    if (StringUtils2.isNotEmpty(SmallVideoManager.getInstance().getVCardPolicyInfo())) {
                        ResourceUtils.showToast(R.string.kxk_sdk_toast_vcard_free_stream_service);
                    }
                } else {
                    if (StringUtils2.isNotEmpty(SmallVideoManager.getInstance().getTrafficUserPolicyInfo())) {
                        ResourceUtils.showToast(R.string.kxk_sdk_data_toast_traffic_user);
                    }
                }

                if (!MobilePlayPolicy.hasShownHint()) {
                    UgcMobileTrafficUseHintToastUtils.showMobileTrafficHint(getContext());
                }
                // These flags mark the hint as shown so it appears once.
                MobilePlayPolicy.setHintShown(true);
                MobilePlayPolicy.setPolicyApplied(true);
                MobilePlayPolicy.pendingPolicy = true;
            }
        }
        if (!isMobileNetwork && !NetworkUtils.isWifiConnected()) {
            if (BaseLibConfig.isLogEnabled()) {
                Logger.d("SmallPlayControlView", "notConnected when onNetworkStatusChanged,this:" + this);
            }
            return;
        }
        if (BaseLibConfig.isLogEnabled()) {
            Logger.d("SmallPlayControlView", "try start Play when onNetworkStatusChanged,this:" + this);
        }

        PlayerDialogManager.getInstance().setSuppressed(false);

        if (mPlayController == null || mIVisibleStatus == null || !mIVisibleStatus.getUserVisibleHint()) {
            return;
        }
        mPlayController.play();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperatorVolumeKeyEvents(OperatorVolumeKeyEvent event) {
        if (mIOperatorVolumeKeyListener != null) {
            mIOperatorVolumeKeyListener.onOperatorVolumeKey(mVideoId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrientationChange(OrientationChangeEvent event) {
        if (event == null) {
            return;
        }
        // Auto-rotation is recomputed for each event before it is applied.
        mShouldAutoRotate = VideoSizeCalculator.shouldAutoRotate(mPageItem, getContext());
        changeOrientation(event.orientation);
    }

    /**
     * Needs a network. It ignores repeats, and only records the state when full screen is already
     * on.
     */
    protected void onOrientationLandscape() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.kxk_sdk_online_lib_network_error);
            return;
        }

        if (mCurrentOrientation == 2) {
            return;
        }

        if (mCurrentOrientation == 1 && OrientationUtils.isFullScreen()) {
            mCurrentOrientation = 2;
            return;
        }
        mCurrentOrientation = 2;
        if (!OrientationUtils.isFullScreen()) {
            OrientationUtils.setFullScreen(true);
            switchFullScreen(2, null, -1);
            EventHub.getDefault().post(new DismissEvent());
        }
    }

    /**
     * Works like landscape without the network check.
     */
    protected void onOrientationReverseLandscape() {

        if (mCurrentOrientation == 3) {
            return;
        }

        if (mCurrentOrientation == 1 && OrientationUtils.isFullScreen()) {
            mCurrentOrientation = 3;
            return;
        }

        mCurrentOrientation = 3;
        if (!OrientationUtils.isFullScreen()) {
            switchFullScreen(3, null, -1);
            OrientationUtils.setFullScreen(true);
            EventHub.getDefault().post(new DismissEvent());
        }
    }

    /**
     * Blocked while full screen was entered by click. From landscape without full screen it only
     * records portrait. Otherwise it exits full screen.
     */
    public void onOrientationPortrait() {
        if (mEnterFullScreenByClick) {
            return;
        }

        if (mCurrentOrientation == 1) {
            return;
        }

        if (mCurrentOrientation == 2 || mCurrentOrientation == 3) {
            if (!OrientationUtils.isFullScreen()) {
                mCurrentOrientation = 1;
                return;
            }
        }

        mCurrentOrientation = 1;
        if (OrientationUtils.isFullScreen()) {
            OrientationUtils.setFullScreen(false);
            // The aspect layout refreshes after 200 ms, and then portrait and dismiss events are
            // posted.
            updateAspectRatioFrameLayout();
            EventHub.getDefault().post(new OrientationRequestEvent("2"));
            EventHub.getDefault().post(new DismissEvent());
            return;
        }
    }

    @Override
    public void onPaused() {
        // A private image bean notifies the listener, the pause animation shows unless clear
        // screen is on, and the ad stop is logged without being triggered.
        super.onPaused();
        if (mPlayerBean != null && mPlayerBean.isImageFlag && mPlayerBean.isPrivate) {
            if (mImageAdPlayStatusListener != null) {
                mImageAdPlayStatusListener.onPlayStatusChanged(false);
            }
        }
        if (!isClearScreenMode()) {
            showPauseAnimation();
        }
        mIsPlaying = false;
        if (mVideoPlayChangeListener != null) {
            mVideoPlayChangeListener.onDurationUpdate(mSinglePlayTime);
        }
        onAdVidePlayChange(false, mLastPlayBean);
        clearCartonCheck();
    }

    @Override
    public void onPlayInfoUpdate(PlayerBean bean) {
        super.onPlayInfoUpdate(bean);
        if (bean != null) {
            SmallVideoReporter.reportPlayInfo(bean.videoId, bean.durationSeconds);
        }
        updateSeekBarLayout();
    }

    /**
     * Runs for every position update. A non-positive progress is ignored.
     */
    @Override
    public boolean onPlayPositionUpdate(int progress) {
        if (progress <= 0) {
            return false;
        }

        PlayerCleaner.getInstance().setCleanEnabled(false);
        PlayerCleaner.getInstance().clean();

        // Recording this keeps the stall watchdog from firing.
        mLastUpdateProgressTime = System.currentTimeMillis();
        // In the lite version the watchdog starts null and is built here on first use.
        if (mCartonTimeOutRunnable == null) {
            mCartonTimeOutRunnable = new CartonTimeOutRunnable() {
                @Override
                public void run() {
                    Logger.d("SmallPlayControlView", "recommend_video_cache :   mCartonTimeOutRunnable");
                    if (mLastUpdateProgressTime == 0) {
                        Logger.d("SmallPlayControlView", "recommend_video_cache :   mLastUpdateProgressTime is 0");
                        return;
                    }
                    if (getOnlineVideo() != null && getOnlineVideo().forbidRecommend) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    long value = now - mLastUpdateProgressTime;
                    if (value > 4 * 1000) {
                        String targetVideoId = getTargetVideoId();
                        if (TextUtils.equals(targetVideoId, getVideoId())) {
                            Logger.d("SmallPlayControlView", "recommend_video_cache : mCartonTimeOutRunnable send PlayTimeOutEvent");
                            EventHub.getDefault().post(new PlayTimeOutEvent(targetVideoId, true, mPageKey));
                        }
                    } else {
                        if (TextUtils.equals(getTargetVideoId(), getVideoId())) {
                            Logger.d("SmallPlayControlView", "recommend_video_cache : mCartonTimeOutRunnable postDelayed");
                            ThreadUtils2.getMainHandler().postDelayed(mCartonTimeOutRunnable, 4 * 1000);
                        }
                    }
                }
            };
        }
        // Armed once per target for eligible non-ad videos outside full screen when recommend is
        // enabled.
        if (!(this instanceof FullscreenSmallPlayControlView) && RecommendConfig.getInstance().isEnabled()) {
            if (mCartonTimeOutRunnable != null && TextUtils.isEmpty(mCartonTimeOutRunnable.getTargetVideoId())
                    && mPageItem != null
                    && mPageItem.onlineVideo != null
                    && !mPageItem.onlineVideo.isAdsType()
                    && !mPageItem.onlineVideo.forbidRecommend
                    && ((mPageItem.onlineVideo.videoType == 1) || (mPageItem.onlineVideo.videoType == 2))
                    && !mPageItem.onlineVideo.isImageSet) {
                if (BaseLibConfig.isLogEnabled()) {
                    Logger.d("SmallPlayControlView", "recommend_video_cache :   onPlayPositionUpdate");
                }
                mCartonTimeOutRunnable.setTargetVideoId(mPageItem.onlineVideo.getVideoId());
                ThreadUtils2.getMainHandler().postDelayed(mCartonTimeOutRunnable, 4 * 1000);
            }
        }

        // Auto scroll is armed between 400 ms and 1000 ms before the end. Example: 30000 arms from
        // 400 to 29000.
        if (progress > 400 && progress < getDuration() - 1000) {
            mCanAutoScrollUp = true;
        }

        if (mProgressListener != null) {
            final boolean showLayout = shouldShowProgressLayout();
            mProgressListener.update(progress, showLayout);
        }

        if (mFullPlayerTimeView != null) {
            int duration = getDuration();
            mFullPlayerTimeView.upDate(progress, duration);
        }

        showBindView(progress);

        // Fires once past the threshold for non-ads with comments, then clears itself.
        if (mIPlayToSetTimeListener != null && mPlayToSetTime > 0) {
            if (progress > mPlayToSetTime) {
                if (!mPageItem.onlineVideo.isAdsType() && mPageItem.onlineVideo.commentCount != 0) {
                    mIPlayToSetTimeListener.onPlayToSetTime(progress);
                }
                mIPlayToSetTimeListener = null;
                mPlayToSetTime = -1;
            }
        }
        // The position is reported in whole seconds.
        SmallVideoReporter.reportPlayPosition(mPlayerBean.videoId, progress / 1000);

        handlePlayingAd(progress);

        return super.onPlayPositionUpdate(progress);
    }

    @Subscribe
    public void onPlayerCaptureEvent(PlayerCaptureEvent event) {
        captureCurrentFrame();
    }

    @Override
    public void onPreparing() {
        super.onPreparing();
        SmallVideoManager.getInstance().updatePlayState(getVideoId(), Constants.PlayerState.PREPARING);
    }

    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public void onReleased() {
        // The end is reported before the base release, while the controller bean is still
        // readable.
        SmallVideoManager.getInstance().reportVideoPlayEnd(mPlayController.getBean(), mPlayController.getPlayModel());
        super.onReleased();
        mIsImageAdPlayEnd = false;
        clearCartonCheck();
        mHasPrepareAd = false;
    }

    @Override
    public void onScaleGesture(Matrix matrix, int reason) {
        if (!shouldResponedScaleGesture()) {
            return;
        }
        if (mOnScaleGestureListener != null) {
            mOnScaleGestureListener.onMatrixChanged(matrix, reason);
        } else {
            return;
        }
        // The gesture reasons 5, 1, 3 and 1000 decide whether the pause icon hides or returns
        // during a scale.
        switch (reason) {
            case 5:
                if (!mIsPlaying && mPlayPauseAnimation != null
                        && mPlayPauseAnimation.getVisibility() == View.VISIBLE) {
                    ViewUtils2.setVisibility(mPlayPauseAnimation, View.GONE);
                }
                break;
            case 1:
            case 3:
            case 1000:
                if (!mIsPlaying && mPlayPauseAnimation != null
                        && mPlayPauseAnimation.getVisibility() == View.GONE
                        && !isClearScreenMode()) {
                    ViewUtils2.setVisibility(mPlayPauseAnimation, View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 单击手势
     */
    @Override
    public void onSingleTapped(MotionEvent ev) {
        // Clear-screen can consume a tap first.
        if (ev != null && tryGetClearScreenControl()) {
            boolean clearScreenTap = mClearScreenListener.onTap(ev);
            if (clearScreenTap) {
                return;
            }
        }
        if (!isSupportSingleTap()) {
            return;
        }

        // Taps are ignored while loading.
        if (isLoading()) {
            return;
        }

        // 如果当前图层是none，就展示进度条进度条、播放/暂停/刷新按钮等图层
        if (mShowLayerType == PlayerControllerViewLayerType.LAYER_NONE) {
            showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        }
        afterSingleTapped();
    }


    @Override
    public void onSpeedChange(float speed) {
        tryGetClearScreenControl();
        if (mClearScreenListener != null) {
            mClearScreenListener.onSpeedChange(speed);
        }
    }

    @Override
    public void onStartByVisible() {
        super.onStartIntercept();
        if (mCurrentFrame == null || mPlayController == null) {
            return;
        }

        // An idle player shows the cover and the pause icon.
        if (mPlayController.getState() == PlayerController.State.IDLE) {
            ViewUtils2.setVisibility(mCurrentFrame, VISIBLE);
            setPlayPauseVisibilityStatus(VISIBLE);
        }
    }

    @Override
    public void onStartIntercept() {
        super.onStartIntercept();
        onStartByVisible();
    }

    @SuppressFBWarnings(value = "RV_RETURN_VALUE_IGNORED_NO_SIDE_EFFECT")
    @Override
    public void onStarted() {
        // On start the cover hides and the bean and ad start time are stored.
        ViewUtils2.setVisibility(mCurrentFrame, GONE);
        if (NetworkUtils.isMobileConnected() && !RecommendHelper.isRecommendEnabled()) {
            SmallVideoManager.getInstance().dealMobileNetRemindByHost();
        }
        PlayerBean bean = getPlayBean();
        if (bean != null) {
            mLastPlayBean = bean;
        }
        mAdVideoPlayStarTime = System.currentTimeMillis();
        handleUgcVideoIntoDetailReport(mPlayerBean);

        mIsImageAdPlayEnd = false;
        mImageAdIsEnd = false;
        // The seek bar is fetched from the manager again because the shared layout may have
        // changed.
        mSeekBarLayout = SeekBarManager.getInstance().getSeekBarLayout();
        showSmallProgress();

        if (mPlayPauseAnimation != null) {
            setPlayPauseVisibilityStatus(GONE);
        }
        if (!BaseLibConfig.isPlayStateReportDisabled()) {
            SmallVideoManager.getInstance().updatePlayState(getVideoId(), Constants.PlayerState.STARTED);
        }
        // The base start runs only after the local state is ready.
        super.onStarted();

        if (mPlayStateChangeListener != null) {
            mPlayStateChangeListener.onVideoChanged(getOnlineVideo());
        }
        notifyPlayStartedOrError();
        // Without a bean, handling stops after notification.
        if (bean == null) {
            return;
        }
        if (mImageAdPlayStatusListener != null) {
            mImageAdPlayStatusListener.onPlayStatusChanged(true);
        }
        if (!BaseLibConfig.isPlayStateReportDisabled()
                && SmallVideoManager.getInstance().isSupportEarnGold() && mFrom == 3) {
            SmallVideoManager.getInstance().earnGoldGetVideoFromPush(bean.videoId);
        }
        if (mPlayController != null) {
            // The video counts as playing only when its duration is over 10.
            if (mPlayController.getDuration() > 10) {
                mIsPlaying = true;
            }
        }
        // The millisecond time is truncated to int.
        mStartTime = (int) System.currentTimeMillis();
        if (isMainRecommendPager()) {
            String videoId = mPlayController.getBean().videoId;
            if (NetWorkManager.getInstance().protocolAccess()) {
                UgcGuideViewManager.recordGuideKey(videoId);
            } else
                UgcConfigManager.getInstance().recordTidHistory(videoId);
        }
        mForciblyShowCover = false;
        setPauseAnimationIfNeed();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        clearCartonCheck();
    }

    /**
     * Touches are inspected before the base handles them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleMotionEvent(event);
        return super.onTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcRefreshSeekBarViewEvent(UgcRefreshSeekBarEvent event) {
        if (mSeekBarLayout != null) {
            mSeekBarLayout.initNormalView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVExportOpenAdDetailEvent(OpenAdDetailEvent event) {
        // The next report becomes trg_type "1" and is triggered.
        mIsOpenAdDetailEvent = true;
        onAdVidePlayChange(true, mLastPlayBean);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The immersive view ignores focus changes while a full-screen fragment exists, so
        // mHasFocus stays as it was.
        if (isOverlayByFullScreenFragment() && this instanceof SmallImmersivePlayControlView) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        mHasFocus = hasWindowFocus;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Outside full screen the seek bar hides after 100 ms.
        if (mSeekBarLayout == null || OrientationUtils.isFullScreen()) {
            return;
        }
        if (mSeekBarLayout.getUgcSeekBar() != null) {
            mSeekBarLayout.hideSmallSeekBarDelay(100);
            mSeekBarLayout.showTimeTextAndHideUserArea(false);
        }
    }

    public void openFullSpeedView(String from) {
        if (mIOpenFullSpeedViewListener != null) {
            mIOpenFullSpeedViewListener.onOpenFullSpeedView(from);
        }
    }

    public void playZoomAnimation() {
        if (mFoldDeviceFullPlayController != null) {
            mFoldDeviceFullPlayController.playZoom(mPageItem, mPlayerView);
        }
    }

    public void setVideoPlayChangeListener(VideoPlayChangeListener playChangeListener) {
        this.mVideoPlayChangeListener = playChangeListener;
    }

    public void setPlayStateChangeListener(PlayStateChangeListener playStateChangeListener) {
        this.mPlayStateChangeListener = playStateChangeListener;
    }

    public void setVolumeKeyListener(VolumeKeyListener listener) {
        this.mIOperatorVolumeKeyListener = listener;
    }

    /**
     * Also re-requests ads whose parameters are missing.
     */
    public void setReportClickInfo(int type, String videoId) {
        mType = type;
        mVideoId = videoId;
        needRequestAdsAgain();
    }

    public void setIAdImageClock(AdImageClock IAdImageClock) {
        this.mIAdImageClock = IAdImageClock;
    }

    public void setIsMainRecommendPager(boolean isMainRecommendPager) {
        this.mIsMainRecommendPager = isMainRecommendPager;
    }

    /**
     * Fires once when progress passes the given time.
     */
    public void setPlayToSetTimeListener(PlayToSetTimeListener playToSetTimeListener, int time) {
        this.mIPlayToSetTimeListener = playToSetTimeListener;
        this.mPlayToSetTime = time;
    }

    public void setPlayAreaTranslateListener(HorizontalScreenVideoPlayAreaTranslateListener listener) {
        this.mHorizontalScreenVideoPlayAreaTranslateListener = listener;
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    public void setIShowAggregationCard(AggregationCardListener listener) {
        this.mIShowAggregationCard = listener;
    }

    @Override
    protected boolean shouldShowToastView() {
        return super.shouldShowToastView();
    }

    @Override
    public void setIsVisiable(boolean visible, BaseFragment2 fragment) {
        super.setIsVisiable(visible, fragment);
        if (!visible) {
            mShouldAutoRotate = false;
        }
    }

    /**
     * Closes the previous ad report without triggering it. It resets the static time, installs the
     * item and recomputes rotation unless rotation is disabled.
     */
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void setVideoBean(SmallVideoDetailPageItem pageItem) {
        if (mLastPlayBean != null) {
            onAdVidePlayChange(false, mLastPlayBean);
        }
        mStaticSinglePlayTime = 0;
        this.mPageItem = pageItem;
        mIsChangePlayVideo = true;
        if (!AppConfig.isAutoRotateDisabled()) {
            mShouldAutoRotate = VideoSizeCalculator.shouldAutoRotate(mPageItem, getContext());
        }
        // The player manager learns about the new item before the seek bar is moved.
        SmallPlayerManager.getInstance().onPageItemChanged(mPlayController, mPageItem, mCanAutoPlayNextCard);

        UgcSeekBarRelativeLayout seekBarLayout = getSeekBarLayout();
        if (seekBarLayout != null) {
            seekBarLayout.updateContainerPosition();
        }
    }

    public void setCanAutoPlayNextCard(boolean canAutoPlayNextCard) {
        this.mCanAutoPlayNextCard = canAutoPlayNextCard;
    }

    /**
     * Skips no-op changes. In landscape a visible full-screen button keeps the controls, and a
     * visible frame toggles only the pause animation.
     */
    @Override
    protected void setControllerViewVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (mControllerView.getVisibility() == visibility) {
            return;
        }
        if (mFullPlayBtn != null && mFullPlayBtn.getVisibility() == View.VISIBLE && OrientationUtils.isLandscape()) {
            return;
        }
        // 显示当前帧时只切换播放暂停动画
        if (mCurrentFrame != null && mCurrentFrame.getVisibility() == View.VISIBLE && OrientationUtils.isLandscape()) {
            ViewUtils2.setVisibility(mPlayPauseAnimation, visibility);
            return;
        }
        ViewUtils2.setVisibility(mControllerView, visibility);
    }

    /**
     * Clears the per-video flags. The saved speed is applied by related id or id together with the
     * source.
     */
    @Override
    public void reset(PlayerBean playerBean) {
        super.reset(playerBean);
        if (mSeekBarLayout != null) {
            mSeekBarLayout.updateSeekProgress(0);
        }
        mMaxSeekDone = 0;
        mIsReplay = false;
        mIsPlaying = false;
        mHasRemoved = false;
        mShouldLongClick = false;
        mShouldShowProgress = false;
        mIsFirstDoubleClick = false;
        mRevealHolders = null;
        mStartLandscape = false;
        if (mPlayerBean != null ) {
            String videoId = TextUtils.isEmpty(mPlayerBean.relatedVideoId) ? mPlayerBean.videoId : mPlayerBean.relatedVideoId;
            float speed = SpeedConfig.getInstance().getSpeed(videoId, mPlayerBean.sourceFrom);
            mPlayController.setSpeed(speed);
        }
        if (mFoldDeviceFullPlayController != null) {
            mFoldDeviceFullPlayController.onReset(mPlayerView);
        }
    }

    public void setIVideoPlayCountDownListener(VideoCountDownListener listener) {
        mIVideoPlayCountDownListener = listener;
    }

    public void setIVisibleStatus(VisibleHintOwner visibleStatus) {
        this.mIVisibleStatus = visibleStatus;
    }

    @Override
    public void resetPlayerDimension() {
        resetPlayerView(false);
    }

    /**
     * 重新设置视频大小比例
     */
    public void resetPlayerView(boolean surveyResetPlayerView) {
        // Needs both the player and the container.
        if (mPlayerView == null || mVideoContainer == null) {
            return;
        }

        if (!mSurveyResetPlayerView) {
            SmallVideoViewManager.getInstance().updateVideoContainer(mVideoContainer);
        }
        // The player matrix changes only on screens that are not large.
        mPlayerView.mIsNeedChangePlayerMatrix = !DisplayUtils.isLargeScreen(getContext());
        // The offset is cleared before rescaling may move the video up again.
        mPlayerView.resetTransY();
        SmallVideoDetailPageItem item = mPageItem;

        // 浏览器频道
        if (isInBrowserChannel()) {
            // With the size known, the full scaling runs. Otherwise the video fills width.
            if (mVideoHeight != 0 && mVideoWidth != 0) {
                initPlayerVideoDimension(surveyResetPlayerView);
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                if (AppConfig.isDebug()) {
                    Logger.log("SmallPlayControlView", "setVideoDimension  a: FIX_WIDTH for browserChannel");
                }
            }
            if (mResizePlayViewCallBack != null) {
                mResizePlayViewCallBack.onResize();
            }
            return;
        }

        // Unfolded foldables that support zoom fill width and hand the player to the fold
        // controller.
        boolean isSupportZoom = WindowUtils.isFoldableDevice() && !(WindowUtils.isFolded(getContext()));
        if (isSupportZoom && FullPlayerUtils.isSupportZoom(item)) {
            if (AppConfig.isDebug()) {
                Logger.log("SmallPlayControlView", "resetPlayerView isSupportZoom");
            }
            mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            if (mFoldDeviceFullPlayController != null) {
                if (OrientationUtils.isLandscape()) {
                    mFoldDeviceFullPlayController.setRotated(false);
                }
                mFoldDeviceFullPlayController.attachPlayerView(mPlayerView, item);
            }
            if (mResizePlayViewCallBack != null) {
                mResizePlayViewCallBack.onResize();
            }
            return;
        }

        if (mVideoWidth != 0 && mVideoHeight != 0) {
            initPlayerVideoDimension(surveyResetPlayerView);
        } else {
            // With the size unknown, type 1 and long videos fill width and others fill height.
            if (item != null && item.getOnlineVideo() != null
                    && (item.getOnlineVideo().videoType == 1 || item.getOnlineVideo().isLongVideo())) {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                if (AppConfig.isDebug()) {
                    Logger.log("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
                }
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                if (AppConfig.isDebug()) {
                    Logger.log("SmallPlayControlView", "setVideoDimension : FIT_HEIGHT");
                }
            }
        }

        if (mResizePlayViewCallBack != null) {
            mResizePlayViewCallBack.onResize();
        }
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void resetReportData() {
        super.resetReportData();
        mImageAdIsEnd = false;
        mSinglePlayTimeForImageAd = 0;
        mSinglePlayTimeHorizontal = 0;
    }

    /**
     * Reset the PlayView
     */
    public void resizePlayer() {
        // Resizes only until mIsPlayerViewResized is set. It does a rough resize now and the final
        // one after layout.
        if (mVideoContainer == null || mPlayerView == null || mIsPlayerViewResized) {
            return;
        }
        if (mPlayerBean != null && mPageItem != null) {
            simplePreSetPlayerView(mPlayerBean.width, mPlayerBean.height, mPageItem);
        }

        // 布局完成后再调整一次播放器尺寸
        mVideoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVideoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SmallPlayControlView.this.resetPlayerView(false);
                mIsPlayerViewResized = true;
            }
        });

    }

    @Override
    protected void setPlayerViewSize() {
        resizePlayer();
    }

    public void setOnDoubleClickListener(DoubleClickListener onDoubleClickListener) {
        this.mOnDoubleClickListener = onDoubleClickListener;
    }

    public void setScaleGestureListener(ScaleGestureListener scaleGestureListener) {
        this.mOnScaleGestureListener = scaleGestureListener;
    }

    public void setIsVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
        // Hiding the view stops the stall check.
        if (!isVisible) {
            clearCartonCheck();
        }
    }

    public void setLastFullScreenTime(long time) {
        mLastFullScreenTime = time;
    }

    /**
     * Landscape shows progress for non-special beans. Portrait checks the survey, pager scroll,
     * controller, ad and type rules.
     */
    public boolean shouldShowProgressLayout() {
        PlayerBean playerBean = getPlayBean();
        boolean isSpecial = playerBean != null && getPlayBean().isSpecialType();
        if (OrientationUtils.isLandscape()) {
            boolean shouldShowProgressBar = !isSpecial;
            return shouldShowProgressBar;
        }

        if (SurveyDataManager.getInstance().isShownThisSession()) {
            return false;
        }

        if(mViewpagerScrollState != 0){
            return false;
        }

        if (mPlayController == null) {
            return false;
        }

        boolean forceShowProgress = getPlayBean() != null && getPlayBean().forceShowProgress;

        PlayerBean playerBeanForAd = getPlayBean();
        if (playerBeanForAd != null) {
            // The AND binds first, so image and proxy always hide the progress, and insert ads
            // hide it unless forced.
            if (playerBeanForAd.isImageFlag || mPlayerBean.shouldUseProxy()
                    || AdManager.getInstance().isInsertAdType(playerBeanForAd.type) && !forceShowProgress) {
                return false;
            }
        }

        if (mPageItem != null && mPageItem.getOnlineVideo() != null
                && mPageItem.getOnlineVideo().getVideoType() == -1) {
            return false;
        }

        // The flag is cached each call. Playlet types, 13, 5 and forced beans show progress.
        mShouldShowProgress = PlayletUtils.isPlayletType(mType) || mType == 13 || mType == 5 || forceShowProgress;
        return mShouldShowProgress;
    }

    public void setVideoContainer(View mVideoContainer) {
        this.mVideoContainer = mVideoContainer;
    }

    public boolean shouldMoveUp(int type) {
        // Needs a type, a player and a landscape video.
        if (type == 0 || mPlayerView == null || mVideoWidth <= mVideoHeight) {
            return false;
        }

        return SmallVideoViewManager.getInstance().canMoveUp(mPageItem);
    }

    @Override
    protected void reportBrowgeEndWhenPageChange() {
        PlayerBean bean = getPlayBean();
        // Reports the end in seconds with the replay count, and only when a bean exists.
        UgcVideoPlayerReportBean reportBean = new UgcVideoPlayerReportBean();
        reportBean.videoTime = String.valueOf(mVideoDurationTime / 1000f);
        reportBean.playTime = String.valueOf(mTotalPlayTime / 1000f);
        reportBean.curTime = String.valueOf(mCurrentPlayTime / 1000f);
        if (null != bean) {
            reportBean.playCount = String.valueOf(bean.getReplayCount());
            SmallVideoBrowserReporter.reportPlayEnd(null, reportBean, bean, mHasPlayCompleted, false, null);
        }
    }

    public void setShowAutoPlay(ShowAutoPlayListener listener) {
        mShowAutoPlay = new WeakReference<>(listener);
    }

    public void reStartImageAd() {
        // The progress flag is read before the player is made playable again.
        boolean shouldShow = shouldShowProgressLayout();
        if (mPlayController != null ) {
            mPlayController.setPlayable(true);
        }
        if(mPlayController != null && mPlayController.isPlaying()) {
            handleOnStart(shouldShow);
        } else {
            handleOnPause(shouldShow);
        }
    }

    @Override
    public boolean shouldShowLoadingProgressBar() {
        return !mIsReplay && mIsFirstLoading;
    }

    public void setTopCommentController(FoldDeviceController controller) {
        mTopCommentController = controller;
    }

    @Override
    protected boolean shouldPlayAfterWindowFocus() {
        // The AND binds first: the base result together with a visible player, or the focus
        // override.
        return super.shouldPlayAfterWindowFocus() && ViewUtils2.isVisible(mPlayerView) || shouldResponceWindowFocus();
    }

    @Override
    protected boolean shouldResponedScaleGesture() {
        // Scaling is blocked by the config, accessibility, image or special beans, scene -17, an
        // empty id, multi-window, ads and restricted protocol access.
        if (!ConfigReader.isEnabled(KxkCommonConfig.fun_clear_screen) || AccessibilityUtils2.isAccessibilityEnabled()) {
            return false;
        }
        PlayerBean bean = getPlayBean();
        if (bean != null && (bean.isImageFlag || bean.isSpecialType())) {
            return false;
        }
        if (mPageItem != null && mPageItem.getOnlineVideo() != null && mPageItem.getOnlineVideo().sceneType == -17) {
            return false;
        }
        if (mPageItem != null && mPageItem.getOnlineVideo() != null && TextUtils.isEmpty(mPageItem.getOnlineVideo().videoId)) {
            return false;
        }

        if (WindowUtils.isInMultiWindowMode(getContext())) {
            return false;
        }
        if (mPageItem != null && mPageItem.getOnlineVideo() != null && mPageItem.getOnlineVideo().isAdsType()) {
            return false;
        }
        return !NetWorkManager.getInstance().protocolUnAccess();
    }

    public void setOnReplayListener(ReplayListener listener) {
        this.mReplayListener = listener;
    }

    public void setUgcProgressListener(ProgressTouchListener listener) {
        this.mProgressListener = listener;
    }

    public void removeUgcProgressListener() {
        mProgressListener = null;
    }

    public void setIOpenFullSpeedViewListener(OpenFullSpeedViewListener IOpenFullSpeedViewListener) {
        this.mIOpenFullSpeedViewListener = IOpenFullSpeedViewListener;
    }

    public void setIShowFiveStarSurveyView(FiveStarSurveyListener listener) {
        mIShowFiveStarSurveyView = listener;
    }

    public void setIsSlideUp(boolean isSlideUp) {
        // Slide-up is forced true by the config or unsupported videos. This needs mPageItem to be
        // set.
        if (UgcConfigManager.getInstance().isCloseSlideDownBlock()) {
            this.mIsSlideUp = true;
        } else {
            OnlineVideo video = mPageItem.onlineVideo;
            if (video != null && !HostEntranceManager.getInstance().supportsSlideDown(video)) {
                this.mIsSlideUp = true;
            } else {
                this.mIsSlideUp = isSlideUp;
            }
        }
    }

    public void setTransformVideoListener(TransformVideoListener listener) {
        this.mTransformVideoListener = listener;
    }

    public void setLongClickListener(LongClickListener listener) {
        this.mLongClickListener = listener;
    }

    public void setImageAdPlayStatusListener(ImageAdPlayStatusListener imageAdPlayStatusListener) {
        this.mImageAdPlayStatusListener = imageAdPlayStatusListener;
    }

    public void setFoldDeviceFullPlayController(FoldDeviceFullController controller) {
        this.mFoldDeviceFullPlayController = controller;
    }

    public void setResizePlayViewCallBack(ActionListener listener) {
        this.mResizePlayViewCallBack = listener;
    }

    public void setVideoWidth(float width) {
        this.mVideoWidth = width;
    }

    public void setVideoHeight(float height) {
        this.mVideoHeight = height;
    }

    @Override
    protected boolean shouldInflateNetworkView() {
        // Never inflates the network view. It shows the mobile hint once, when protocol access
        // allows it.
        if (!MobilePlayPolicy.hasShownTrafficHint() && NetworkUtils.isMobileConnected()) {
            NetWorkManager netWorkManager = NetWorkManager.getInstance();
            if (netWorkManager.protocolAccess()) {
                UgcMobileTrafficUseHintToastUtils.showMobileTrafficHint(getContext());
            }

            MobilePlayPolicy.setShownTrafficHint(true);
        }
        return false;
    }

    public SmallPlayControlView(Context context, ActionListener resizeCallBack) {
        this(context, null, resizeCallBack);
    }

    public SmallPlayControlView(@NonNull Context context, @Nullable AttributeSet set, PlayerBean bean) {
        super(context, set, bean);
    }

    /**
     * Reads and clears the intent marker, so only the first view sees it.
     */
    public SmallPlayControlView(Context context, PlayerBean bean, ActionListener resizeCallBack) {
        super(context, bean);
        mResizePlayViewCallBack = resizeCallBack;
        mSeekBarLayout = SeekBarManager.getInstance().getSeekBarLayout();
        mCanAutoPlaySetting = true;
        mIsImmersive = (this instanceof SmallImmersivePlayControlView);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getIntent() != null) {
                mForbidStr = activity.getIntent().getStringExtra("forbid_use_net_mark");
                activity.getIntent().putExtra("forbid_use_net_mark", "");
                activity.getIntent().putExtra("oxygen_fragment_add_time", 0);
            }
        }
    }

    @Override
    public SmallDetailPlayerProgressView createProgressView() {
        SmallDetailPlayerProgressView playerProgressView = new SmallDetailPlayerProgressView(getContext());
        return playerProgressView;
    }

    @Override
    protected boolean interceptTouchEvent() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean shouldUseParentFloatView() {
        return true;
    }

    @Override
    protected void showPauseAnimation() {
        // It does nothing while auto-play is off, there is no animation, or a special bean is in
        // full screen.
        if (mPlayController != null && !mPlayController.canAutoPlay()) {
            return;
        }
        if (mPlayPauseAnimation == null) {
            return;
        }
        // 全屏且播放的是特殊类型视频时,直接返回不显示暂停按钮
        if (OrientationUtils.isFullScreen() && getPlayBean() != null && getPlayBean().isSpecialType()) {
            return;
        }
        if (mPlayPauseAnimation.getVisibility() == View.GONE) {
            int visibility = View.VISIBLE;
            // After a full-screen double tap the pause icon stays hidden while the button is
            // hidden.
            if (mIsDoubleClickInBrowserFullPlay && mFullPlayBtn != null && mFullPlayBtn.getVisibility() == View.GONE) {
                visibility = View.GONE;
            }
            setPlayPauseVisibilityStatus(visibility);
            ViewUtils2.setVisibility(mFullPlayBtn,View.GONE);
            mPlayPauseAnimation.playAnimation();
        }

        ViewUtils.setVisibility(mPlayPauseAnimation, View.VISIBLE);
    }

    @Override
    public void showPausedIcon() {
        showPauseAnimation();
    }

    /**
     * Sets the aspect ratio. Landscape videos and picture ads fill width, and others fill height.
     */
    public void simplePreSetPlayerView(float videoWidth, float videoHeight, SmallVideoDetailPageItem itemData) {
        if (mPlayerView == null) {
            return;
        }

        if (videoWidth != 0 && videoHeight != 0) {
            mPlayerView.setVideoAspectRate(videoWidth / videoHeight);
            boolean pictureAd = PictureAdManager.getInstance().isPictureAd(itemData);
            if (videoWidth >= videoHeight || pictureAd) {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
            }
        }
    }

    public VideoSizeType getVideoSizeType(boolean isLandscape) {
        return getVideoSizeType(isLandscape, 0);
    }

    public VideoSizeType getVideoSizeType() {
        if (mPlayerView == null) {
            return null;
        } else {
            return mPlayerView.getVideoSizeType();
        }
    }

    public void showControlBtnView() {
        setControllerViewVisibility(true);
        boolean isSpecial = (getPlayBean() != null && getPlayBean().isSpecialType());
        // Nothing extra shows while locked, during post ads or for special beans. Playing shows
        // the pause button, and paused shows the pause animation.
        if (mPlayController != null && !mIsLocked && !isPlayingPostAd() && !isSpecial) {
            if (mPlayController.isPlaying()) {
                mFullPlayBtn.setImageDrawable(ResourceUtils.getDrawable(R.drawable.full_player_pause));
                mFullPlayBtn.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onFullPlayerBtn();
                    }
                });
                ViewUtils2.setVisibility(mFullPlayBtn,View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(mPlayPauseAnimation,View.VISIBLE);
            }
        }
        mIsShowInfo = true;
    }

    private boolean isInBrowserChannel() {
        return false;
    }

    @Override
    protected void onBeforeControlViewInflate() {
    }

    public boolean isSupportDoubleTapped() {
        return true;
    }

    public void setIShowPrivacy(IShowPrivacy iView) {
        mIShowPrivacy = iView;
    }

    @Override
    public boolean shouldPauseOnMobileNet() {
        return false;
    }

    public void setAdVideoPlayStatusListener(AdVideoPlayStatusListener listener) {
    }

    protected boolean shouldResponceWindowFocus() {
        return false;
    }

    protected void maybeClearShareId() {
    }

    @Override
    protected TextView getDurationTextView() {
        return null;
    }

    /**
     * Enters full screen: it resets state, reports, hides float views and the seek bar, then
     * starts the fragment.
     */
    public void switchFullScreen(int enterType, OnlineVideo video, int currentNum) {
        FullScreenHelper.getInstance().reset();
        reportEnterFullPlayer(enterType);
        FloatViewEvent event = new FloatViewEvent();
        event.type = 2;
        event.contextHash = getContext() == null ? -1 : getContext().hashCode();
        EventDispatcher.getInstance().post(event);
        SeekBarManager.getInstance().setSeekBarShow(false);
        if (shouldShowProgressLayout()) {
            SeekBarManager.getInstance().setLoadingShow(false);
        }
        // 点击全屏按钮进入全屏播放时，需要上报全屏播放的播放事件
        if (mPlayController != null && enterType == 1) {
            int duration = mPlayController.getDuration();
            if (video != null) {
                boolean isUgcVideo = video.sceneType == 1407;
                VideoReportHelper.reportEnterFullScreen(getContext(), video.source, video.userId, video.videoId,
                        String.valueOf(currentNum), String.valueOf(duration / 1000),
                        video.ugcReqId, isUgcVideo, video.pageFromFlag);
            }
            mCurrentOrientation = 2;
            OrientationUtils.setFullScreen(true);
            mEnterFullScreenByClick = true;
        }
        mStartLandscape = true;
        // On failure the full-screen flag is cleared again. On success clear screen takes state 3.
        if (!switchFullScreen()) {
            OrientationUtils.setFullScreen(false);
        } else if (tryGetClearScreenControl()) {
            mClearScreenListener.updateClearScreenState(3);
        }
        ClickReporter.setSharedVideoId(mVideoId);
        if (AppConfig.isDebug()) {
            Logger.d("for_landscape", " switchFullScreen: mVideoId :" + mVideoId + ",---enterType = " + enterType);
        }
        clearCartonCheck();
        // The video is marked forbidden for recommend, so the stall checks end.
        if (getOnlineVideo() != null) {
            getOnlineVideo().forbidRecommend = true;
        }
    }

    /**
     * Needs a network. It picks the simple or the aggregation fragment.
     */
    private boolean switchFullScreen() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.kxk_sdk_online_lib_network_error);
            return false;
        }
        UgcPopupManager.getInstance().dismiss();

        beginSwitchScreen();
        FragmentActivity context = (FragmentActivity)getContext();
        FullPlayerDataHolder.getInstance().setPageItem(mPageItem);
        SmallVideoManager.getInstance().setPageStatus(mPageItem.status);
        SmallVideoManager.getInstance().setExportFragment(
                FragmentRegistry.getInstance().findFragment("ugc_fragment_tag_small_video_export_fragment", this));
        if (TextUtils.isEmpty(mPageItem.aggregationId)) {
            VideoDetailFullScreenFragment.startSimpleFullScreenFragment(context, mPageKey, true, mIsImmersive,
                    mIsMainRecommendPager, mFrom, mPageItem.playSource, mIsSlideUp, mPageItem.extraKey);
        } else {
            String covUrl = "";
            Aggregation aggregation = mPageItem.onlineVideo.aggregationDetailDTO;
            Cover aggregationCover;
            if (aggregation != null && (aggregationCover = aggregation.aggregationCover) != null) {
                covUrl = aggregationCover.url;
            }

            VideoDetailFullScreenFragment.startFullScreenFragment(context, mPageKey,
                    true, mPageItem.aggregationId, mPageItem.aggregationName,
                    1, mPageItem.currentNum,
                    mPageItem.getVideoKey(), covUrl
                    , mPageItem.onlineVideo.ugcReqId, mPageItem.onlineVideo.channelId, mIsImmersive, mIsMainRecommendPager, mFrom,
                    mPageItem.playSource, mIsSlideUp);
        }
        // A current orientation of 2 requests 0, and anything else requests 8.
        OrientationUtils.setRequestedOrientation(context, mCurrentOrientation != 2 ? 8 : 0);
        clearCartonCheck();
        if (getOnlineVideo() != null) {
            getOnlineVideo().forbidRecommend = true;
        }
        return true;
    }

    public void updateItemDateByLight(SmallVideoDetailPageItem pageItem) {
        if (pageItem == null || mPageItem == null) {
            return;
        }

        OnlineVideo video1 = pageItem.getOnlineVideo();
        OnlineVideo video2 = mPageItem.getOnlineVideo();
        // Replaces the item only when the video id is unchanged.
        if (video1 != null && video2 != null && TextUtils.equals(video1.videoId, video2.videoId)) {
            mPageItem = pageItem;
        }
    }

    public void updateCompletedVideo() {
        if (mPageItem == null) {
            return;
        }
        OnlineVideo video = mPageItem.getOnlineVideo();
        if (video == null) {
            return;
        }
        CompletedVideoManager.getInstance().addCompleted(video.userId, video.videoId);
    }

    public void updateAspectRatioFrameLayout() {
        // The refresh is delayed 200 ms so the rotation can settle first.
        postDelayed(() -> refreshAspectRatioLayout(), 200L);
    }

    @Override
    public void updatePlayButtonState(boolean isPlaying) {
        super.updatePlayButtonState(isPlaying);
        if (AppConfig.isTestServer()) {
            return;
        }
        if (!shouldUseParentFloatView()) {
            return;
        }
        if (mPlayController == null) {
            return;
        }
        // Only source 3 or counted videos go further.
        if (mFrom != 3 && (mPlayController.getBean() == null
                || !SmallVideoManager.getInstance().earnGoldShouldCountDown(mPlayController.getBean().videoId, 2))) {
            return;
        }
        // Playing on an unchanged tab shows the ball. Anything else pauses the count.
        if (isPlaying && TextUtils.equals(mLastTab, getLastTab())) {
            mLastTab = getLastTab();
            String videoId = mPlayController.getBean() != null ? mPlayController.getBean().videoId : "";
            SmallVideoManager.getInstance().earnGoldShowBall(false, videoId, 2);
        } else {
            SmallVideoManager.getInstance().earnGoldPauseCount();
        }
    }

    public void updateSeekBarLayout() {
        // The seek bar is fetched again and given fresh player data.
        mSeekBarLayout = SeekBarManager.getInstance().getSeekBarLayout();
        if (mSeekBarLayout != null) {
            boolean shouldShowProgressLayout = shouldShowProgressLayout();
            mSeekBarLayout.setPlayerData(this, mVideoId, shouldShowProgressLayout, getSceneType(), getDuration());
        }
    }

    public void updateSmallPauseIconOnScale() {
        if (isPaused()) {
            if (isClearScreenMode()) {
                setPlayPauseVisibilityStatus(View.GONE);
            } else {
                setPlayPauseVisibilityStatus(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean shouldUseSharedPlayer() {
        if (AppConfig.isDebug()) {
            Logger.d("for_landscape", "shouldUseSharedPlayer," + ClickReporter.getSharedVideoId() + "," + this);
        }
        // Uses the shared player when the bean's id matches the shared id.
        return mPlayerBean != null && mPlayerBean.videoId != null && mPlayerBean.videoId.equals(ClickReporter.getSharedVideoId());
    }

    @Override
    protected boolean shouldShowVideoCover() {
        // Hides the cover when it was not forced and the video is current and cached, during
        // replay, or once prepared. Otherwise it shows.
        return (!mForciblyShowCover && mPlayerBean != null
                && TextUtils.equals(PlayerProgressManager.getCurrentVid(), mPlayerBean.videoId) && PlayerProgressManager.isCached(mPlayerBean.videoId, mPlayerBean.sourceFrom))
                || (mIsReplay || mHasPrepaerd) ? false : true;
    }

    public void showFloatViewBackGround(boolean isShowBackground) {
        if (mPlayerLoadingBottomFloatView != null) {
            mPlayerLoadingBottomFloatView.showFloatViewBackGround(isShowBackground);
        }
    }

    @Override
    protected void upDataProgress(int progress, long totalTime) {
        if (mPageItem != null) {
            boolean isAds = mPageItem.getOnlineVideo() != null && mPageItem.getOnlineVideo().isAdsType();
            FragmentActivity activity = null;
            if (getContext() instanceof FragmentActivity) {
                activity = (FragmentActivity) getContext();
            }
            SmallVideoManager.getInstance().playTimeCallBack(activity, mPageItem.status, isAds, mPageItem.getVideoKey(), totalTime);
        }
        if (OrientationUtils.isFullScreen()) {
            // Full-screen time builds up here for the horizontal guide.
            mSinglePlayTimeHorizontal += totalTime;
        }
    }

    private boolean isBrowserScrollUp() {
        return false;
    }

    @Override
    protected boolean tryGetClearScreenControl() {
        // The listener is resolved lazily and only if clear-screen is enabled for this page
        // source. If both a container fragment and the light detail activity are found, the
        // activity's listener wins because it is assigned last.
        if (mPageItem == null) {
            return false;
        }
        if (mClearScreenListener == null) {
            if (ClearScreenManager.getInstance().isEnabled(mPageItem.getPageFromFlag())) {
                Fragment fragment = FragmentRegistry.getInstance().findFragment("ugc_fragment_tag_ugc_sdk_base_fragment", this);
                if (fragment instanceof BaseSmallVideoDetailContainerFragment) {
                    mClearScreenListener = new PageClearScreenListener(fragment.getActivity(), mPageItem.getPageFromFlag());
                }
                Context context = getContext();
                if (context instanceof UgcLightSmallVideoDetailActivity) {
                    mClearScreenListener = new PageClearScreenListener((UgcLightSmallVideoDetailActivity) context, mPageItem.getPageFromFlag());
                }
            }
        }
        return mClearScreenListener != null;
    }

    private void showPrivacy(int from) {
    }

}
