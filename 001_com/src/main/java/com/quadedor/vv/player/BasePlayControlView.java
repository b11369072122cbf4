/*
 * Base FrameLayout that hosts a video player surface and a stack of overlay layers (controls,
 * loading spinner, replay, network error, mobile-data confirm, lock, resource-not-found, ads
 * control), and turns player callbacks into UI and reporting. The constructor picks a
 * PlayerController, either the shared one from PlayerManager or a new one, and attaches the
 * PlayerView. It then sets up gestures and inflates the control and network views. After that, the
 * controller drives onPreparing, onStarted, onPaused, onCompleted and onError, which mostly choose
 * a layer through showLayer; showLayer hides the overlays before showing one. Position updates add
 * up play-time counters that feed PlayReport and the stats collector, and reportPlayComplete
 * flushes them when the player is released. Touch handling pairs a GestureDetector (taps, long
 * press, fling) with hand-written pinch-zoom and drag of the player view, animated back to its
 * starting scale and offset when the fingers lift.
 */
package com.quadedor.vv.player;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.TimedText;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.lifecycle.PlayerStateChangeEvent;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.fragment.ComponentConfig;
import com.quadedor.vv.baselibrary.utils.KxkConcurrentHashMap;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.event.PlayStateChangeEvent;
import com.quadedor.vv.player.model.AbConfig;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.player.view.LottiePlayerSpeedLoadingFloatView;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;
import com.quadedor.vv.player.view.PlayerLockFloatView;
import com.quadedor.vv.player.view.PlayerMobileNetworkFloatView;
import com.quadedor.vv.player.view.PlayerNetworkErrorFloatView;
import com.quadedor.vv.player.view.PlayerProgressView;
import com.quadedor.vv.player.view.PlayerReplayFloatView;
import com.quadedor.vv.player.view.PlayerResourceNotFoundFloatView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;

import common.AccessibilityUtils2;
import common.ActivityDecorHelper;
import util.ClearScreenManager;
import common.DemoModeUtils;
import common.HapticHelper;
import common.MainThreadRunner;
import utils.ResourceUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.base.utils.ToastUtils;
import utils.ViewUtils2;

import appstate.AppStateMonitor;
import appevent.ContextDestroyEvent;
import asyncview.AsyncViewManager;
import coverpolicy.CoverPolicy;
import logging.Logger;
import playerevent.ClearListenerEvent;
import playerevent.FullPlayerApi;
import playerevent.PlayerErrorEvent;
import playerutil.LiveChecker;
import ad.OrientationUtils;
import playerutil.TimeFormatter;
import playlistener.PlayCompleteListener;
import playlistener.PostAdsViewClickedListener;
import playlistener.VideoNotFoundListener;
import playrecord.PlayRecordManager;
import playstats.PlayStatsCollector;
import reporthelper.ReportParamsBuilder;
import reporthelper.ThirdPartyReporter;
import shareplayer.SharePlayerHelper;
import shareplayer.TraceReportManager;


import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePlayControlView extends FrameLayout implements PlayerCallback,
        VivoVideoEngineUtils.PauseReasonCode, PlayerTypeProvider {
    /**
     * Pixel distance in ACTION_MOVE past which a touch counts as a move: it cancels the pending
     * long press and, once a direction is locked, moves the down point forward.
     */
    public static final float TOUCH_SLOP = 20.0f;

    public static final int DOWNLOAD_AD_DURATION = 7;
    /**
     * Synthetic action codes passed to onScaleGesture in place of a MotionEvent action. Subclasses
     * can then tell a gesture-end notification from a one-time matrix change.
     */
    public static final int MOTION_DISMISS_EVENT = 1000;
    public static final int MOTION_CHANGE_MATRIX_EVENT = 1001;
    public static final int ITEM_TYPE_OPERATE = 2;
    public static final int DURATION_30000 = 30000;
    public static final int PLAY_TIME_15000 = 15000;
    public static final long DY_MAX_PERCENT = 100;
    public static final long BUFFED_DURATION_CONDITION = 5000;
    /**
     * Values of mTouchState, the direction lock chosen during ACTION_MOVE; ACTION_DOWN resets it
     * to default.
     */
    public static final int TOUCH_STATE_DEFAULT = 0;
    public static final int TOUCH_STATE_HORIZONTAL = 1;
    public static final int TOUCH_STATE_VERTICAL = 2;

    private static final String TAG = "PlayerControllerView";
    private static final String ACTIVITY_NAME = "SmallVideoDetailUgcActivity";

    /**
     * Delay in ms before the loading spinner shows. If showLoadingProgress(false) arrives within
     * this window, the spinner never appears.
     */
    private static final int LOADING_DELAY_DURATION = 1000;
    /**
     * Window in ms after a double tap during which a confirmed single tap is still treated as
     * another double tap (outside full screen).
     */
    private static final int BACK_CLICK_TIME_1000 = 1000;
    /**
     * Default auto-hide delay for the control layer, returned by getHideDelayDuration.
     */
    private static final int HIDE_DELAY_DURATION = 2500;
    /**
     * Minimum raw displacement in pixels on an axis before ACTION_MOVE picks a horizontal or
     * vertical touch state.
     */
    private static final float TOUCH_SLOP_STATE = 5;
    /**
     * Preferences key read by getLastTab.
     */
    private static final String LAST_TAB = "last_home_tab_new_key";
    /**
     * 100 ms threshold with several uses: minimum usable duration and position, minimum position
     * worth seeking back to on retry, and the value mMaxSeekDone is frozen at on completion.
     */
    private static final int CURRENT_POSITION_100 = 100;
    /**
     * Largest gap in ms between two position updates that is counted as real play time; longer or
     * negative gaps count as 40 ms.
     */
    private static final int STEP_VALUE_200 = 200;
    protected static boolean sIsEnableLongPressSpeed;

    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    protected int mViewpagerScrollState;
    /**
     * Control layout view; stays null until inflateControlView succeeds, and is then reused for
     * the life of this view.
     */
    protected View mControllerView;
    protected boolean mIsVisible;
    protected int mTouchState = TOUCH_STATE_DEFAULT;
    protected PlayerController mPlayController;
    protected String mPageKey;
    protected boolean mIsVideoPauseByDraw;
    protected View mPlayerAdsControlView;
    protected PlayerLoadingFloatView mLoadingView;
    /**
     * One-shot flag: the next onStarted shows LAYER_NONE instead of restoring mShowLayerType, then
     * clears it.
     */
    protected boolean mShowLayerNone;
    public PlayerNetworkErrorFloatView mNetworkErrorView;
    protected PlayerMobileNetworkFloatView mMobileNetworkView;
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    protected boolean mIsPlayerViewResized = false;
    /**
     * Guards release handling so onReleased reports completion and removes the view at most once
     * per reset cycle; onPlayerStateChangedEvent also sets it.
     */
    protected boolean mHasRemoved = false;
    protected boolean mHasPlayCompleted;
    protected boolean mCompletedForReportTouTiao;
    protected PlayerReplayFloatView mReplayView;
    protected View.OnClickListener mReplayListener;
    /**
     * True until the first onStarted, and set back to true on stop, completion, error and release.
     * It decides cover visibility in showPlayerView and whether a loading layer keeps the current
     * layer.
     */
    protected boolean mIsFirstLoading = true;
    /**
     * Logical current layer. During loading it can differ from what is on screen, because
     * showLayer keeps or clears it rather than storing the loading type.
     */
    protected PlayerControllerViewLayerType mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;
    protected PlayerBean mPlayerBean;
    protected int mStartTime;
    /**
     * Play-time counters in ms, all incremented in onPlayPositionUpdate. They differ only in when
     * they are reset: on each pause report, on building the "Pause" unit params, or only by
     * resetReportData.
     */
    protected int mTotalPlayTime = 0;
    protected int mPauseTotalPlayTime = 0;
    protected int mPauseTotalPlayTimeFourUnit = 0;

    @SuppressFBWarnings("MS_PKGPROTECT")
    protected int mSinglePlayTime = 0;
    /**
     * Incremented after the progress reports in each position update, so those reports see the
     * value from before the current tick.
     */
    protected int mSinglePlayTimeForImageAd = 0;
    protected PlayerView mPlayerView;
    /**
     * Last reported play position in ms.
     */
    public int mCurrentPlayTime = 0;
    /**
     * Cached duration in ms; getVideoDuration treats it as valid only once it exceeds 100.
     */
    protected int mVideoDurationTime = 0;
    protected PlayReport mReportHandler;
    protected PlayerLockFloatView mLockView;
    protected ClearScreenListener mClearScreenListener;
    protected CoverDelegate mCoverDelegate;
    /**
     * Taken from ExportManager when the view is built; a ClearListenerEvent sets it to null.
     */
    protected PlayerCallback mExportListener = ExportManager.getInstance().getExportListener();
    protected boolean mHasPrepaerd = false;
    protected FontUtils mGestureHelper;
    protected boolean mIsLocked = false;
    protected PlayerResourceNotFoundFloatView mResourceNotFoundView;
    protected boolean mAdsFinish = false;
    protected PlayCompleteListener mCompleteListener;
    protected boolean mIsSendPlayBuffedEnoughEvent = false;
    protected PlayerCallback mListener;
    protected PostAdsViewClickedListener mPostAdsViewClickedListener;
    /**
     * True when the controller was adopted from PlayerManager; initController then skips bindView,
     * and startPlayWithData may resume stats.
     */
    boolean mIsControllerShared = false;
    protected boolean mIsLongClickSpeedUp;
    /**
     * Set when a context pause event pauses playback. It makes onPaused leave the layers alone,
     * and the next window-focus gain clears it and may resume play.
     */
    protected boolean mIsPausedByActivity;
    /**
     * Highest seek mark passed to reportPlayEnd; setMaxSeekDone can only raise it while it is
     * below 100, and onCompleted sets it to 100.
     */
    protected long mMaxSeekDone;
    @SuppressFBWarnings("MS_PKGPROTECT")
    protected static int mStaticSinglePlayTime;

    private static final int NONE = 0;
    private static final int MODE_ZOOM = 1;

    public static long sTotalPlayTime;
    public String mLastTab;
    public GestureDetector mGestureDetector;
    private boolean mIsMove;
    private boolean mIsLongClick;
    private boolean mIsLoading;
    private BroadcastReceiver mNetworkChangeReceiver;
    private Runnable mUnRegisterCallback;
    private Runnable mLoadingRunnable;
    /**
     * Wall-clock time of the last counted position update; 0 means none yet, so the next delta
     * defaults to 40 ms.
     */
    private long mLastReportTime = 0;
    private long mBackClickTime;
    /**
     * Previous headset state, so a pause fires only on the plugged-to-unplugged transition.
     */
    private boolean mLastHeadsetPlugged = false;
    private PlayerParams2 mPlayerParams = new PlayerParams2();
    /**
     * Playback speed saved when a long-press speed-up starts, restored when handleLongClick is
     * called with a release action.
     */
    private float mBeforePlayerSpeed = 1.0f;

    private ValueAnimator mScaleAnimator;

    /**
     * Shrink factor applied by setPlayerMatrix outside FIX_WIDTH mode; resetPlayerMatrix divides
     * by it to undo the shrink.
     */
    private float mMatrixScale = 1.0f;
    private PointF mDragPoint = new PointF();
    private LongClickSpeedListener mLongClickSpeedListener;

    /**
     * Posted on ACTION_DOWN with the system long-press timeout. Once it runs, ACTION_MOVE stops
     * moving the down point forward. Moving past TOUCH_SLOP or lifting the finger removes it.
     */
    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            mIsLongClick = true;
        }
    };
    private Runnable mHideControlViewRunnable;
    /**
     * Unique per instance (class name plus hash code); used as the tag for async layout inflation.
     */
    private String mComponentTag = this.getClass().getSimpleName() + "_" + hashCode();

    /**
     * Fling velocity cap from ViewConfiguration, used as the limit when the velocity tracker
     * computes speed.
     */
    private int mMaxVelocity;
    /**
     * Product of all pinch steps in the current gesture, clamped to [mMinScale, mMaxScale]; set
     * back to 1 when the gesture ends.
     */
    private float mTotalScale = 1.0f;
    private float mCurrentScale = 1.0f;
    /**
     * Translation of the player view's matrix at ACTION_DOWN; the end-of-gesture animation returns
     * the view to it.
     */
    private float mStartTransX = 0.0f;
    private float mStartTransY = 0.0f;
    private float mMinScale = 0.3f;
    private float mMaxScale = 5.0f;
    /**
     * Finger distance at the last applied pinch step; each step's scale factor is measured against
     * it.
     */
    private float mScaleStartDis;
    /**
     * Latest two-finger midpoint, used as pivot by handleTransform and as scale centre by
     * postScalMatrix.
     */
    private PointF mScaleMidPoint = new PointF(0f, 0f);
    private LottiePlayerSpeedLoadingFloatView mSpeedLoadingView;
    private MobileConfirmListener mMobileConfirm;
    private NetErrorListener mNetError;
    /**
     * Working matrix that collects pan and pinch changes. It is seeded from the player view's
     * matrix on ACTION_DOWN and reset when the end animation finishes.
     */
    private Matrix mScaleMatrixNow = new Matrix();
    private float[] mScaleMatrixNowValue = new float[9];
    /**
     * NONE or MODE_ZOOM; a second pointer going down sets zoom, and the end animation sets it
     * back.
     */
    private int mScaleTransMode = NONE;
    private VelocityTracker mVelocityTracker;
    /**
     * Result of mGestureHelper.checkTouchArea at ACTION_DOWN; when false, ACTION_MOVE does nothing
     * for the whole gesture.
     */
    private boolean mIsValidTouchArea = false;
    private VideoNotFoundListener mVideoNotFoundListener;
    /**
     * Snapshot of whether the end animation is running; new pinches and moves are ignored while it
     * is.
     */
    private boolean mScaleAnimatorStatus;
    /**
     * Looping state saved when a pinch starts, because the pinch forces looping on; restored when
     * the end animation finishes.
     */
    private boolean mLastLoopingStatus;
    /**
     * Whether setPlayerMatrix has been applied in this gesture, so it runs once and is undone
     * once.
     */
    private boolean mHasChangeMatrix;
    /**
     * Offsets chosen by setPlayerMatrix and read back by resetPlayerMatrix to undo it.
     */
    private float mMatrixTrans;
    private float mMatrixScaleX;
    private float mMatrixScaleY;
    /**
     * Animation inputs: the start values and the distance to travel, per axis, for translation and
     * scale.
     */
    private float[] mTransSpan = new float[2];
    private float[] mStartTrans =  new float[2];
    private float[] mScale = new float[2];
    private float[] mStartScale = new float[2];
    /**
     * Previous two-finger midpoint; each move pans by the midpoint's shift since then.
     */
    private float mStartCenterX;
    private float mStartCenterY;

    /**
     * Raw screen coordinates of the down point; moved forward once a direction is locked and
     * TOUCH_SLOP is passed.
     */
    private float mDownX;
    private float mDownY;
    @NetworkUtils.ConnectType
    private int mLastConnectType = 0;
    /**
     * Makes the mobile-confirm exposure report fire once per showing of the hint; hiding the hint
     * clears it.
     */
    private boolean mHasNetConfirmExposed = false;
    /**
     * Wall-clock start of a live stream; reportPlayComplete uses it for live play time and then
     * zeroes it.
     */
    private long mLiveStartTime;
    /**
     * Set in onStarted when a report handler exists; reportPlayComplete uses it to choose between
     * the not-started and full reports.
     */
    private boolean mHasStarted = false;

    // Builds the view without any initialization of player, gestures or layers.
    public BasePlayControlView(Context context, boolean skipInit) {
        super(context, null);
    }

    public BasePlayControlView(@NonNull Context context) {
        this(context, null, null);
    }

    public BasePlayControlView(@NonNull Context context, PlayerBean playerBean) {
        this(context, null, playerBean);
    }

    public BasePlayControlView(@NonNull Context context, @Nullable AttributeSet attrs,
                               PlayerBean playerBean) {
        super(context, attrs);

        // The player view and controller must exist before the overlays are inflated and before
        // updateUiAfterInit reads controller state. The overlays are added afterwards, so they sit
        // above earlier children in this FrameLayout.
        initPlayerView(playerBean);
        initGesture();
        inflateControlView();
        inflateNetworkView();

        onInit();
        updateUiAfterInit();

        // Focusable in touch mode so the view can take focus and key events; focus is only
        // requested when shouldGetFocus allows it.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Seeds the last connection type so the first network broadcast with an unchanged type is
        // ignored.
        mLastConnectType = NetworkUtils.getConnectType(getContext());

        if (shouldGetFocus()) {
            this.requestFocus();
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1; callers must make sure two pointers exist.
     * Example: (0,0) and (30,40) give 50.
     */
    private float distance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Midpoint of pointers 0 and 1, for example (0,0) and (100,50) give (50,25). It returns a new
     * PointF on each call.
     */
    private PointF mid(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    public int getTotalPlayTime() {
        return mTotalPlayTime;
    }

    /**
     * Builds report params for one playback action: "Start", "Resume", "Pause" or "End". With no
     * report handler, or with an action it does not know, the map holds only the page params that
     * ReportFacade.addParams adds for mPageKey.
     */
    @Override
    public KxkConcurrentHashMap<String, String> getUnitServiceParams(String action,
                                                           boolean hasMovePosition) {
        KxkConcurrentHashMap<String, String> map;
        UgcVideoPlayerReportBean reportBean = null;
        if (mReportHandler != null) {
            switch (action) {
                case "Start":
                    reportBean = mReportHandler.buildStartReport();
                    break;
                case "Resume":
                    // Position sent in seconds with a floor of 1: 400 ms gives 1.0, 2500 ms gives
                    // 2.5.
                    reportBean = mReportHandler.buildResumeReport(
                            Math.max((float) mCurrentPlayTime / 1000f, 1.f));
                    break;
                case "Pause":
                    boolean isPausedByUser = isPausedByUser();
                    float curNetSpeed = getNetSpeed();
                    int totalPlayTime = getPlayTime();
                    reportBean = mReportHandler.buildPauseReport(
                            isPausedByUser,
                            String.valueOf(curNetSpeed),
                            mVideoDurationTime,
                            totalPlayTime,
                            mCurrentPlayTime);
                    // Each Pause report covers only the time since the previous Pause report, so
                    // this counter starts again from zero.
                    mPauseTotalPlayTimeFourUnit = 0;
                    break;
                case "End":
                    float videoDuration = mVideoDurationTime / 1000f;
                    float currentPlayPosition = mCurrentPlayTime / 1000f;
                    float singleTime = getSingleTime();
                    // After a seek the full duration is reported instead of the position. Example:
                    // duration 60000 and position 12000 report 60 rather than 12.
                    float durationReport =
                            hasMovePosition ? videoDuration : currentPlayPosition;
                    reportBean = mReportHandler.buildEndReport(
                            durationReport,
                            videoDuration,
                            singleTime,
                            String.valueOf(mPlayController.getDownloadSpeed()),
                            getContext());
                    break;
                default:
                    break;
            }
            if (reportBean != null) {
                map = ReportParamsBuilder.build(reportBean);
                if (mReportHandler != null) {
                    mReportHandler.appendParams(map);
                }
            } else {
                map = new KxkConcurrentHashMap<>();
            }
        } else {
            map = new KxkConcurrentHashMap<>();
        }
        ReportFacade.addParams(map, mPageKey);
        return map;
    }

    /**
     * Single-play time in seconds as adjusted by the stats collector; 0 when there is no
     * collector.
     */
    private float getSingleTime() {
        PlayStatsCollector statsCollector = mPlayController.getStatsCollector();
        if (statsCollector != null) {
            return statsCollector.getSingleTime(mPlayerBean, mSinglePlayTime) / 1000f;
        }
        return 0;
    }

    private float getNetSpeed() {
        if (mPlayController == null) {
            return 0;
        }
        return mPlayController.getSpeed();
    }

    /**
     * Accumulated time from the stats collector since the last "Pause" unit report; 0 without a
     * controller or collector.
     */
    private int getPlayTime() {
        if (mPlayController == null) {
            return 0;
        }
        PlayStatsCollector playStatsCollector = mPlayController.getStatsCollector();
        if (playStatsCollector == null) {
            return 0;
        }
        return playStatsCollector.getAccumulatedTime(mPlayerBean,
                mPauseTotalPlayTimeFourUnit);
    }

    /**
     * True when the controller is not paused, or when it may start by itself.
     */
    public boolean simpleIsPlayerShow() {
        return !mPlayController.isPaused() || mPlayController.canAutoPlay();
    }

    protected void upDataProgress(int position, long offset) {
    }

    /**
     * Sets the bean's saved position to 0 so the next play starts from the beginning; used by the
     * replay button.
     */
    private void clearPlayProgress() {
        PlayerBean playBean = null;
        if (mPlayController != null) {
            playBean = mPlayController.getBean();
        }
        if (playBean != null) {
            playBean.position = 0;
        }
    }

    /**
     * Zeroes every play-time counter. With mLastReportTime at 0, the next position update counts
     * the default 40 ms delta.
     */
    protected void resetReportData() {
        mTotalPlayTime = 0;
        mPauseTotalPlayTime = 0;
        mSinglePlayTime = 0;
        mCurrentPlayTime = 0;
        mVideoDurationTime = 0;
        mLastReportTime = 0;
        mPauseTotalPlayTimeFourUnit = 0;
    }

    protected void startPlayWithData(PlayerBean playerBean, boolean needReset) {
        if (mPlayController == null) {
            return;
        }
        if (AppConfig.isDebugEnabled()) {
            Logger.debug("for_landscape", "startPlayWithData: needReset = " + needReset);
        }
        // Passes true to play when fillData reports a change in the bean or when the caller forces
        // a reset.
        mPlayController.play(mPlayController.fillData(playerBean) || needReset);
        if (addSharePlayerStartedForUnit()) {
            mPlayController.resumeStats();
        }
        setPlayerViewSize();
        if (mExportListener != null) {
            mExportListener.onStartPlayWithData();
        }
    }

    /**
     * True only for a shared controller whose bean has sourceType -6 and whose context is an
     * Activity with the simple name in ACTIVITY_NAME.
     */
    private boolean addSharePlayerStartedForUnit() {
        if (!mIsControllerShared) {
            return false;
        }
        PlayerBean playerBean = getPlayBean();
        if (playerBean != null && playerBean.sourceType == -6) {
            if (!(getContext() instanceof Activity)) {
                return false;
            }
            return TextUtils.equals(((Activity) getContext()).getClass().getSimpleName(),
                    ACTIVITY_NAME);
        }
        return false;
    }

    protected boolean needReportPlayComplete() {
        return true;
    }

    protected boolean needDebugReportPlayInfo() {
        return true;
    }

    public void abandonAudioFocus() {
        if (mPlayController != null) {
            mPlayController.releaseStatsAndSession();
        }
    }

    /**
     * Loads the bean without playing and shows the replay layer. The completion flags are set, so
     * the end report treats the video as finished.
     */
    protected void startWithReplayState(PlayerBean playerBean) {
        if (mPlayController == null) {
            return;
        }
        mHasPlayCompleted = true;
        mCompletedForReportTouTiao = true;
        mPlayController.fillData(playerBean);
        showLayer(PlayerControllerViewLayerType.LAYER_REPLAY);
    }

    /**
     * Reuses this view for a new bean. The old controller is reset before initPlayerView, which
     * may pick a different controller and view, and the per-video flags and params start again
     * from empty.
     */
    public void reset(PlayerBean bean) {
        mViewpagerScrollState = 0;
        mIsSendPlayBuffedEnoughEvent = false;
        mVideoDurationTime = 0;
        if (mPlayController != null) {
            mPlayController.reset();
        }
        if (AppConfig.isDebugEnabled()) {
            Logger.debug("for_landscape", "reset BasePlayControlView:" + this + " ---playerView: "
                    + mPlayerView);
        }
        mHasPrepaerd = false;
        mHasStarted = false;
        mHasNetConfirmExposed = false;
        mCompletedForReportTouTiao = false;
        initPlayerView(bean);
        mIsPlayerViewResized = false;

        // 将自身从父容器移除标志位
        mHasRemoved = false;
        mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;

        if (bean != null) {
            bean.retryCount = 0;
            bean.setReplayCount(0);
        }
        mCoverDelegate = null;
        mPlayerParams = new PlayerParams2();
        if (mLoadingView != null) {
            ViewUtils2.setVisibility(mLoadingView, View.GONE);
        }
        // Cancels a spinner that is still waiting, so it cannot appear over the new video.
        if (mLoadingRunnable != null) {
            ThreadUtils2.getMainHandler().removeCallbacks(mLoadingRunnable);
        }
    }

    @Override
    public boolean shouldGetMediaSession() {
        return false;
    }

    @Override
    public boolean isPreloaded() {
        return false;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.UNITED_PLAYER;
    }

    /**
     * Brings the fresh UI in line with the controller, which may already be playing when shared.
     * It hides the layers, then marks the controls as the logical layer when not playing, so the
     * next showLayer(mShowLayerType) shows them.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    protected void updateUiAfterInit() {
        if (mPlayController == null) {
            return;
        }

        mPlayController.refreshPlayInfo();
        if (mPlayController.hasStarted()) {
            onPlayPositionUpdate(mPlayController.getCurrentPosition());
        }
        PlayerControllerViewLayerType type = PlayerControllerViewLayerType.LAYER_NONE;
        showLayer(type);
        mShowLayerType = !mPlayController.isPlaying() ?
                PlayerControllerViewLayerType.LAYER_PLAY_CONTROL
                : PlayerControllerViewLayerType.LAYER_NONE;
        // A listener that returns false leaves every event to onTouchEvent.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public PlayerController getPlayController() {
        return mPlayController;
    }

    /**
     * Before a pinch, moves the player so room is left for the bottom view. In FIX_WIDTH mode it
     * shifts up by half the bottom height. Otherwise it scales by height/(height+bottom) about the
     * top centre; for example height 1000 and bottom 250 give 0.8. With the default bottom height
     * of 0 nothing changes.
     */
    public void setPlayerMatrix() {
        if (mPlayerView == null || !mPlayerView.mIsNeedChangePlayerMatrix) {
            Logger.info(TAG, "setPlayerMatrix: isNeedChangePlayerMatrix is false or player is null");
            return;
        }
        if (mPlayerView.getVideoSizeType() == VideoSizeType.FIX_WIDTH) {
            mMatrixTrans = getBottomViewHeight() / 2.0f;
            mMatrixScaleX = mPlayerView.getWidth() / 2.0f;
            mMatrixScaleY = 0;
            mScaleMatrixNow.postTranslate(0, -mMatrixTrans);

            float[] values = new float[9];
            mScaleMatrixNow.getValues(values);
            mPlayerView.setScaleX(values[0]);
            mPlayerView.setScaleY(values[4]);
            mPlayerView.setPivotX(mMatrixScaleX);
            mPlayerView.setPivotY(mMatrixScaleY);
            // Converts the matrix translation, which scales about the origin, into a view
            // translation for scaling about the chosen pivot.
            mPlayerView.setTransX(values[2] - (1 - values[0]) * mMatrixScaleX);
            mPlayerView.setTransY(values[5] - (1 - values[4]) * mMatrixScaleY);
        } else {
            mMatrixScale = mPlayerView.getHeight() /
                    ((float)mPlayerView.getHeight() + getBottomViewHeight());
            mMatrixScaleX = mPlayerView.getViewWidth() / 2.0f;
            mMatrixScaleY = 0;
            mScaleMatrixNow.postScale(mMatrixScale, mMatrixScale,
                    mMatrixScaleX, mMatrixScaleY);
            float[] values = new float[9];
            mScaleMatrixNow.getValues(values);
            mPlayerView.setScaleX(values[0]);
            mPlayerView.setScaleY(values[4]);
            mPlayerView.setPivotX(mMatrixScaleX);
            mPlayerView.setPivotY(mMatrixScaleY);
            mPlayerView.setTransX(values[2] - (1 - values[0]) * mMatrixScaleX);
            mPlayerView.setTransY(values[5] - (1 - values[4]) * mMatrixScaleY);
        }
    }

    /**
     * Undoes setPlayerMatrix at gesture end. In FIX_WIDTH mode it shifts back down by the offset
     * times the current scale. Otherwise it divides the scale by mMatrixScale, so 1.2 with a
     * factor of 0.8 becomes 1.5. The zero check guards that division.
     */
    private void resetPlayerMatrix() {
        if (mPlayerView != null &&
                mPlayerView.mIsNeedChangePlayerMatrix && mMatrixScale != 0) {
            if (mPlayerView.getVideoSizeType() == VideoSizeType.FIX_WIDTH) {
                float[] values1 = new float[9];
                mScaleMatrixNow.getValues(values1);
                mScaleMatrixNow.postTranslate(0, mMatrixTrans * values1[0]);
                handleTransform(mScaleMatrixNow);
            } else {
                float[] values = new float[9];
                mScaleMatrixNow.getValues(values);
                float scaleXNow = mPlayerView.getScaleX();
                float transX = mPlayerView.getTransX();
                float transY = mPlayerView.getTransY();
                float newScale = (1 / mMatrixScale) * scaleXNow;
                float offset = newScale - scaleXNow;
                mScaleMatrixNow.setScale(newScale, newScale, mScaleMidPoint.x, mScaleMidPoint.y);
                mScaleMatrixNow.postTranslate(transX + mScaleMidPoint.x * offset,
                        transY + offset * mScaleMidPoint.y);
                mScaleMatrixNow.postTranslate(mMatrixScaleX * (1 - 1 / mMatrixScale), 0);
                handleTransform(mScaleMatrixNow);
            }
        } else {
            Logger.info(TAG, "resetPlayerMatrix: isNeedChangePlayerMatrix is false or player is null");
        }
    }

    /**
     * Hook for the height reserved below the player during zoom; 0 keeps setPlayerMatrix neutral.
     */
    protected int getBottomViewHeight() {
        return 0;
    }

    /**
     * Long-press speed target. handleLongClick takes the larger of this and the current speed, so
     * 1.5x becomes 2.0x while 3.0x stays 3.0x.
     */
    protected float getLongClickSpeed() {
        return 2.0f;
    }

    /**
     * Speed that dismissLongClickState restores.
     */
    protected float beforePlayerSpeed() {
        return 1;
    }

    protected boolean shouldShowControlView() {
        return true;
    }

    protected void onBeforeControlViewInflate() {
    }

    protected void onControlViewInflated() {
    }

    protected void onInit() {
    }

    /**
     * Subscribes to EventBus only when visible and the fragment is user-visible, and unsubscribes
     * when hidden and the fragment is not. The isRegistered checks stop double registration, since
     * onAttachedToWindow registers too.
     */
    public void setIsVisiable(boolean isVisiable, BaseFragment2 fragment) {
        if (isVisiable) {
            //fragment 是否可见,为null 看做可见
            boolean fragmentVisible = fragment == null || fragment.getUserVisiableInternal();
            if (fragmentVisible && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            boolean fragmentInVisible = fragment == null || !fragment.getUserVisiableInternal();
            if (fragmentInVisible && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        if (!isVisiable) {
            showResourceNotFoundView(false);
        }
    }

    @LayoutRes
    protected abstract int getContentLayout();

    protected abstract TextView getDurationTextView();

    /**
     * Inflates the control layout once, and only when a subclass gives a non-zero layout. A view
     * pre-inflated by AsyncViewManager is used when the new layout is on; otherwise the layout is
     * inflated with this as parent for its params and then added by hand. It starts hidden.
     */
    protected void inflateControlView() {
        if (mControllerView == null && shouldShowControlView()) {
            int contentLayout = getContentLayout();
            if (contentLayout == 0) {
                return;
            }
            onBeforeControlViewInflate();
            View view;
            if (AppConfig.isNewLayoutEnabled()) {
                view = AsyncViewManager.getInstance().inflate(getContext(),
                        contentLayout, getComponentTag());
            } else {
                view = null;
            }
            if (AppConfig.isDebugEnabled()) {
                Logger.debug(TAG, getComponentTag() + "...as_view: " + view);
            }
            if (view != null) {
                mControllerView = view;
            } else {
                mControllerView = LayoutInflater.from(getContext())
                        .inflate(contentLayout, this, false);
            }
            addView(mControllerView);
            showControlView(false);
            onControlViewInflated();
        }
    }

    /**
     * Holds the view through a WeakReference so the registered receiver does not keep a discarded
     * view in memory; broadcasts after collection are dropped.
     */
    private static class NetworkChangeReceiver2 extends BroadcastReceiver {

        private WeakReference<BasePlayControlView> viewRef;

        public NetworkChangeReceiver2(BasePlayControlView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BasePlayControlView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.flushNetworkChange();
        }
    }

    /**
     * Reacts to a real change of connection type. The dialog manager and the hook hear every
     * change, but the stored type and the layer updates apply only to online videos. Wi-Fi leaves
     * the mobile-confirm layer; mobile data either restores controls when no confirm is needed or
     * pauses and shows the confirm.
     */
    protected void flushNetworkChange() {
        int connectType = NetworkUtils.getConnectType(getContext());
        if (mLastConnectType == connectType) {
            return;
        }
        PlayerDialogManager.getInstance().onNetWorkChange();
        onNetworkStatusChanged();
        if (!isOnlineVideo()) {
            return;
        }

        Logger.verboseFormat(TAG, "flushNetworkChange : %s", connectType);
        mLastConnectType = connectType;
        if (NetworkUtils.isConnected()) {
            if (NetworkUtils.isWifi()) {
                //Wifi网络
                updateStateWhenWifi();
            } else if (NetworkUtils.isMobileConnected()) {
                if (!shouldShowConfirmOnMobileNet()) {
                    if (isMobileHintViewVisible()) {
                        showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
                    }
                    return;
                }
                MobileTrafficHintState.hintShown = true;
                updateStateWhenMobileNetwork();
            }
        }
    }

    /**
     * On mobile data, for an online video whose play is not yet allowed, it pauses when playing if
     * the subclass asks for that. It shows the confirm layer unless the replay view is up.
     * onPreparing, onPrepared and onStarted call it so a start on mobile data is caught.
     */
    private void updateStateWhenMobileNetwork() {
        if (!NetworkUtils.isMobileConnected() || !isOnlineVideo()) {
            return;
        }
        if (isAllowMobilePlay()) {
            return;
        }
        if (!NetworkUtils.isMobileConnected()) {
            return;
        }
        if (mPlayController.isPlaying() && shouldPauseOnMobileNet()) {
            Logger.debug(TAG, "pause when updateStateWhenMobileNetwork");
            mPlayController.pause("2_5", String.valueOf(hashCode()));
        }
        if (isReplayShown()) {
            return;
        }
        if (shouldShowConfirmOnMobileNet()) {
            showLayer(PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK);
        }
    }

    /**
     * Only leaves the mobile-confirm layer and tries to resume; other layers are untouched when
     * Wi-Fi returns.
     */
    private void updateStateWhenWifi() {
        if (mShowLayerType == PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK) {
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
            continuePlay();
        }
    }

    /**
     * Play on mobile data is allowed when MobileTrafficHintState needs no confirm for the bean's
     * flag; a missing bean counts as flag false.
     */
    private boolean isAllowMobilePlay() {
        return !MobileTrafficHintState.isConfirmRequired(
                getPlayBean() == null ? false : getPlayBean().mobileConfirmFlag);
    }

    private boolean isMobileHintViewVisible() {
        return ViewUtils2.isVisible(mMobileNetworkView);
    }

    protected void onNetworkStatusChanged() {
    }

    /**
     * Registers the connectivity receiver once through ActivityDecorHelper, unless a subclass opts
     * out of the system receiver.
     */
    private void registerReceiver() {
        if (mNetworkChangeReceiver == null && shouldUseSysReceiver()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            if (mNetworkChangeReceiver == null) {
                mNetworkChangeReceiver = new NetworkChangeReceiver2(this);
                ActivityDecorHelper.registerReceiver(mNetworkChangeReceiver, intentFilter);
            }
        }
    }

    protected boolean shouldUseSysReceiver() {
        return true;
    }

    private void unRegisterReceiver() {
        if (mNetworkChangeReceiver != null && shouldUseSysReceiver()) {
            if (mNetworkChangeReceiver != null) {
                ActivityDecorHelper.unregisterReceiver(mNetworkChangeReceiver);
                mNetworkChangeReceiver = null;
            }
        }
    }

    /**
     * Creates the speed overlay once. Its top margin comes from the full-screen state at creation
     * time, and later orientation changes do not update it. The params check runs after addView,
     * which fills in FrameLayout params.
     */
    private void inflateSpeedView() {
        if (mSpeedLoadingView != null) {
            return;
        }
        mSpeedLoadingView = createSpeedLoadingView();
        ViewUtils2.setVisibility(mSpeedLoadingView, View.GONE);
        addView(mSpeedLoadingView);

        ViewGroup.LayoutParams params = mSpeedLoadingView.getLayoutParams();
        if (params instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) params;
            lp.topMargin = ResourceUtils.getDimensionPixelSize(OrientationUtils.isFullScreen() ?
                    R.dimen.kxk_sdk_long_click_speed_ip_tips_top_margin_full_screen
                    : R.dimen.kxk_sdk_long_click_speed_ip_tips_top_margin_normal);
            mSpeedLoadingView.setLayoutParams(params);
        }
    }

    /**
     * Creates the loading view once, and only for subclasses that enable the progress bar.
     */
    protected void inflateLoadingProgress() {
        if (!shouldShowLoadingProgressBar()) {
            return;
        }
        if (mLoadingView != null) {
            return;
        }
        mLoadingView = createLoadingView();
        ViewUtils2.setVisibility(mLoadingView, View.GONE);
        addView(mLoadingView);
    }

    /**
     * Showing re-posts one shared runnable with LOADING_DELAY_DURATION, so each call restarts the
     * timer. For example, buffering that ends after 600 ms never shows the spinner. Hiding removes
     * the view and cancels any pending post.
     */
    private void showLoadingProgress(boolean isShow) {
        Handler handler = ThreadUtils2.getMainHandler();
        if (isShow) {
            if (mLoadingRunnable == null) {
                mLoadingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable creates the view if needed and checks the subclass flag
                        // again when it runs, since the flag may change during the delay.
                        if (mLoadingView == null) {
                            inflateLoadingProgress();
                        }
                        if (mLoadingView != null) {
                            if (shouldShowLoadingProgressBar()) {
                                mLoadingView.setVisibility(View.VISIBLE);
                            } else {
                                mLoadingView.setVisibility(View.GONE);
                            }
                        }
                    }
                };
            } else {
                handler.removeCallbacks(mLoadingRunnable);
            }
            handler.postDelayed(mLoadingRunnable, LOADING_DELAY_DURATION);
            if (mPlayController != null) {
                onPlayPositionUpdate(mPlayController.getCurrentPosition());
            }
        } else {
            if (mLoadingView != null) {
                ViewUtils2.setVisibility(mLoadingView, View.GONE);
                onHideLoadingView();
            }
            if (mLoadingRunnable != null) {
                handler.removeCallbacks(mLoadingRunnable);
            }
        }
    }

    protected void onHideLoadingView() {
    }

    protected boolean shouldShowLoadingProgressBar() {
        return false;
    }

    protected boolean shouldShowNetErrorView() {
        return true;
    }

    protected boolean shouldInflateNetworkView() {
        return true;
    }

    protected PlayerReplayFloatView createReplayFloatView() {
        return new PlayerReplayFloatView(getContext());
    }

    protected PlayerNetworkErrorFloatView createNetworkErrorView() {
        return new PlayerNetworkErrorFloatView(getContext());
    }

    protected PlayerMobileNetworkFloatView createMobileNetworkView() {
        return new PlayerMobileNetworkFloatView(getContext());
    }

    protected LottiePlayerSpeedLoadingFloatView createSpeedLoadingView() {
        return new LottiePlayerSpeedLoadingFloatView(getContext());
    }

    protected PlayerLoadingFloatView createLoadingView() {
        return new PlayerLoadingFloatView(getContext());
    }

    protected PlayerLockFloatView createLockFloatView() {
        return new PlayerLockFloatView(getContext(), showLockViewNetIv());
    }

    protected boolean showLockViewNetIv() {
        return true;
    }


    protected PlayerResourceNotFoundFloatView createResourceNotFoundView() {
        return new PlayerResourceNotFoundFloatView(getContext());
    }

    protected PlayerProgressView createProgressView() {
        return new PlayerProgressView(getContext());
    }

    protected View createPlayAdsControlView() {
        return null;
    }

    /**
     * Builds the mobile-confirm and network-error views once. If the mobile view already exists,
     * it is re-added only when detached, and the method returns.
     */
    protected void inflateNetworkView() {
        if (!shouldInflateNetworkView()) {
            return;
        }
        if (mMobileNetworkView != null) {
            if (mMobileNetworkView.getParent() == null) {
                addHintView(mMobileNetworkView);
            }
            return;
        }
        mMobileNetworkView = createMobileNetworkView();
        // Continue-on-mobile: clears the layers, starts play, then lets the subclass record the
        // confirm.
        mMobileNetworkView.setContinuePlayListener(view -> {
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
            if (mPlayController != null) {
                mPlayController.play();
            }

            onMobileConfirmClick();
        });
        addHintView(mMobileNetworkView);
        ViewUtils2.setVisibility(mMobileNetworkView, View.GONE);

        mNetworkErrorView = createNetworkErrorView();
        // Retry: when offline, only a toast is shown. Otherwise the bean holder is cleared and
        // either a new bean is fetched or play restarts. Playback seeks back only when the saved
        // position passed 100 ms.
        mNetworkErrorView.setRetryClickListener(view -> {
            if (NetworkUtils.isNetworkUnavailable()) {
                ToastUtils.showResToast(R.string.kxk_sdk_player_toast_network_unavailable);
                return;
            }

            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
            // The position is read before the holder is cleared, so the retry can return to it.
            int curPosition = mPlayController != null ?
                    mPlayController.getCurrentPosition() : 0;
            BeanHolder beanHolder = mPlayController != null ?
                    mPlayController.getBeanHolder() : null;
            if (beanHolder != null) {
                beanHolder.clear();
            }
            if (mPlayController != null && mPlayController.getBean() == null) {
                onFetchPlayerBean();
            } else if (mPlayController != null && !shouldReloadPlayerBean(mPlayController.getBean())) {
                mPlayController.play();
                if (curPosition > CURRENT_POSITION_100) {
                    mPlayController.seekTo(curPosition);
                }
            }
        });
        // Back button on the error view: finishes the hosting Activity when there is one, then
        // posts a PlayerErrorEvent in either case.
        mNetworkErrorView.setBackClickListener(view -> {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            EventBus.getDefault().post(new PlayerErrorEvent());
        });
        mNetworkErrorView.showErrorBackBtn(isShowErrorBackBtn());
        addHintView(mNetworkErrorView);
        ViewUtils2.setVisibility(mNetworkErrorView, View.GONE);
    }

    protected boolean shouldShowConfirmOnMobileNet() {
        return true;
    }

    public boolean shouldReloadPlayerBean(PlayerBean playerBean) {
        return false;
    }

    protected void onFetchPlayerBean() {

    }

    protected void onMobileConfirmClick() {
    }

    /**
     * Ignores null so factories that return nothing can pass their result straight in.
     */
    private void addHintView(View hintView) {
        if (hintView == null) {
            return;
        }
        addView(hintView);
    }

    /**
     * Makes sure a PlayerView exists and is attached here. A non-shared view owned by another
     * parent is replaced with a new one instead of being moved. The result becomes PlayerManager's
     * shared view, and the controller is bound to this host's hash code.
     */
    protected void inflatePlayerView() {
        if (mPlayerView == null) {
            mPlayerView = new PlayerView(getContext());
            if (AppConfig.isDebugEnabled()) {
                Logger.debug("for_landscape", "create new playerView: " + mPlayerView);
            }
        }
        //是否是共享的播放视图
        boolean isSharedPlayer = mPlayerView == PlayerManager.getInstance().getSharedPlayerView();
        //是否是直播视频
        boolean isLiveVideo = LiveChecker.isLive(mPlayerBean);

        // The shared flag is read before any replacement, so a shared view is never swapped out
        // here.
        if (!isSharedPlayer
                && mPlayerView.getParent() != null
                && mPlayerView.getParent() != this) {
            if (AppConfig.isDebugEnabled()) {
                Logger.debug("for_landscape", "change new playerView getParent: "
                        + mPlayerView.getParent());
            }
            mPlayerView = new PlayerView(getContext());
        }

        // Attaches unless the view is already a child of this layout and is neither shared nor
        // live; shared and live views are always re-attached.
        if (mPlayerView.getParent() == null
                || isSharedPlayer
                || isLiveVideo
                || mPlayerView.getParent() != this) {
            PlayerViewHelper.attachPlayerView(this, mPlayerView);
            setPlayerViewBackgroud(mPlayerView);
        }
        PlayerManager.getInstance().setSharedPlayerView(mPlayerView);

        if (mPlayController != null) {
            mPlayController.bindHost(String.valueOf(hashCode()));
        }
    }

    protected void setPlayerViewBackgroud(PlayerView playerView) {
        playerView.setBackgroundColor(Color.BLACK);
    }

    protected boolean shouldShowVideoCover() {
        return true;
    }

    /**
     * Hiding is skipped when a subclass keeps the controls always visible; showing inflates the
     * layout on first use.
     */
    public void showControlView(boolean isShow) {
        if (!isShow && isShouldAlwaysShowControlView()) {
            return;
        }

        if (isShow) {
            inflateControlView();
        }

        if (mControllerView == null) {
            return;
        }

        setControllerViewVisibility(isShow);
    }

    /**
     * Expects mControllerView to be inflated; it skips the call when the visibility already
     * matches.
     */
    protected void setControllerViewVisibility(boolean isShow) {
        final int visibility = isShow ? View.VISIBLE : View.GONE;
        if (mControllerView.getVisibility() == visibility) {
            return;
        }
        ViewUtils2.setVisibility(mControllerView, visibility);
    }

    protected boolean isShouldAlwaysShowControlView() {
        return false;
    }

    protected boolean isSholdControlViewShow() {
        return false;
    }

    protected void onContentViewGone() {
    }

    public boolean shouldPauseOnMobileNet() {
        return true;
    }

    /**
     * Counts completions on the bean; reportPlayComplete reports the count plus one as the play
     * count.
     */
    protected void recordReplayCount() {
        PlayerBean playerBean = getPlayBean();
        if (playerBean != null) {
            playerBean.setReplayCount(playerBean.getReplayCount() + 1);
        }
    }

    protected void notifyNetError(boolean show) {
        if (mNetError != null) {
            mNetError.onNetWorkError(show);
        }
    }

    /**
     * Only toggles the cover through the delegate. The cover shows while first loading unless the
     * caller asks for immediate display, or when the bean forces it. onPrepared passes true, so
     * the cover then hides unless alwaysShowCover is set.
     */
    protected void showPlayerView(boolean immediately) {
        if (mPlayerView == null) return;
        if (mCoverDelegate != null) {
            boolean show = (mIsFirstLoading && !immediately && shouldShowVideoCover())
                    || (mPlayerBean != null && mPlayerBean.alwaysShowCover);
            mCoverDelegate.setCoverVisible(show);
        }
    }

    protected void onPlayStateUpdate(boolean isPlaying) {
    }

    /**
     * Searches only the fields declared by the given class, not its superclasses, and makes the
     * match accessible; returns null when none matches.
     */
    public Field getFields(@NonNull Class cls, String fieldName) {
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals(fieldName)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    protected void setOnPlayCompleteListener(PlayCompleteListener listener) {
        mCompleteListener = listener;
    }

    public void setOnPostViewClickedListener(PostAdsViewClickedListener listener) {
    }

    /**
     * The ads view comes from a factory that returns null by default; then nothing is shown. A
     * detached instance is added back before its visibility is set.
     */
    protected void showPlayAdsControlView(boolean show) {
        if (show) {
            inflatePlayAdsControlView();
        }
        if (mPlayerAdsControlView == null) {
            return;
        }

        if (mPlayerAdsControlView.getParent() == null) {
            addView(mPlayerAdsControlView);
        }
        if (show) {
            ViewUtils2.setVisibility(mPlayerAdsControlView, View.VISIBLE);
        } else {
            ViewUtils2.setVisibility(mPlayerAdsControlView, View.GONE);
        }
    }

    protected boolean isCloseVCard() {
        return true;
    }

    private void inflatePlayAdsControlView() {
        if (mPlayerAdsControlView != null) {
            return;
        }
        mPlayerAdsControlView = createPlayAdsControlView();
        if (mPlayerAdsControlView == null) {
            return;
        }
        addView(mPlayerAdsControlView);

        ViewUtils2.setVisibility(mPlayerAdsControlView, View.GONE);
    }

    private void notifyMobileConfirm(boolean show) {
        if (mMobileConfirm != null) {
            mMobileConfirm.onMobileConfirm(show);
        }
    }

    protected void pause(boolean byUser, String reason) {
        if (mPlayController == null) {
            return;
        }

        // Adds a fixed tag to the caller's reason through addStack before pausing.
        mPlayController.pauseByUser(byUser,
                VivoVideoEngineUtils.addStack(reason, "2_10"));
    }

    protected boolean isPaused() {
        if (mPlayController == null) {
            return false;
        }
        return mPlayController.isPaused();
    }

    /**
     * "Paused by user" is read from the controller's intercept-start flag.
     */
    private boolean isPausedByUser() {
        if (mPlayController == null) {
            return false;
        }
        return mPlayController.isInterceptStart();
    }

    @Override
    public boolean isLongClickSpeedUp() {
        return mIsLongClickSpeedUp;
    }

    /**
     * Resumes only when this view is showing, the app is in the foreground and the view is visible
     * to the user. For browser-recommend sources, visibility comes from the dialog manager
     * instead. Since the base isVisibleToUser returns false, subclasses must override it for this
     * to play.
     */
    protected void continuePlay() {
        // 播放恢复
        boolean isForeground = AppStateMonitor.getInstance().isForeground(getContext());
        boolean visible = isVisibleToUser();
        if (isBrowserRecommend()) {
            visible = PlayerDialogManager.getInstance().isVisibleToUser();
        }
        if (!isCurrentViewShow() || !isForeground || !visible) {
            return;
        }
        if (mPlayController != null) {
            mPlayController.play();
        }
    }

    /**
     * Resume after focus only for a started, not user-paused, not nearly finished video that is
     * still on screen.
     */
    protected boolean shouldPlayAfterWindowFocus() {
        if (mPlayController == null) {
            return false;
        }
        if (mPlayController.isInterceptStart()) {
            return false;
        }
        if (!mPlayController.hasStarted()) {
            return false;
        }
        if (mPlayController.isNearEnd()) {
            return false;
        }
        if (!isOnScreen()) {
            return false;
        }

        return true;
    }

    private boolean isOnScreen() {
        return getGlobalVisibleRect(new Rect()) && isVisibleToUser();
    }

    /**
     * Online means the controller's bean has a URI that TimeFormatter accepts as online; local
     * videos skip every mobile-data check.
     */
    protected boolean isOnlineVideo() {
        PlayerBean playerBean = null;
        if (mPlayController != null) {
            playerBean = mPlayController.getBean();
        }
        return (playerBean != null && TimeFormatter.isOnlineUri(playerBean.videoUri));
    }

    /**
     * The MEDIA_PLAYER engine type counts as local playback; onReleased uses it to decide whether
     * to remove the view.
     */
    private boolean isLocalVideoPlaying() {
        if (mPlayController == null) {
            return false;
        }
        return mPlayController.getPlayerType() == PlayerType.MEDIA_PLAYER;
    }

    /**
     * True when the context is a LifecycleOwner at least STARTED; false for other contexts.
     */
    private boolean isForegroundInOS6() {
        Context context = getContext();
        if (!(context instanceof LifecycleOwner)) {
            return false;
        }
        LifecycleOwner fragmentOS6 = (LifecycleOwner) context;
        return fragmentOS6.getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED);
    }

    public View getControllerView() {
        return mControllerView;
    }

    public PlayerController controller() {
        return mPlayController;
    }

    public Map<String, String> getReportPlayerInfo() {
        if (mPlayController == null) {
            return null;
        } else {
            return mPlayController.getReportInfo();
        }
    }

    public IRealPlayer getPlayer() {
        if (mPlayController != null) {
            return mPlayController.getRealPlayer();
        } else {
            return null;
        }
    }

    protected PlayerBean getPlayBean() {
        if (mPlayController != null) {
            return mPlayController.getBean();
        }
        return null;
    }

    public String getLastTab() {
        return app.AppHolder.getInstance().getPreferences().getString(LAST_TAB, "TAB_BOTTOM_LOCAL");
    }

    protected void setPlayerViewSize() {
    }

    protected boolean shouldInterceptPauseEvent() {
        return false;
    }

    public boolean shouldShowReplayView() {
        return true;
    }

    public boolean shouldPlayCompletedPlayStatus() {
        return false;
    }

    /**
     * Acts only for this view's own context (matched by hash code), only in the background, and
     * only outside multi-window. Shared second players and subclass intercepts are skipped.
     * mIsPausedByActivity is set even when nothing was playing, so focus regain runs its resume
     * checks.
     */
    @Subscribe
    public void onVideoPauseEvent(ContextDestroyEvent event) {
        if (AppConfig.isDebugEnabled()) {
            Logger.info(TAG, "onVideoPauseEvent is called." + this);
        }
        if (event.contextHash != getContext().hashCode()) {
            return;
        }
        boolean foreground = !AppStateMonitor.getInstance().isInBackground();
        if (!shouldPauseOnPauseEvent() || foreground) {
            return;
        }
        if (mPlayController == null) {
            return;
        }
        if (shouldInterceptPauseEvent()) {
            return;
        }
        if (getPlayBean() != null && !TextUtils.isEmpty(
                SharePlayerHelper.getSharedKey(getPlayBean().shareUserKey))) {
            if (AppConfig.isDebugEnabled()) {
                Logger.debug(TAG, "share_player second video can not pause");
            }
            return;
        }

        if (mPlayController.isPreparing() ||
                mPlayController.isPlaying()) {
            mIsPausedByActivity = true;

            Logger.debug(TAG, "pause when receive pause event");
            mPlayController.pause(
                    VivoVideoEngineUtils.addStack("context_destroy", "2_1"),
                    String.valueOf(hashCode()));
        }
        mIsPausedByActivity = true;
        if (mShowLayerType != PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK) {
            // 如果在用户流量确认页，就不切换状态，即便前后台切换了
            mShowLayerType = PlayerControllerViewLayerType.LAYER_PLAY_CONTROL;
        }
    }

    /**
     * Non-Activity contexts never pause here. Above API 27, a multi-window Activity keeps playing.
     */
    private boolean shouldPauseOnPauseEvent() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            boolean inMultiWindow = activity.isInMultiWindowMode();
            if (AppConfig.isDebugEnabled()) {
                Logger.info(TAG, "shouldPauseOnPauseEvent: isMultiWindow: " + inMultiWindow);
            }
            return !inMultiWindow;
        }

        return true;
    }

    /**
     * Order matters: the bean is stored before the controller is chosen, the controller choice may
     * replace mPlayerView with the shared view, and inflatePlayerView reads the bean to detect
     * live video.
     */
    private void initPlayerView(PlayerBean playerBean) {
        mPlayerBean = playerBean;
        retrievePlayerControllerFromPool(playerBean);
        inflatePlayerView();
        showPlayerView(false);
        if (!AppConfig.isNewLayoutEnabled()) {
            mLastTab = getLastTab();
        }
        initController();
    }

    /**
     * Adopts the shared controller only when its engine type matches this view's. The current view
     * is removed first and the shared view adopted. Otherwise a new controller is built, and it is
     * not started from the current bean for live video.
     */
    private void retrievePlayerControllerFromPool(PlayerBean playerBean) {
        mIsControllerShared = false;
        if (AppConfig.isDebugEnabled()) {
            Logger.debug("for_landscape", "shouldUseSharedPlayer: " + shouldUseSharedPlayer());
        }
        if (shouldUseSharedPlayer()) {
            final PlayerController sharedPlayController =
                    PlayerManager.getInstance().getSharedController();
            if (sharedPlayController != null &&
                    sharedPlayController.getPlayerType() == getPlayerType()) {
                if (mPlayerView != null) {
                    ViewUtils2.removeFromParent(mPlayerView);
                }
                mPlayController = sharedPlayController;
                mPlayerView = PlayerManager.getInstance().getSharedPlayerView();

                if (AppConfig.isDebugEnabled()) {
                    Logger.debug("for_landscape",
                            "retrieve playerView from share，playerView: "
                                    + mPlayerView + "----" + this);
                }
                mIsControllerShared = true;
            }
        }

        if (!mIsControllerShared) {
            mPlayController = new PlayerController(playerBean);
            if (!LiveChecker.isLive(playerBean)) {
                mPlayController.initWithCurrentBean();
            }
        }

        // The page tag and host name are applied to either controller, so a shared controller is
        // relabelled for this host.
        mPlayController.setPageTag(mPageKey);
        mPlayController.hostName = this.getClass().getName();
    }

    /**
     * Points the controller's callbacks at this view, which for a shared controller moves them
     * away from the previous host. The current mute state is applied again, and only a newly built
     * controller is bound to the view.
     */
    private void initController() {
        if (mPlayController == null) {
            throw new IllegalArgumentException("invalid play controller");
        }

        mPlayController.setCallback(this);
        mPlayController.setMute(mPlayController.isMuted());
        if (!mIsControllerShared && mPlayerView != null) {
            mPlayController.bindView(mPlayerView);
        }
    }

    public void beginSwitchScreen() {
        PlayerViewHelper.beginSwitch(mPlayerView, mPlayController);
    }

    protected String getVideoId() {
        return null;
    }

    private boolean isCurrentViewShow() {
        return ViewUtils2.isShowing(this);
    }

    public void setPlayerControllerListener(PlayerCallback callback) {
        this.mListener = callback;
    }

    protected void onShowMobileConfirm() {
    }

    /**
     * Showing inflates the hint, makes it clickable when touches are consumed (so taps do not
     * reach the player), notifies the listener, and starts a delayed network check while a confirm
     * is still needed. The exposure event is reported once per showing; hiding clears that mark.
     */
    private void showMobileHintView(boolean show) {
        if (show) {
            inflateNetworkView();
        }
        if (mMobileNetworkView == null) {
            return;
        }
        if (show) {
            ViewUtils2.setVisibility(mMobileNetworkView, View.VISIBLE);
            onShowMobileConfirm();
            mMobileNetworkView.setClickable(shouldConsumeTouchEvent());
            notifyMobileConfirm(true);
            boolean needCheckConfirm = MobileTrafficHintState.isConfirmRequired(
                    getPlayBean() == null ? false : getPlayBean().mobileConfirmFlag);
            if (needCheckConfirm) {
                mMobileNetworkView.delayToCheckNetwork(new AdImageClock(this));
            }
            if (!mHasNetConfirmExposed) {
                mHasNetConfirmExposed = true;
                ReportFacade.onTraceImmediateEvent("234|003|02|203", null);
            }
        } else {
            ViewUtils2.setVisibility(mMobileNetworkView, View.GONE);
            notifyMobileConfirm(false);
            mHasNetConfirmExposed = false;
        }
    }

    /**
     * The network-error view is managed only when the subclass allows it; showing inflates it on
     * demand and tells the NetErrorListener.
     */
    protected void showNetworkErrorView(boolean show) {
        if (!shouldShowNetErrorView()) {
            return;
        }

        if (show) {
            inflateNetworkView();
        }
        if (mNetworkErrorView == null) {
            return;
        }
        if (show) {
            ViewUtils2.setVisibility(mNetworkErrorView, View.VISIBLE);
            mNetworkErrorView.setClickable(shouldConsumeTouchEvent());
            notifyNetError(true);
        } else {
            mNetworkErrorView.setVisibility(View.GONE);
            notifyNetError(false);
        }
    }

    protected boolean shouldReallyControlLayer() {
        return false;
    }

    /**
     * Central layer switch. Loading and network-error requests schedule the spinner and either
     * keep the controls as the logical layer or clear it. Other requests become mShowLayerType and
     * are shown by the switch below. Example: paused with controls up after the first start, then
     * buffering: the controls stay logical, and onStarted shows them again.
     */
    protected void showLayer(PlayerControllerViewLayerType layerType) {
        // hide all first
        hideAllElements();
        mIsLoading = layerType == PlayerControllerViewLayerType.LAYER_LOADING_PROGRESS
                || layerType == PlayerControllerViewLayerType.LAYER_NETWORK_ERROR;

        if (mIsLoading) {
            // 如果是第一次loading或者不是暂停框，则不保留当前层
            if (mIsFirstLoading || mShowLayerType !=
                    PlayerControllerViewLayerType.LAYER_PLAY_CONTROL) {
                mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;
            }
        } else {
            mShowLayerType = layerType;
        }

        showLoadingProgress(mIsLoading);

        // The switch reads the stored logical layer, not the request, so a loading request shows
        // either the kept layer or nothing.
        switch (mShowLayerType) {
            case LAYER_LOCK: {
                updateLockState(true);
                showLockView(true);
                // Lock and control layers start the auto-hide timer only while playing.
                if (mPlayController != null && mPlayController.isPlaying()) {
                    hideControlViewDelay();
                }
                break;
            }
            case LAYER_PLAY_CONTROL: {
                updateLockState(false);
                showControlView(true);
                if (mPlayController != null && mPlayController.isPlaying()) {
                    if (!isSholdControlViewShow()) {
                        hideControlViewDelay();
                    }
                }
                break;
            }
            case LAYER_REPLAY: {
                showReplayView(true);
                showPlayerView(false);
                break;
            }
            case LAYER_NETWORK_ERROR: {
                showNetworkErrorView(true);
                break;
            }
            case LAYER_VIP_RESOURCE: {
                break;
            }
            case LAYER_MOBILE_NETWORK: {
                showMobileHintView(true);
                break;
            }
            // A VideoNotFoundListener replaces the built-in not-found view when set.
            case LAYER_RESOURCE_NOT_FOUND: {
                if (mVideoNotFoundListener != null) {
                    mVideoNotFoundListener.onVideoNotFound(getVideoId());
                    break;
                }
                showResourceNotFoundView(true);
                break;
            }
            case LAYER_PLAY_ADS_CONTROL: {
                showPlayAdsControlView(true);
                break;
            }
            default:
                break;
        }

        // Tells subclasses whether the request itself was LAYER_NONE, whatever the logical layer
        // ended up as.
        showLayerNone(layerType == PlayerControllerViewLayerType.LAYER_NONE);
    }

    /**
     * The not-found view is created on first show; hiding a view that was never created does
     * nothing.
     */
    protected void showResourceNotFoundView(boolean show) {
        if (show) {
            inflateResourceNotFoundView();
        }
        if (mResourceNotFoundView == null) {
            return;
        }
        if (show) {
            ViewUtils2.setVisibility(mResourceNotFoundView, View.VISIBLE);
        } else {
            ViewUtils2.setVisibility(mResourceNotFoundView, View.GONE);
        }
    }

    private void inflateResourceNotFoundView() {
        if (mResourceNotFoundView != null) {
            return;
        }
        mResourceNotFoundView = createResourceNotFoundView();
        if (mResourceNotFoundView != null) {
            addView(mResourceNotFoundView);
            ViewUtils2.setVisibility(mResourceNotFoundView, View.GONE);
        }
    }

    /**
     * Also cancels a pending loading spinner, so it does not appear while the page is being
     * swiped.
     */
    public void onScrollStatePolling(int state) {
        mViewpagerScrollState = state;
        // 1: the pager is being dragged
        if (state == 1 && mLoadingRunnable != null) {
            ThreadUtils2.getMainHandler().removeCallbacks(mLoadingRunnable);
        }
    }

    /**
     * For videoType 2, beans with extra payload fit inside the view, and so do landscape videos:
     * 1920x1080 gives FIT_CENTER. Portrait or unknown sizes crop: 720x1280 or width 0 gives
     * CENTER_CROP. Every other type crops.
     */
    protected ImageView.ScaleType getImageScaleType() {
        PlayerBean playerBean = getPlayBean();
        if (playerBean == null) {
            return ImageView.ScaleType.CENTER_CROP;
        }

        if (playerBean.videoType == 2) {
            if (playerBean.hasExtraPayload()) {
                return ImageView.ScaleType.FIT_CENTER;
            } else {
                int width = playerBean.width;
                int height = playerBean.height;
                return (width == 0 || height == 0 || width <= height) ? ImageView.ScaleType.CENTER_CROP :
                        ImageView.ScaleType.FIT_CENTER;
            }
        }

        return ImageView.ScaleType.CENTER_CROP;
    }

    public void hideControlView() {
        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
    }

    private void showLockView(boolean show) {
        if (show) {
            initLockView();
        }
        if (mLockView == null) {
            return;
        }
        ViewUtils2.setVisibility(mLockView, show ? View.VISIBLE : View.GONE);
    }

    /**
     * The loading spinner is not touched here; showLayer handles it separately through
     * showLoadingProgress.
     */
    private void hideAllElements() {
        showControlView(false);
        showMobileHintView(false);
        showNetworkErrorView(false);
        showResourceNotFoundView(false);
        showPlayAdsControlView(false);

        showReplayView(false);
        if (mLockView != null) {
            ViewUtils2.setVisibility(mLockView, View.GONE);
        }
    }

    /**
     * Created on first use. A click flips the lock, updates the icon, switches between the lock
     * and control layers, and reports the change.
     */
    private void initLockView() {
        if (mLockView != null) {
            return;
        }
        mLockView = createLockFloatView();
        mLockView.setLockClickListener(view -> {
            updateLockState(!mIsLocked);
            mLockView.setLockState(mIsLocked);
            if (mIsLocked) {
                showLayer(PlayerControllerViewLayerType.LAYER_LOCK);
            } else {
                showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
            }
            if (mReportHandler != null) {
                mReportHandler.onLockChanged(mIsLocked);
            }
        });
        addView(mLockView);

        ViewUtils2.setVisibility(mLockView, View.GONE);
    }

    protected void updateLockState(boolean isLocked) {
        this.mIsLocked = isLocked;
    }

    /**
     * Only acts once the speed overlay exists; it hides the overlay and sets the speed from
     * beforePlayerSpeed().
     */
    public void dismissLongClickState() {
        if (mSpeedLoadingView == null || mPlayController == null) {
            return;
        }
        ViewUtils2.setVisibility(mSpeedLoadingView, View.GONE);
        mPlayController.setSpeed(beforePlayerSpeed());
    }

    /**
     * Toggles between no layer and the controls, or the lock layer when locked. Other layers, such
     * as the mobile confirm, do not react to taps, and taps are ignored while loading or on
     * replay.
     */
    public void onSingleTapped(MotionEvent event) {
        Logger.verbose(TAG, "onSingleTapped: ");
        if (isLoading() || isReplayShown()) {
            return;
        }
        if (mShowLayerType == PlayerControllerViewLayerType.LAYER_NONE) {
            showLayer(mIsLocked
                    ? PlayerControllerViewLayerType.LAYER_LOCK
                    : PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        } else if (mShowLayerType == PlayerControllerViewLayerType.LAYER_PLAY_CONTROL
                || mShowLayerType == PlayerControllerViewLayerType.LAYER_LOCK) {
            // 隐藏操作
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
            onContentViewGone();
        }
    }

    protected boolean interceptTouchEvent() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops the parent from intercepting the rest of this gesture when a subclass asks for it.
        if (interceptTouchEvent()) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reports no scrolling in either direction, so containers that ask children before
     * intercepting do not defer to this view.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, on replay or loading, speed-up and zoom are dropped, but the detector
        // still gets the event so a tap can toggle the lock layer.
        if (mIsLocked || isReplayShown() || isLoading()) {
            dismissLongClickState();
            dismissScaleGestureState();
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }
            return shouldConsumeTouchEvent();
        }
        acquireVelocityTracker(event);
        final VelocityTracker verTracker = mVelocityTracker;
        final int action = event.getAction();
        int actionMode = action & MotionEvent.ACTION_MASK;
        switch (actionMode) {
            // Starts a gesture. It clears the direction lock, records the down point, seeds the
            // working matrix from the player view and saves its translation as the animation
            // target. It also arms the long-press timer.
            case MotionEvent.ACTION_DOWN:
                mTouchState = TOUCH_STATE_DEFAULT;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mScaleMatrixNow.set(mPlayerView.getMatrix());
                float[] matrixValues = new float[9];
                mScaleMatrixNow.getValues(matrixValues);
                mStartTransX = matrixValues[2];
                mStartTransY = matrixValues[5];
                mDragPoint.set(event.getX(), event.getY());
                // Without a gesture helper (when initGesture exited early), no area is valid and
                // moves are ignored.
                mIsValidTouchArea = mGestureHelper != null
                        && mGestureHelper.checkTouchArea(this, mDownX, mDownY);
                mIsMove = false;
                mIsLongClick = false;
                if (mLongPressRunnable != null) {
                    ThreadUtils2.getMainHandler().postDelayed(mLongPressRunnable,
                            ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (shouldResponedScaleGesture() && mScaleTransMode == MODE_ZOOM) {
                    // Index of the pointer that went up; the drag anchor moves to the other finger
                    // so the next one-finger pan does not jump.
                    int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (index == 0) {
                        mDragPoint.set(event.getX(1), event.getY(1));
                    } else {
                        mDragPoint.set(event.getX(0), event.getY(0));
                    }
                    onScaleGesture(new Matrix(mScaleMatrixNow), actionMode);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mScaleAnimator != null) {
                    mScaleAnimatorStatus = mScaleAnimator.isRunning();
                }
                boolean isDragging = DragVideoDetailView.isDragging;
                // A pinch starts only when the subclass allows it, no end animation is running and
                // the detail view is not being dragged; a third finger does not restart it.
                if (shouldResponedScaleGesture() && !mScaleAnimatorStatus && !isDragging) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getPointerCount() == 2) {
                        ClearScreenManager.getInstance().setScaling(true);
                        if (mPlayController != null) {
                            mLastLoopingStatus = mPlayController.isLooping();
                            // Looping is forced on during a pinch, and the earlier value is
                            // restored when the end animation finishes.
                            mPlayController.setLooping(true);
                        }
                        mScaleTransMode = MODE_ZOOM;
                        mScaleStartDis = distance(event);
                        mStartCenterX = mid(event).x;
                        mStartCenterY = mid(event).y;
                        onScaleGesture(mScaleMatrixNow, actionMode);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsValidTouchArea) {
                    break;
                }
                if (mScaleAnimator != null) {
                    mScaleAnimatorStatus = mScaleAnimator.isRunning();
                }
                if (shouldResponedScaleGesture() &&
                        mScaleTransMode == MODE_ZOOM && !mScaleAnimatorStatus) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Applies the bottom-view offset once, on the first zoom move, and tells the
                    // subclass through the change event.
                    if (!mHasChangeMatrix) {
                        setPlayerMatrix();
                        onScaleGesture(mScaleMatrixNow, MOTION_CHANGE_MATRIX_EVENT);
                        mHasChangeMatrix = true;
                    }
                    // Deltas are measured from the previous move, and the anchor is updated each
                    // time, so panning is incremental.
                    float transedX = event.getX() - mDragPoint.x;
                    float transedY = event.getY() - mDragPoint.y;
                    mDragPoint.set(event.getX(), event.getY());
                    if (event.getPointerCount() == 1) {
                        //move
                        mScaleMatrixNow.postTranslate(transedX, transedY);
                        handleTransform(mScaleMatrixNow);
                        printScaleLog("event ==> point is 1 ");
                        onScaleGesture(mScaleMatrixNow, actionMode);
                    } else if (event.getPointerCount() == 2) {
                        //放大缩小
                        mScaleMidPoint = mid(event);
                        postScalMatrix(event);
                        mScaleMatrixNow.postTranslate(
                                mScaleMidPoint.x - mStartCenterX,
                                mScaleMidPoint.y - mStartCenterY);
                        handleTransform(mScaleMatrixNow);
                        mStartCenterX = mScaleMidPoint.x;
                        mStartCenterY = mScaleMidPoint.y;
                        printScaleLog("event ==> point is 2 ");
                        onScaleGesture(mScaleMatrixNow, actionMode);
                    }
                }
                float x = event.getRawX();
                float y = event.getRawY();
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                verTracker.computeCurrentVelocity(1000, mMaxVelocity);

                // Locks a direction once an axis passes 5 px: horizontal when dy/dx is at most
                // 0.5, vertical when at least 0.5. Examples: dx 12 and dy 4 give horizontal; dx 3
                // and dy 8 give vertical; dx 0 and dy 6 give an infinite ratio and so vertical; dx
                // 4 and dy 1 give neither yet.
                if (mTouchState == TOUCH_STATE_DEFAULT) {
                    if ((absDeltaX >= TOUCH_SLOP_STATE)
                            && (absDeltaY / absDeltaX <= 0.5f)) {
                        mTouchState = TOUCH_STATE_HORIZONTAL;
                    } else if ((absDeltaY >= TOUCH_SLOP_STATE)
                            && (absDeltaY / absDeltaX >= 0.5f)) {
                        mTouchState = TOUCH_STATE_VERTICAL;
                    }
                }
                // After a locked direction passes TOUCH_SLOP, the down point moves forward so
                // later deltas are measured from here; a long press or the not-found layer keeps
                // the original point.
                if ((mShowLayerType == PlayerControllerViewLayerType.LAYER_RESOURCE_NOT_FOUND)
                        || mIsLongClick) {
                    // no need to set touch down if it's in this state
                } else if (
                        ((mTouchState == TOUCH_STATE_HORIZONTAL) && (absDeltaX >= TOUCH_SLOP)) ||
                        ((mTouchState == TOUCH_STATE_VERTICAL)
                                && (absDeltaY >= TOUCH_SLOP))) {
                    mDownX = x;
                    mDownY = y;
                }

                // Movement past TOUCH_SLOP on either axis cancels the pending long press for the
                // rest of the gesture.
                if (!mIsMove && mLongPressRunnable != null &&
                        (absDeltaX > TOUCH_SLOP || absDeltaY > TOUCH_SLOP)) {
                    mIsMove = true;
                    ThreadUtils2.getMainHandler().removeCallbacks(mLongPressRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mScaleAnimator != null) {
                    mScaleAnimatorStatus = mScaleAnimator.isRunning();
                }
                // Lets the parent intercept again once the gesture ends or is cancelled.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Ends an active zoom by animating back and resetting the cumulative scale for the
                // next pinch.
                if (shouldResponedScaleGesture() &&
                        mScaleTransMode == MODE_ZOOM && !mScaleAnimatorStatus) {
                    printScaleLog(" scaleEnd :");
                    startScaleTransToAnimEnd();
                    mTotalScale = 1.0f;
                }

                releaseVelocityTracker();
                if (mLongPressRunnable != null) {
                    ThreadUtils2.getMainHandler().removeCallbacks(mLongPressRunnable);
                }
                break;
            default:
                break;
        }
        // The detector sees every event after the manual handling, including zoom events; the
        // return value depends only on shouldConsumeTouchEvent.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return shouldConsumeTouchEvent();
    }

    private void acquireVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    protected boolean shouldConsumeTouchEvent() {
        return true;
    }

    protected boolean shouldGetFocus() {
        return true;
    }

    /**
     * Action 3 goes to onLongClick. Action 1 starts the speed-up: a paused video is resumed, the
     * current speed saved, and max(current, getLongClickSpeed()) applied with haptic feedback. Any
     * other action restores the saved speed. Example: 1.0x goes to 2.0x and returns to 1.0x.
     */
    public void handleLongClick(int longClickSpeedAction, MotionEvent event) {
        if (mPlayController == null) {
            return;
        }
        if (AppConfig.isDebugEnabled()) {
            Logger.info(TAG, "handleLongClick longClickType:" + longClickSpeedAction);
        }
        if (longClickSpeedAction == 3) {
            onLongClick(event);
            return;
        }
        if (longClickSpeedAction == 1) {
            inflateSpeedView();
            if (mSpeedLoadingView == null) {
                return;
            }
            if (!mPlayController.isPlaying()) {
                mPlayController.togglePlay("3_6");
            }
            mBeforePlayerSpeed = mPlayController.getSpeed();
            float lastLongClickSpeedUpLevel = getLongClickSpeed();
            float targetSpeed = Math.max(mBeforePlayerSpeed, lastLongClickSpeedUpLevel);
            HapticHelper.vibrate();
            ViewUtils2.setVisibility(mSpeedLoadingView, View.VISIBLE);
            mSpeedLoadingView.updateSpeed(targetSpeed);
            mPlayController.setSpeed(targetSpeed);
            mIsLongClickSpeedUp = true;

            if (AppConfig.isDebugEnabled()) {
                Logger.info(TAG, "handleLongClick longClickSpeedLevel:" + targetSpeed);
            }
        } else {
            if (mSpeedLoadingView != null) {
                ViewUtils2.setVisibility(mSpeedLoadingView, View.GONE);
                mPlayController.setSpeed(mBeforePlayerSpeed);
            }
            mIsLongClickSpeedUp = false;
        }
    }

    protected boolean shouldResponedScaleGesture() {
        return true;
    }

    /**
     * Cancels any earlier animation, undoes the bottom-view offset if applied, then animates over
     * 300 ms from the current scale and offset to scale 1 and the translation saved at
     * ACTION_DOWN.
     */
    private void startScaleTransToAnimEnd() {
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
            mScaleAnimator = null;
        }
        float transX;
        float transY;
        float scaleX;
        float scaleY;
        if (mHasChangeMatrix) {
            resetPlayerMatrix();
            onScaleGesture(new Matrix(mScaleMatrixNow), MOTION_DISMISS_EVENT);
            mHasChangeMatrix = false;
        }
        mStartTrans = new float[]{mPlayerView.getTransX(),
                mPlayerView.getTransY()};
        mStartScale = new float[]{mPlayerView.getScaleX(),
                mPlayerView.getScaleY()};
        transX = mStartTransX - mPlayerView.getTransX();
        transY = mStartTransY - mPlayerView.getTransY();
        mTransSpan = new float[]{transX, transY};
        //计算与原始缩放 1 的差距
        scaleX = 1 - mPlayerView.getScaleX();
        scaleY = 1 - mPlayerView.getScaleY();
        mScale = new float[]{scaleX, scaleY};
        if (AppConfig.isDebugEnabled()) {
            Logger.debug(TAG, "Trans is " + Arrays.toString(mTransSpan)
                    + " Scale is " + Arrays.toString(mScale));
        }
        mScaleAnimator = new ValueAnimator();
        mScaleAnimator.setDuration(300);
        mScaleAnimator.setFloatValues(0.0f, 1.0f);
        mScaleAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // Eases with cos((t+1)pi)/2 + 0.5, which maps 0 to 0, 0.5 to 0.5 and 1 to 1. The
                // interpolator also writes the view properties, since no update listener is added.
                input = (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
                mPlayerView.setScaleX(mStartScale[0] + (mScale[0] * input));
                mPlayerView.setScaleY(mStartScale[1] + (mScale[1] * input));
                mPlayerView.setTransX(mStartTrans[0] + (mTransSpan[0] * input));
                mPlayerView.setTransY(mStartTrans[1] + (mTransSpan[1] * input));
                if (AppConfig.isDebugEnabled()) {
                    Logger.debug(TAG, "Interpolation Trans x is "
                            + (mStartTrans[0] + (mTransSpan[0] * input)) + " Trans y is "
                            + (mStartTrans[1] + (mTransSpan[1] * input)) + " Scale x is "
                            + (mStartScale[0] + (mScale[0] * input)) + " Scale y is "
                            + (mStartScale[1] + (mScale[1] * input)));
                }
                return input;
            }
        });
        mScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Cancelling a started animator also runs this end callback, so scaling state, looping
            // and the matrix are restored when a new animation replaces an old one.
            @Override
            public void onAnimationEnd(Animator animation) {
                ClearScreenManager.getInstance().setScaling(false);
                if (mPlayController != null) {
                    mPlayController.setLooping(mLastLoopingStatus);
                }
                onScaleGesture(new Matrix(mScaleMatrixNow), MOTION_DISMISS_EVENT);
                mScaleTransMode = NONE;
                mScaleMatrixNow.reset();
                mHasChangeMatrix = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mScaleAnimator.start();
    }

    /**
     * Recycles the tracker after each gesture; acquireVelocityTracker obtains a new one on the
     * next event.
     */
    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Copies the matrix to view properties with the pivot at the last midpoint. The view
     * translation is the matrix translation minus (1 - scale) * pivot. Example: scale 2, pivot 100
     * and matrix translation -100 give a view translation of 0, since both map x to 2x - 100.
     */
    private void handleTransform(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        mPlayerView.setScaleX(values[0]);
        mPlayerView.setScaleY(values[4]);
        mPlayerView.setPivotX(mScaleMidPoint.x);
        mPlayerView.setPivotY(mScaleMidPoint.y);
        mPlayerView.setTransX(values[2] - (1 - values[0]) * mScaleMidPoint.x);
        mPlayerView.setTransY(values[5] - (1 - values[4]) * mScaleMidPoint.y);
    }

    private void postScalMatrix(MotionEvent event) {
        float endDis = distance(event);
        // Ignores steps with fingers under 10 px apart or a change of 1.8 px or less, which
        // filters jitter.
        if (endDis > 10.0f && Math.abs((endDis - mScaleStartDis)) > 1.8) {
            mCurrentScale = endDis / mScaleStartDis;
            float previousTotalScale = mTotalScale;
            float scalePercentLimited = mTotalScale * mCurrentScale;
            // Already past a limit and still moving outward: only the base distance is updated, so
            // reversing direction later works straight away.
            if ((mTotalScale < mMinScale && mCurrentScale < 1) || (mTotalScale > mMaxScale
                    && mCurrentScale > 1)) {
                mScaleStartDis = endDis;
                return;
            }
            mTotalScale = mTotalScale * mCurrentScale;
            // Clamps the cumulative scale. Example: total 4.0 with step 1.5 would give 6.0, so the
            // total becomes 5.0 and the step 1.25.
            if (mCurrentScale < 1 && scalePercentLimited < mMinScale) {
                mTotalScale = mMinScale;
                mCurrentScale = mMinScale / previousTotalScale;
            } else if (mCurrentScale > 1 && scalePercentLimited > mMaxScale) {
                mTotalScale = mMaxScale;
                mCurrentScale = mMaxScale / previousTotalScale;

            }
            mScaleMatrixNow.postScale(mCurrentScale, mCurrentScale,
                    mScaleMidPoint.x, mScaleMidPoint.y);
            if (AppConfig.isDebugEnabled()) {
                Logger.debug(TAG, "endDis is " + endDis + " startDis is " + mScaleStartDis
                        + " ScaleX is " + (mPlayerView.getScaleX() *
                        mCurrentScale) + " ScaleY is " + (mPlayerView.getScaleY() *
                        mCurrentScale) + " PivotX is" + mPlayerView.getPivotX()
                        + " PivotY is is " + mPlayerView.getPivotY() + " mpoint is" + mScaleMidPoint.x
                        + " ," + mScaleMidPoint.y);
            }
            // The next step's ratio is measured from this distance, so each step multiplies onto
            // the total.
            mScaleStartDis = endDis;
        }
    }

    private void printScaleLog(String msg) {
        mScaleMatrixNow.getValues(mScaleMatrixNowValue);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels an unregister still queued from a recent detach, so a quick detach and reattach
        // keeps the same receiver.
        if (mUnRegisterCallback != null) {
            removeCallbacks(mUnRegisterCallback);
        }
        // Receiver registration is handed to MainThreadRunner; EventBus registration happens
        // directly and skips if already registered.
        MainThreadRunner.execute(tag -> registerReceiver());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pending spinner, auto-hide and long-press runnables are removed so they cannot act on a
        // detached view.
        Handler mainHandler = ThreadUtils2.getMainHandler();
        if (mLoadingRunnable != null) {
            mainHandler.removeCallbacks(mLoadingRunnable);
        }
        if (mHideControlViewRunnable != null) {
            mainHandler.removeCallbacks(mHideControlViewRunnable);
        }
        if (mLongPressRunnable != null) {
            mainHandler.removeCallbacks(mLongPressRunnable);
        }

        if (mUnRegisterCallback == null) {
            mUnRegisterCallback = new Runnable() {
                @Override
                public void run() {
                    unRegisterReceiver();
                }
            };
        }

        // Unregistering the receiver is queued with a one-second delay on this view, and
        // onAttachedToWindow removes it if the view returns.
        postDelayed(mUnRegisterCallback, 1000);
        if (mMobileNetworkView != null) {
            mMobileNetworkView.releaseDelayCheckNetworkResource();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        if (AppConfig.isDebugEnabled()) {
            Logger.info(TAG, "onWindowFocusChanged -- focus:" + hasWindowFocus);
        }
        super.onWindowFocusChanged(hasWindowFocus);
        if (mPlayController == null) {
            return;
        }
        // Resume is tried only on the first focus gain after a context pause; the flag is cleared
        // even when the checks then refuse to play.
        if (hasWindowFocus) {
            if (mIsPausedByActivity) {
                mIsPausedByActivity = false;
                if (shouldPlayAfterWindowFocus()) {
                    resetWindowFocusLayer();
                    // Shared-player beans get their layer reset but are not restarted here.
                    if (getPlayBean() != null &&
                            SharePlayerHelper.isSharedPlayer(getPlayBean().shareUserKey)) {
                        if (AppConfig.isDebugEnabled()) {
                            Logger.debug(TAG, "share_player onWindowFocusChanged return");
                        }
                        return;
                    }
                    if (mPlayController != null) {
                        mPlayController.play();
                    }

                }
            }
        }
    }

    protected void resetWindowFocusLayer() {
        mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;
    }

    public void stop() {

    }

    protected void setRetryUrlModel(AbConfig retryConfig) {
        if (mPlayController == null) {
            return;
        }
        mPlayController.setExtraInfo(retryConfig);
    }

    protected boolean shouldUseSharedPlayer() {
        return false;
    }

    protected void setSharedPlayer() {
        if (mPlayerView != null) {
            PlayerViewHelper.attachSharedPlayer(mPlayerView, mPlayController);
        }
    }

    @Subscribe
    public void onClearIPlayerControllerListenerEvent(ClearListenerEvent event) {
        // Drops the export listener on any ClearListenerEvent, without checking page or context.
        mExportListener = null;
    }

    @Override
    public void onAudioLoss() {
        if (mListener != null) {
            mListener.onAudioLoss();
        }
        showPauseAnimation();
        if (shouldReallyControlLayer()) {
            return;
        }
        // Shows controls through the main executor unless the subclass manages layers itself.
        ThreadUtils2.getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
            }
        });
    }

    protected void showPauseAnimation() {
    }

    @Override
    public void onStartIntercept() {
        setControllerViewVisibility(true);
    }

    @Override
    public void onPaused(PlayerController.State state) {
        PlayerBean bean = getPlayBean();
        if (bean != null && bean.isSpecialType()) {
            AccessibilityUtils2.announce(mPlayerView, R.string.kxk_sdk_talk_back_ad_play);
        } else {
            AccessibilityUtils2.announce(mPlayerView, R.string.kxk_sdk_talk_back_play);
        }
        // Reports a pause only when leaving STARTED or PREPARED. The report uses time accumulated
        // since the last pause report, then resets that counter and marks the pause in the stats
        // collector.
        if (mReportHandler != null && state != PlayerController.State.PAUSED
                && (state == PlayerController.State.STARTED || state == PlayerController.State.PREPARED)) {
            boolean pausedByUser = isPausedByUser();
            float netSpeed = getNetSpeed();
            if (mPlayController != null) {
                float duration = mVideoDurationTime / 1000f;
                mPlayerParams.videoDurationSeconds = (int) duration;
                mReportHandler.reportPause(pausedByUser, String.valueOf(netSpeed), mVideoDurationTime,
                        mPlayController.getStatsCollector().getAccumulatedTime(mPlayerBean, mPauseTotalPlayTime),
                        mCurrentPlayTime, mSinglePlayTimeForImageAd, mPlayerParams,
                        mPlayController.getStatsCollector());
                mPauseTotalPlayTime = 0;
                mPlayController.getStatsCollector().markPaused(mPlayerBean);
            }
        }
    }

    /**
     * After notifying listeners and hiding the cover, it picks a layer. Nothing changes when
     * paused by the context, when a subclass controls layers or when a custom speed is set. Locked
     * shows the lock layer, no layer shows controls, and any other layer is shown again.
     */
    @Override
    public void onPaused() {
        printLog("onPaused");
        if (mListener != null) {
            mListener.onPaused();
        }
        if (mExportListener != null) {
            mExportListener.onPaused();
        }
        if (tryGetClearScreenControl()) {
            mClearScreenListener.onPause();
        }
        notifyPlayStateChange(101);
        updatePlayButtonState(false);
        showPlayerView(true);
        if (mIsPausedByActivity) {
            return;
        }
        if (shouldReallyControlLayer()) {
            return;
        }
        if (mPlayController != null && mPlayController.hasCustomSpeed) {
            return;
        }
        if (mShowLayerType == PlayerControllerViewLayerType.LAYER_NONE && !mIsLocked) {
            mShowLayerType = PlayerControllerViewLayerType.LAYER_PLAY_CONTROL;
        } else if (mIsLocked) {
            mShowLayerType = PlayerControllerViewLayerType.LAYER_LOCK;
        }
        showLayer(mShowLayerType);
    }

    /**
     * Posts the state with the bean's video id; skipped under the new layout and when there is no
     * bean or id.
     */
    private void notifyPlayStateChange(@PlayStateChangeEvent.PlayState int state) {
        if (AppConfig.isNewLayoutEnabled()) {
            return;
        }

        PlayerBean playerBean = getPlayBean();
        if (playerBean == null) {
            return;
        }
        String videoId = playerBean.videoId;
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        EventBus.getDefault().post(new PlayStateChangeEvent(state, videoId));
    }

    private void updateCurrentPlayVideo() {
        PlayerBean playerBean = getPlayBean();
        if (playerBean != null) {
            PlayRecordManager.getInstance().setCurrentVideoId(playerBean.videoId);
        }
    }

    /**
     * Always stores the bean's algConcatId; also stores the video id as recommended when that id
     * is non-empty and the source type is in the listed set.
     */
    private void updateAlgConcatId() {
        PlayerBean playerBean = getPlayBean();
        if (playerBean != null) {
            PlayRecordManager.getInstance().setAlgConcatId(playerBean.algConcatId);
            int source = playerBean.sourceType;
            boolean isRecommendSource = source == 1303 || source == 1404 || source == 1402
                    || source == 1301 || source == 1302;
            if (!TextUtils.isEmpty(playerBean.algConcatId) && isRecommendSource) {
                PlayRecordManager.getInstance().setRecommendVideoId(playerBean.videoId);
            }
        }
    }

    /**
     * Marks first loading as done and clears controller flags. In demo mode without a started
     * lifecycle, it shows controls and pauses at once. Otherwise it records the video, starts
     * stats and the start report, restores or clears the layer, and checks mobile data.
     */
    @Override
    public void onStarted() {
        printLog("onStarted");
        PlayerBean bean = getPlayBean();
        if (bean != null && bean.isSpecialType()) {
            AccessibilityUtils2.announce(mPlayerView, R.string.kxk_sdk_talk_back_ad_pause);
        } else {
            AccessibilityUtils2.announce(mPlayerView, R.string.kxk_sdk_talk_back_pause);
        }
        handlerThirdReportStart();
        if (mListener != null) {
            mListener.onStarted();
        }
        if (mExportListener != null) {
            mExportListener.onStarted();
        }
        if (tryGetClearScreenControl()) {
            mClearScreenListener.onStart();
        }
        notifyPlayStateChange(100);
        mIsFirstLoading = false;
        if (mPlayController != null) {
            mPlayController.clearFlags();
        }
        updatePlayButtonState(true);
        if (DemoModeUtils.isEnabled() && !isForegroundInOS6()) {
            showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
            if (mPlayController != null) {
                Logger.debug(TAG, "pause when started");
                mPlayController.pause("2_7", String.valueOf(hashCode()));
            }

            return;
        }
        updateCurrentPlayVideo();
        updateAlgConcatId();
        if (mReportHandler != null) {
            if (LiveChecker.isLive(getPlayBean())) {
                mLiveStartTime = System.currentTimeMillis();
            }
            mHasStarted = true;
            if (mPlayController != null) {
                mPlayController.getStatsCollector().startPlay(mPlayerBean);
            }
            Map<String, String> infos = null;
            if (needDebugReportPlayInfo() && mPlayController != null) {
                infos = mPlayController.getReportInfo();
            }
            mReportHandler.reportStart(getContext(), infos);
        }

        // The one-shot flag wins; otherwise a custom speed set while paused is cleared along with
        // the layer before the logical layer is shown again.
        if (mShowLayerNone) {
            mShowLayerNone = false;
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        } else {
            if (mPlayController != null && mPlayController.hasCustomSpeed) {
                mPlayController.hasCustomSpeed = false;
                mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;
            }
            showLayer(mShowLayerType);
        }
        updateStateWhenMobileNetwork();
    }

    @Override
    public void onStopped() {
        printLog("onStopped");
        if (mListener != null) {
            mListener.onStopped();
        }
        notifyPlayStateChange(102);
        // A stop counts as a fresh load, so the next prepare shows the cover again.
        mIsFirstLoading = true;
        showPlayerView(false);
    }

    /**
     * Caches the duration and hides the cover. Showing the logical layer again (a non-loading
     * request) also removes the loading spinner. Overrides must call super.
     */
    @CallSuper
    @Override
    public void onPrepared() {
        printLog("onPrepared");
        mHasPrepaerd = true;
        if (mListener != null) {
            mListener.onPrepared();
        }
        if (mExportListener != null) {
            mExportListener.onPrepared();
        }
        mVideoDurationTime = getVideoDuration();
        showPlayerView(true);
        showLayer(mShowLayerType);
        updateStateWhenMobileNetwork();
    }

    @Override
    public void onAdStarted() {
        showLayer(PlayerControllerViewLayerType.LAYER_PLAY_ADS_CONTROL);
    }

    /**
     * Reports whether the ads control view is currently shown, judged by its visibility not being
     * GONE.
     */
    @Override
    public boolean onAdCountDown(int progress) {
        return mPlayerAdsControlView != null && mPlayerAdsControlView.getVisibility() != View.GONE;
    }

    /**
     * Clears the ads layer and unmutes the controller after the ad.
     */
    @Override
    public void onAdComplete() {
        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        controller().setMute(false);
    }

    @Override
    public void onAdClick(int result, String postId) {

    }

    @Override
    public void onPreparing() {
        printLog("onPreparing");
        if (mListener != null) {
            mListener.onPreparing();
        }
        // Requests the loading layer, so the spinner appears only if preparing lasts past the
        // loading delay.
        showLayer(PlayerControllerViewLayerType.LAYER_LOADING_PROGRESS);
        updateStateWhenMobileNetwork();
        if (mListener != null) {
            mListener.onPreparing();
        }
        if (mExportListener != null) {
            mExportListener.onPreparing();
        }
    }

    @Override
    public void onReleased() {
        if (mListener != null) {
            mListener.onReleased();
        }
        mIsFirstLoading = true;
        // Runs once per reset cycle: the completion report first, then removal from the parent,
        // posted to the main handler, for non-default component types or local playback;
        // exceptions from removal are logged.
        if (!mHasRemoved) {
            mHasRemoved = true;
            Logger.debug(TAG, "onReleased: removeView ");
            reportPlayCompleteInternal();
            if (!ComponentConfig.isDefaultComponentType() || isLocalVideoPlaying()) {
                ThreadUtils2.getMainHandler().post(() -> {
                    try {
                        ViewUtils2.removeFromParent(this);
                    } catch (Exception e) {
                        Logger.printException(e);
                    }
                });
            }
        }
    }

    @Subscribe
    public void onPlayerStateChangedEvent(PlayerStateChangeEvent event) {
        int state = event.playerState;
        // For player states 1 and 2, releases the controller unless it is already releasing,
        // detaches this view, and marks it removed so onReleased does not report or remove it
        // again.
        if (state == 1 || state == 2) {
            if (mHasRemoved) {
                return;
            }
            if (mPlayController != null && !mPlayController.isReleasing()) {
                mPlayController.release();
            }
            ViewUtils2.detachView(this);
            mHasRemoved = true;
        }
    }

    @Override
    public void onPlayInfoUpdate(PlayerBean playerBean) {
        if (mListener != null) {
            mListener.onPlayInfoUpdate(playerBean);
        }
    }

    @Override
    public void onBufferingUpdate(long mPercent) {
        if (mListener != null) {
            mListener.onBufferingUpdate(mPercent);
        }
        // The buffering percentage is forwarded to the spinner only when the subclass enables the
        // progress bar.
        if (shouldShowLoadingProgressBar()) {
            PlayerLoadingFloatView loadingView = this.mLoadingView;
            if (loadingView != null) {
                loadingView.updateSpeed(mPercent);
            }
        }
    }

    /**
     * Main time accounting. Each update adds the wall-clock gap since the previous one to every
     * counter. The first update, a gap over 200 ms or a negative gap counts as 40 ms, so stalls
     * and background time are not counted. Example: updates 150 ms apart add 150; 250 ms apart add
     * 40.
     */
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD",
            justification = "mStaticSinglePlayTime的赋值是必要的")
    @Override
    public boolean onPlayPositionUpdate(int position) {
        if (position < 0) {
            return false;
        }
        if (mListener != null) {
            mListener.onPlayPositionUpdate(position);
        }
        if (mPlayController == null) {
            return true;
        }
        long duration = getVideoDuration();
        String remainTime = TimeFormatter.formatTime(duration - position);
        if (mListener != null) {
            mListener.getCurrentPlayTime(remainTime);
        }
        // Past 100 ms of real playback, the cover is hidden.
        if (position > CURRENT_POSITION_100 && mPlayController != null && mPlayController.isPlaying()) {
            showPlayerView(true);
        }
        // Durations of 100 ms or less are treated as unknown, and no time is counted.
        if (duration <= CURRENT_POSITION_100) {
            return true;
        }

        long now = System.currentTimeMillis();
        // Position 0 only sets the time baseline, so the next update measures from here.
        if (position == 0) {
            mLastReportTime = now;
            return false;
        }

        long dealtaPlayTime = mLastReportTime == 0 ? 40 : (now - mLastReportTime);
        if (dealtaPlayTime > STEP_VALUE_200 || dealtaPlayTime < 0) {
            dealtaPlayTime = 40;
        }

        upDataProgress(mSinglePlayTime, dealtaPlayTime);
        mCurrentPlayTime = position;
        mTotalPlayTime += dealtaPlayTime;
        mPauseTotalPlayTime += dealtaPlayTime;
        mPauseTotalPlayTimeFourUnit += dealtaPlayTime;
        mSinglePlayTime += dealtaPlayTime;
        mStaticSinglePlayTime += dealtaPlayTime;

        PlayStatsCollector playStatsCollector = mPlayController.getStatsCollector();
        playStatsCollector.addPlayTime(mPlayerBean, dealtaPlayTime);
        mVideoDurationTime = (int) duration;
        mLastReportTime = now;

        // Progress is saved and progress reports sent only past 100 ms; the stats collector's
        // total includes any adjustments it holds.
        if (position > CURRENT_POSITION_100) {
            int playTime = playStatsCollector.getTotalTime(mPlayerBean, mTotalPlayTime);
            int playTime2 = playTime;
            PlayerProgressManager.saveProgress(mPlayController.getBean(), position);
            if (mReportHandler != null) {
                mReportHandler.reportProgress(mCurrentPlayTime / 1000,
                        mVideoDurationTime / 1000,
                        playTime / 1000);
                mReportHandler.reportPlayDetail(mCurrentPlayTime,
                        mSinglePlayTimeForImageAd,
                        mVideoDurationTime,
                        playTime);
                mReportHandler.reportTiming(
                        mCurrentPlayTime,
                        mVideoDurationTime,
                        playTime2,
                        playTime2);
            }
        }
        mSinglePlayTimeForImageAd += dealtaPlayTime;

        /*******统计数据********/
        int currentPlayTime = mCurrentPlayTime;
        // Tracks the furthest position reached for the report params.
        if (currentPlayTime > mPlayerParams.maxPosition) {
            mPlayerParams.maxPosition = currentPlayTime;
        }
        return false;
    }

    @Override
    public void onSeekCompleted() {
        if (mListener != null) {
            mListener.onSeekCompleted();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets mMaxSeekDone to 100, which freezes setMaxSeekDone, counts the replay, releases live
     * streams, and saves position 0 so the next open starts at the beginning before the replay
     * layer shows.
     */
    @Override
    public void onCompleted() {
        printLog("onCompleted");
        this.mMaxSeekDone = CURRENT_POSITION_100;
        mHasPlayCompleted = true;
        mCompletedForReportTouTiao = true;
        handlerThirdReportComplete();
        recordReplayCount();
        if (mListener != null) {
            mListener.onCompleted();
        }

        if (mPlayController != null && LiveChecker.isLive(getPlayBean())) {
            mPlayController.release();
        }
        mIsFirstLoading = true;
        PlayerProgressManager.saveProgress(mPlayController != null ?
                mPlayController.getBean() : null, 0);
        updatePlayButtonState(shouldPlayCompletedPlayStatus());
        showPlayerView(true);
        showLayer(PlayerControllerViewLayerType.LAYER_REPLAY);

        if (mCompleteListener != null) {
            mCompleteListener.onPlayComplete();
        }
    }

    @Override
    public void onError(PlayerError error) {
        if (error == null) {
            return;
        }

        if (mListener != null) {
            mListener.onError(error);
        }

        mIsFirstLoading = true;
        updatePlayButtonState(false);
        // Stops playback first so an errored video does not keep playing behind the error layer.
        if (mPlayController != null && mPlayController.isPlaying()) {
            Logger.debug(TAG, "pause when error");
            mPlayController.pause("2_4", String.valueOf(hashCode()));
        }

        // A live stream not already paused gets pauseLive, or a full release with an early return
        // when its URI is null.
        if (mPlayController != null && !mPlayController.isPaused()
                && mPlayController.getBean() != null
                && LiveChecker.isLive(mPlayController.getBean())) {
            Logger.debug(TAG, "pause live when error");
            if (mPlayController.getBean().videoUri == null) {
                Logger.debug(TAG, "pause live videoUri is empty");
                mPlayController.release();
                return;
            }
            mPlayController.pauseLive();
        }

        Logger.verbose(TAG, String.format(Locale.getDefault(), "onError: %s", error.errorType.name()));
        if (controller() != null) {
            controller().setErrorType(error.errorType);
        }

        // When offline, the network-error request wins whatever the error type.
        if (!NetworkUtils.isConnected()) {
            showLayer(PlayerControllerViewLayerType.LAYER_NETWORK_ERROR);
            return;
        }

        switch (error.errorType) {
            // Shows the confirm only when the subclass wants it; otherwise play resumes on mobile
            // data straight away.
            case ERROR_MOBILE_NETWORK_CONFIRM: {
                if (shouldShowConfirmOnMobileNet()) {
                    showLayer(PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK);
                } else {
                    // If the current network condition supports playback, play it directly
                    if (mPlayController != null) {
                        mPlayController.play();
                    }

                }
                break;
            }
            case ERROR_NETWORK_UNAVAILABLE:
            case ERROR_UNKNOWN: {
                showLayer(PlayerControllerViewLayerType.LAYER_NETWORK_ERROR);
                break;
            }
            // Shows the cover behind the not-found layer unless CoverPolicy hides covers.
            case ERROR_RESOURCE_NOT_FOUND: {
                if (!CoverPolicy.isCoverHidden()) {
                    showPlayerView(true);
                }
                showLayer(PlayerControllerViewLayerType.LAYER_RESOURCE_NOT_FOUND);
                break;
            }
            case ERROR_VIP_RESOURCE: {
                showLayer(PlayerControllerViewLayerType.LAYER_VIP_RESOURCE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onHandleError(PlayerError error) {
        if (mReportHandler != null) {
            mReportHandler.handleError(error);
        }
    }

    /**
     * Same end-of-zoom path as lifting the fingers, used when a locked, replay or loading state
     * interrupts a pinch.
     */
    public void dismissScaleGestureState() {
        if (mScaleTransMode == MODE_ZOOM) {
            printScaleLog(" dismissScaleGestureState scaleEnd :");
            startScaleTransToAnimEnd();
            mTotalScale = 1.0f;
        }
    }

    /**
     * Handles audio routing events for this page only. Becoming noisy pauses as a user pause. A
     * headset event pauses only on a plugged-to-unplugged change while playing, and the new state
     * is stored either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadsetBroadEvent(FullPlayerApi event) {
        if (event == null) {
            return;
        }

        if (!TextUtils.equals(event.pageKey, mPageKey)) {
            return;
        }

        String action = event.action;
        boolean headsetPlugged = event.plugged;
        if (StringUtils2.isEmpty(action)) {
            return;
        }

        if (action.equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            Logger.info(TAG, "audio become noisy");
            if (mPlayController != null && mPlayController.isPlaying()) {
                pause(true, "3_7");
            }
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            Logger.info(TAG, "mHeadsetPlugged = " + headsetPlugged);
            if (mPlayController != null && mPlayController.isPlaying()) {
                if (!headsetPlugged && mLastHeadsetPlugged) {
                    pause(true, "3_7");
                }
            }
            mLastHeadsetPlugged = headsetPlugged;
        }
    }

    /**
     * The base view never reports itself as visible, so continuePlay and the on-screen check need
     * a subclass override.
     */
    @Override
    public boolean isVisibleToUser() {
        return false;
    }

    @Override
    public void onTimedText(TimedText timedText) {
        if (mListener != null) {
            mListener.onTimedText(timedText);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (mListener != null) {
            mListener.onInfo(what, extra);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mListener != null) {
            mListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onReceiveUrl(String url) {

    }

    /**
     * Adds time a shared player already played under this bean's share key to the counters and the
     * collector, then clears it so it is counted once.
     */
    @Override
    public synchronized void onSharedPlayedStarted() {
        int mSharePlayerTime =
                TraceReportManager.getInstance().getSharedDuration(getPlayBean().shareUserKey);
        if (mSharePlayerTime > 0) {
            mTotalPlayTime += mSharePlayerTime;
            mSinglePlayTime += mSharePlayerTime;
            mPauseTotalPlayTime += mSharePlayerTime;
            mPauseTotalPlayTimeFourUnit += mSharePlayerTime;
            mPlayController.getStatsCollector().addPlayTime(mPlayerBean, mSharePlayerTime);
        }
        TraceReportManager.getInstance().clearSharedDuration(getPlayBean().shareUserKey);
    }

    /**
     * Marks the bean as not auto-played when play starts; handlerThirdReportComplete sets it back
     * to true on completion.
     */
    protected void handlerThirdReportStart() {
        PlayerBean bean = getPlayBean();
        if (bean != null) {
            bean.setAutoPlay(false);
            ThirdPartyReporter.getInstance().reportStart(bean.videoId);
        }
    }

    protected void handlerThirdReportComplete() {
        PlayerBean bean = getPlayBean();
        if (bean != null) {
            bean.setAutoPlay(true);
            ThirdPartyReporter.getInstance().reportComplete(bean.videoId);
        }
    }

    protected void onFullPlayComplete(float videoDuration) {
    }

    protected int getHideDelayDuration() {
        return HIDE_DELAY_DURATION;
    }

    /**
     * Each call restarts the timer with one shared runnable. It hides only if the lock or control
     * layer is still current, the video is still playing and no subclass forces the controls on.
     */
    protected void hideControlViewDelay() {
        int delay = getHideDelayDuration();
        Handler handler = ThreadUtils2.getMainHandler();
        if (mHideControlViewRunnable == null) {
            mHideControlViewRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isSholdControlViewShow()) {
                        return;
                    }
                    PlayerControllerViewLayerType type = mShowLayerType;
                    if (type != PlayerControllerViewLayerType.LAYER_PLAY_CONTROL
                            && type != PlayerControllerViewLayerType.LAYER_LOCK) {
                        return;
                    }

                    if (mPlayController != null && mPlayController.isPlaying()) {
                        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
                        onContentViewGone();
                    }
                }
            };
        } else {
            handler.removeCallbacks(mHideControlViewRunnable);
        }

        handler.postDelayed(mHideControlViewRunnable, delay);
    }

    /**
     * True only while the logical layer is LAYER_LOADING_PROGRESS; single taps and touches are
     * ignored then.
     */
    public boolean isLoading() {
        return mShowLayerType == PlayerControllerViewLayerType.LAYER_LOADING_PROGRESS;
    }

    public void onLongClick(MotionEvent event) {

    }

    public boolean isPlayComplete() {
        return mPlayController != null && mPlayController.isNearEnd();
    }

    public void resetPlayerDimension() {
    }

    /**
     * Browser-recommend beans are those with source types 1404 or 1402; continuePlay uses the
     * dialog manager's visibility for them.
     */
    private boolean isBrowserRecommend() {
        PlayerBean playerBean = getPlayBean();
        if (playerBean == null) {
            return false;
        }

        return playerBean.sourceType == 1404 || playerBean.sourceType == 1402;
    }

    protected void reportBrowgeEndWhenPageChange() {
    }

    /**
     * When the subclass disables replay, both show and hide do nothing.
     */
    protected void showReplayView(boolean show) {
        if (!shouldShowReplayView()) {
            return;
        }

        if (show) {
            inflateReplayView();
        }
        if (mReplayView != null) {
            ViewUtils2.setVisibility(mReplayView, show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Drops any long-press speed-up before the replay view is created. A replay click clears the
     * layers unless the mobile confirm is up, resets the saved position, restarts play, reports
     * the replay and forwards the click.
     */
    protected void inflateReplayView() {
        if (mReplayView != null) {
            return;
        }

        dismissLongClickState();
        mReplayView = createReplayFloatView();
        mReplayView.setReplayListener(view -> {
            if (mShowLayerType != PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK) {
                // 如果现在是流量提醒页面，则不回到播放界面
                showLayer(PlayerControllerViewLayerType.LAYER_NONE);
            }

            clearPlayProgress();
            if (mPlayController != null) {
                mPlayController.play(!mPlayController.isNearEnd());
            }
            if (mReportHandler != null) {
                mReportHandler.onReplay();
            }

            if (mReplayListener != null) {
                mReplayListener.onClick(view);
            }
        });
        // Removes any earlier parent first, since addView fails for a view that already has one.
        ViewUtils2.removeFromParent(mReplayView);
        addView(mReplayView);
        ViewUtils2.setVisibility(mReplayView, View.GONE);
    }

    protected boolean isReplayShown() {
        return ViewUtils2.isVisible(mReplayView);
    }

    /**
     * With no content layout there is no detector or gesture helper, so taps, long press and fling
     * are off and moves are ignored.
     */
    protected void initGesture() {
        if (getContentLayout() == 0) {
            return;
        }

        final GestureDetector.SimpleOnGestureListener onGestureListener =
                new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // In full screen every confirmed tap is a single tap. Elsewhere, a tap within a
                // second of the last double tap is another double tap and extends the window, so
                // quick repeated taps keep calling onDoubleTapped.
                if (OrientationUtils.isFullScreen()) {
                    onSingleTapped(e);
                    return true;
                }

                if (System.currentTimeMillis() - mBackClickTime <= BACK_CLICK_TIME_1000) {
                    onDoubleTapped(e);
                    mBackClickTime = System.currentTimeMillis();
                } else {
                    onSingleTapped(e);
                }

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mBackClickTime = System.currentTimeMillis();
                onDoubleTapped(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                // With speed-up supported, the long press goes to the speed listener; otherwise to
                // onLongClick.
                if (!isSupportLongClickSpeedUp()) {
                    onLongClick(event);
                } else {
                    if (mLongClickSpeedListener != null) {
                        mLongClickSpeedListener.onLongClickSpeed(event);
                    }
                }

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // A fling clears the screen only when this view holds clear-screen control, the
                // listener is enabled and no pinch is in progress.
                if (tryGetClearScreenControl()
                        && mClearScreenListener.isEnabled()
                        && !ClearScreenManager.getInstance().isScaling()) {
                    mClearScreenListener.clearScreen(0);
                    return true;
                }
                return false;
            }
        };

        mGestureDetector = new GestureDetector(getContext(), onGestureListener);
        mGestureHelper = new FontUtils();
        mMaxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    }

    public boolean isSupportLongClickSpeedUp() {
        return false;
    }

    public void setLongClickSpeedListener(
            LongClickSpeedListener longClickSpeedListener) {
        this.mLongClickSpeedListener = longClickSpeedListener;
    }

    public void onDoubleTapped(MotionEvent e) {
        Logger.verbose(TAG, "onDoubleTapped: ");
    }

    protected boolean isShowErrorBackBtn() {
        return false;
    }

    private void reportPlayCompleteInternal() {
        if (needReportPlayComplete()) {
            reportPlayComplete();
        }
    }

    /**
     * Release variant: after reporting, the report handler is dropped, so later calls do nothing.
     */
    public void reportPlayComplete() {
        reportPlayComplete(true);
    }

    @SuppressFBWarnings("UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    public void reportPlayComplete(boolean isRelease) {
        if (mReportHandler == null) {
            return;
        }

        if (mPlayController == null) {
            return;
        }
        PlayerBean playerBean = mPlayController.getBean();
        if (playerBean == null) {
            return;
        }
        PlayStatsCollector playStatsCollector = mPlayController.getStatsCollector();
        // 已播放的总时长
        int totalPlayTime = playStatsCollector.getTotalTime(mPlayerBean, mTotalPlayTime);
        float buffZed = playStatsCollector.getSingleTime(mPlayerBean, mSinglePlayTime) / 1000f;
        if (!mHasStarted && !TextUtils.isEmpty(playerBean.videoId) &&
                (mVideoDurationTime <= 0 || (mCurrentPlayTime <= 0 && totalPlayTime <= 0))) {
            if (mPlayController != null) {
                mReportHandler.reportNotStarted(String.valueOf(mPlayController.getDownloadSpeed()));
            }
            return;
        }

        float currentTime = mCurrentPlayTime / 1000f;
        float duration = mVideoDurationTime / 1000f;
        float totalPlayTime2 = totalPlayTime / 1000f;
        mPlayerParams.videoDurationSeconds = (int) duration;
        mPlayerParams.playCount = getPlayBean() != null ? 1 + getPlayBean().getReplayCount() : 1;

        if (LiveChecker.isLive(getPlayBean()) && mLiveStartTime != 0) {
            totalPlayTime2 = (System.currentTimeMillis() - mLiveStartTime) / 1000.0F;
            mLiveStartTime = 0;
        }
        mReportHandler.reportCompleteDetail(currentTime, duration, totalPlayTime2, mHasPlayCompleted,
                mPlayerParams);
        mReportHandler.reportFinish(mCurrentPlayTime, mSinglePlayTimeForImageAd, mVideoDurationTime,
                mHasPlayCompleted);
        mReportHandler.reportEndDetail(mCurrentPlayTime, mVideoDurationTime, (float) totalPlayTime,
                mHasPlayCompleted, mPlayerParams, mPlayController.getStatsCollector());

        boolean isActivityFinishing = isActivityFinishing();
        if (OrientationUtils.isFullScreen()) {
            onFullPlayComplete(currentTime);
        }
        mReportHandler.reportPlayEnd(currentTime, duration, totalPlayTime2, buffZed,
                isActivityFinishing,
                String.valueOf(mPlayController.getDownloadSpeed()),
                mCompletedForReportTouTiao, getContext(), mMaxSeekDone, mIsVideoPauseByDraw);

        playStatsCollector.finish();
        Logger.debug(TAG, "reportPlayComplete done ");
        // Release drops the handler; otherwise the counters are reset so the next round reports
        // from zero.
        if (isRelease) {
            mReportHandler = null;
        } else {
            resetReportData();
        }
    }

    /**
     * True only for a FragmentActivity context that is finishing.
     */
    private boolean isActivityFinishing() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        return ((Activity) context).isFinishing();
    }

    public int getPlayerStyle() {
        return 3;
    }

    protected void updateVideoSize(VideoSizeType type) {
        if (mPlayerView != null) {
            mPlayerView.setVideoDimension(type);
        }
    }

    protected void updateVideoSize(int width, int height) {
        if (mPlayerView != null) {
            mPlayerView.setVideoDimension(width, height);
        }
    }

    /**
     * Pushes the current play state to the new listener at once, so it starts in step.
     */
    public void setClearScreenListener(ClearScreenListener listener) {
        mClearScreenListener = listener;
        if (listener != null) { // 同步一下状态
            if (isPlaying()) {
                mClearScreenListener.onStart();
            } else {
                mClearScreenListener.onPause();
            }
        }
    }

    protected boolean tryGetClearScreenControl() {
        return false;
    }

    public boolean isPlaying() {
        if (mPlayController == null) {
            return false;
        }
        return mPlayController.isPlaying();
    }

    protected void updatePlayButtonState(boolean isStart) {
        onPlayStateUpdate(isStart);
    }

    protected void printLog(String msg) {
        if (AppConfig.isDebugEnabled()) {
            Logger.info(TAG, msg + "; playerBean:" + getPlayBean());
        }
    }

    protected void showLayerNone(boolean show) {

    }

    public void setPageKey(String pageKey) {
        mPageKey = pageKey;
        if (mPlayController != null) {
            mPlayController.setPageTag(pageKey);
        }
    }

    /**
     * Replaces the field only; no callback or view binding is done here.
     */
    public void setPlayController(PlayerController playController) {
        mPlayController = playController;
    }

    public PlayerView getPlayerView() {
        return mPlayerView;
    }

    /**
     * Counters are reset so the new handler does not inherit another round's play time.
     */
    protected void setReportHandler(PlayReport reportHandler) {
        this.mReportHandler = reportHandler;
        resetReportData();
    }

    public void onScaleGesture(Matrix matrix, int actionMask) {

    }

    public interface CoverDelegate {
        void setCoverVisible(boolean visible);
    }

    private String getComponentTag() {
        return mComponentTag;
    }

    public float getPlayerViewTranslationY() {
        if (mPlayerView == null) {
            return 0;
        }

        return mPlayerView.getTransY();
    }

    public void setPlayerViewTranslationY(float transY) {
        if (mPlayerView == null) {
            return;
        }

        mPlayerView.setTransY(transY);
    }

    /** Keeps the player's current frame (e.g. as the cover while paused); subclasses do it. */
    public void captureCurrentFrame() {
    }

    /**
     * Detaches the player view from wherever it is and attaches it to this layout again.
     */
    public void resetPlayerView() {
        ViewUtils2.removeFromParent(mPlayerView);
        PlayerViewHelper.attachPlayerView(this, mPlayerView);
    }

    public void setCoverDelegate(CoverDelegate delegate) {
        this.mCoverDelegate = delegate;
    }

    /**
     * Raises the mark only while it is below 100. Example: 50 is accepted, then 80, then 150;
     * after that it stays frozen, as it does once onCompleted sets it to 100.
     */
    public void setMaxSeekDone(long maxSeekDone) {
        if (mMaxSeekDone < CURRENT_POSITION_100 && maxSeekDone > mMaxSeekDone) {
            this.mMaxSeekDone = maxSeekDone;
        }
    }

    @Override
    public String module() {
        return "com.kaixinkan.ugc.video";
    }

    /**
     * Returns the cached duration once above 100 ms. Otherwise it asks the controller only after
     * it has played once, and treats 100 ms or less as invalid (0). A valid answer is cached.
     */
    public int getVideoDuration() {
        if (mVideoDurationTime > 100) {
            return mVideoDurationTime;
        }
        if (mPlayController == null) {
            Logger.debug(TAG, "getVideoDuration mPlayController is null");
            return 0;
        }
        boolean hasPlayedOnce = mPlayController.hasPlayedOnce();
        if (!hasPlayedOnce) {
            Logger.debug(TAG, "getVideoDuration mCanGetDuration false");
            return 0;
        }
        int duration = mPlayController.getDuration();
        if (duration <= CURRENT_POSITION_100) {
            Logger.errorFormat(TAG, "getVideoDuration duration invalid : %s", duration);
            return 0;
        }

        mVideoDurationTime = duration;
        return duration;
    }

    /**
     * Looks up the field named DOUBLE_TAP_TIMEOUT among the detector class's declared fields and
     * sets it when found; an IllegalAccessException is only printed.
     */
    public void setSingleTapConfirmTimeout(int timeout) {
        try {
            Field fieldSingleTapConfirmTime = getFields(mGestureDetector.getClass(),
                    "DOUBLE_TAP_TIMEOUT");

            if (fieldSingleTapConfirmTime != null) {
                fieldSingleTapConfirmTime.set(mGestureDetector, timeout);
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setVideoNotFoundListener(VideoNotFoundListener l) {
        this.mVideoNotFoundListener = l;
    }

    /**
     * Delegates the shared-release to the controller when one exists.
     */
    public void shareRelease() {
        if (mPlayController != null) {
            mPlayController.shareRelease();
        }
    }

    public interface NetErrorListener {
        void onNetWorkError(boolean show);
    }

    public interface MobileConfirmListener {
        void onMobileConfirm(boolean mobileConfirm);
    }

    public void setNetError(NetErrorListener netError) {
        this.mNetError = netError;
    }

    public void setMobileConfirm(MobileConfirmListener mobileConfirm) {
        this.mMobileConfirm = mobileConfirm;
    }
}
