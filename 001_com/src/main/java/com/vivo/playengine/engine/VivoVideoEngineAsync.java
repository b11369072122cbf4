/*
 * Wraps a UnitedPlayer as a playback engine whose commands run on the worker handler taken from
 * PlayContext, while listener callbacks are re-posted to the UI thread. Public calls such as
 * startPlay, seekTo, pause and release wrap a matching *Internal method in a chained AsyncMsg and
 * post it; doInit binds the player, installs the info, state, error and surface-hook listeners,
 * and reconnects the view. Player state changes drive first-frame, prepared and started
 * notifications; under flow control, prepared and started reach listeners only after both a first
 * frame and render start are seen. Milestones, errors, caton and cache figures are collected into
 * report beans and emitted as report events when the activity pauses and on release. One player
 * can be shared by several engines, so callbacks first check isCurrentRealPlay and drop events
 * bound to another engine.
 */
package com.vivo.playengine.engine;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.Nullable;
import com.vivo.playengine.engine.effect.VideoSurface;
import com.vivo.playengine.engine.effect.VideoTextureRenderer;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerDownloadListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.AsyncMsg;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.ErrorInfo;
import com.vivo.playengine.model.FirstFrameAfterCatonInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.FrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.LiveVivoPlayerBean;
import com.vivo.playengine.model.report.PlayerSdkProxyBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import android.net.Uri;
import android.os.Looper;
import android.util.LogPrinter;
import android.util.Pair;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import app.popcorn.PopcornConfig;
import android.view.SurfaceView;
import com.vivo.network.okhttp3.vivo.impl.NetworkQualityExtensionImpl;
import com.vivo.playengine.engine.provider.IPlayerContextProvider;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.engine.util.picture.ExceptionChecker;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playengine.preload.PreCacheStrategy;
import com.vivo.playengine.preload.PreloadSizeRecorder;
import com.vivo.playengine.preload.PreloadWhenIdle;
import com.vivo.player.scene.SceneUtil;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.player.custom.CachePositionRecorder;
import com.vivo.playersdk.report.PlayerSdkReport;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.cache.DownloadCacheCenter;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.io.ExtWiFiSocketFactory;
import app.proxycache.ProxySettings;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.View;
import com.vivo.playengine.ai.CacheStrategy;
import com.vivo.playengine.ai.StrategyManager;
import com.vivo.playengine.engine.effect.VideoSurfaceTexture;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.report.BufferInfo;
import java.util.Random;
import com.vivo.playengine.engine.util.SoundtrackUtils;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import java.util.HashMap;
import android.content.Context;
import android.media.TimedText;
import android.view.ViewGroup;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.monitor.MonitorListener;
import com.vivo.popcorn.io.NetworkStateInfo;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.playengine.model.report.PlayerSdkAVBean;
import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.model.ReportBaseInfo;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import android.os.PowerManager;
import com.vivo.playengine.engine.listener.ReportEventCacheListener;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi,
        ErrorCode,
        LeaveReason,
        StateMachine {
    private static final boolean DEBUG_HTTP2 = false;
    public static final long DEFAULT_KAIXINKAN_CATON_TIME = 8000L;
    public static final long DEFAULT_VIDEO_CATON_TIME = 1000L;
    private static final String ERROR_KEY = "error_msg";
    private static final String IS_VIVO_ERROR_CODE = "is_vivo_error_code";
    private static final String KEY_FFMPEG = "ffmpeg";
    private static final String KEY_NAME = "name";
    /**
     * Same value as the inline 100 * 8 * 1024 = 819200 byte thresholds used in fillNewReportBean,
     * reportStartPlay and setWeakNetBuffer, which do not reference this constant.
     */
    public static final long PRELOAD_LIMIT_SIZE = 819200L;
    /**
     * The PRIVATE_* strings name entries appended to playerSdkStateBeans; the same text is also
     * matched as literals in buildPreRenderInfo, getRealCostTime and fillNewReportBean, so
     * changing a value here does not change those readings.
     */
    private static final String PRIVATE_ON_ACTIVITY_PAUSE = "ON_ACTIVITY_PAUSE";
    private static final String PRIVATE_ON_ACTIVITY_RESUME = "ON_ACTIVITY_RESUME";
    private static final String PRIVATE_STATE_CALL_PAUSE = "CALL_PAUSE";
    private static final String PRIVATE_STATE_CALL_PREPARE_ASYNC = "CALL_PREPARE_ASYNC";
    private static final String PRIVATE_STATE_CALL_RELEASE = "CALL_RELEASE";
    private static final String PRIVATE_STATE_CALL_REPLACE_PARAMS = "CALL_REPLACE_PARAMS";
    private static final String PRIVATE_STATE_CALL_RESET = "CALL_RESET";
    private static final String PRIVATE_STATE_CALL_SEEK_TO = "CALL_SEEK_TO";
    public static final String PRIVATE_STATE_CALL_SET_PLAYER_VIEW = "CALL_SET_PLAYER_VIEW";
    private static final String PRIVATE_STATE_CALL_START = "CALL_START";
    private static final String PRIVATE_STATE_CALL_START_PLAY = "CALL_START_PLAY";
    private static final String PRIVATE_STATE_CALL_STOP = "CALL_STOP";
    private static final String PRIVATE_STATE_CATON_DIED = "STATE_CATON_DIED";
    private static final String PRIVATE_STATE_CATON_DIED_BEFORE_PLAY = "STATE_CATON_DIED_BEFORE_PLAY";
    private static final String PRIVATE_STATE_CATON_DIED_WHEN_START = "STATE_CATON_DIED_WHEN_START";
    private static final String PRIVATE_STATE_FIRST_FRAME = "FIRST_FRAME";
    private static final String PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED = "FIRST_FRAME_AFTER_CATON_DIED";
    private static final String PRIVATE_STATE_NOTIFY_CODEC_INIT_SURFACE = "NOTIFY_CODEC_INIT_SURFACE";
    private static final String PRIVATE_STATE_NOTIFY_FIRST_FRAME = "NOTIFY_FIRST_FRAME";
    public static final String PRIVATE_STATE_NOTIFY_PLAYER_SURFACE_CHANGE = "NOTIFY_PLAYER_SURFACE_CHANGE";
    private static final String PRIVATE_STATE_NOTIFY_SCENE = "NOTIFY_SCENE";
    private static final String PRIVATE_STATE_NOTIFY_SPEED = "NOTIFY_SPEED";
    private static final String PRIVATE_STATE_NOTIFY_STARTED = "NOTIFY_STARTED";
    private static final String PRIVATE_STATE_NOT_FOUND_FIRST_FRAME = "NOT_FOUND_FIRST_FRAME";
    private static final String PRIVATE_STATE_PLAYER_VIEW_STATE_WHEN_STARTED = "CALL_GET_PLAYER_VIEW_STATE_WHEN_STARTED";
    private static final String PRIVATE_USE_MULTI_BITRATE = "USE_MULTI_BITRATE";
    public static final String PROXY_CACHE_DIR = ".proxy-cache";
    private static final String TAG = "VivoVideoEngineAsync";
    /**
     * Incremented by every constructor call and copied into the report bean position; it is also
     * printed in the first-frame and start reports.
     */
    private static int sCount = 0;
    public UnitedPlayer mPlayerImpl;
    @Nullable
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Params opened by the last prepareAsyncWithBean; startPlayInternal compares their content id
     * and URL with the played bean and keeps them as current params after a successful swap.
     */
    private PlayerParams mPrepareAsyncParams;
    protected OnPlayerErrorListener mErrorListener;
    /**
     * life cycle listener of application
     */
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    /**
     * Runs the public pause path when posted; changeResolution removes any pending post of it
     * before starting a switch.
     */
    Runnable mPauseRunnable = () -> pause();
    /**
     * Posted by changeResolution 15 seconds after a preload starts, so a resolution preload that
     * never finishes buffering still gets released.
     */
    Runnable mPreReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPreLoadPlayer != null) {
                mPreLoadPlayer.release();
            }
        }
    };
    /**
     * Set on PLAYBACK_COMPLETED and on info code 200 from dispatchInfo.
     */
    protected boolean mPlayCompleted = false;
    protected IPlayModel mCurBean;
    protected IPlayModel mPreBean;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerDownloadListener mOnPlayerDownloadListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private OnPlayerTimedTextListener mTimedTextListener;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    /**
     * Starts as a ReportEventCacheListener; setReportEventListener passes the real reporter into
     * it rather than replacing it, and releaseInternal nulls this field after collectReportInfo
     * has used it.
     */
    private ReportEventListener mReportEventListener = new ReportEventCacheListener();
    /**
     * Player errors only feed onPlayerError, which builds the one-time live error report; normal
     * error handling comes through mPlayerListener.onError.
     */
    private IMediaPlayer.OnErrorListener mMediaErrorListener =
            (player, what, extra, map) -> onPlayerError(player, what, extra, map);
    private IRealPlayer.PlayerFrameCallback mFrameCallback;
    private String mPrivateTraceId;
    private String mPrepareVidoeId;
    /**
     * Tail of the AsyncMsg chain: each posted or subscription message is linked after it, and
     * executeAsyncEnd clears it so messages issued after release begin a new chain.
     */
    private AsyncMsg mLastMsg;
    /**
     * Set on the caller thread by prepareAsync before its work is posted, then read and cleared on
     * the worker by startPlayInternal and read by score and getPrepareAsyncContentId.
     */
    private volatile boolean mIsPrepareAsync = false;
    private long mPrepareAsyncTime = 0;
    /**
     * True once a successful prepareAsync is promoted to playback in startPlayInternal; it selects
     * the preloadType value and goes into the start, first-frame and full-play reports.
     */
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    /**
     * Set by addErrorMsg on an "Invalid NAL length" message; release deletes the current bean's
     * cache entry when it is set.
     */
    private boolean mInvalidCache = false;
    private float mSpeed = 1.0f; // 0: idle, 1: start
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private boolean mFirstStart = true;
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    /**
     * Set last in releaseInternal on the worker thread, while isReleasing is set earlier by
     * release on the caller thread; isRelease reports either.
     */
    private volatile boolean mIsRelease = false;
    private boolean isReleasing = false;
    private boolean mIsPlayBusy = false;
    private boolean mEnableOptVolume = false;
    /**
     * First-frame info, null until a first frame is seen and cleared again by resetInternal; under
     * flow control a non-null value makes later first frames ignored.
     */
    private volatile FirstFrameInfo mDrawFirstFrame = null;
    /**
     * Becomes true when the second texture frame with a valid timestamp arrives; handleHookSurface
     * does nothing until then.
     */
    private volatile boolean mHasRealFirstFrame = false;
    /**
     * Set on RENDER_STARTED, or directly in callPrepared for the MEDIA_PLAYER type; callPrepared
     * needs this and mDrawFirstFrame together.
     */
    private boolean mRenderStarted = false;
    /**
     * Cleared after each open in startPlayInternal and set again by handleError, so a second start
     * without an error in between is logged as "multi call start play!".
     */
    private boolean mCanStartPlay = true;
    //是否产生过seek，定位卡顿
    private boolean maybeCatonFromSeek = false;
    /**
     * Generation token for position polling: startGetCurPosition increments it, and a poll whose
     * captured id no longer matches stops rescheduling.
     */
    private AtomicInteger mInternalId = new AtomicInteger(0);
    private volatile boolean mCanGetPostion = false;
    // Polls the playback position and reschedules itself while the same play session is active.
    private Runnable mGetPostionRunnable = new Runnable() {
        @Override
        public void run() {
            // Captures the generation at run time so that a reply arriving after a restart or stop
            // does not start a second polling loop.
            final int id = mInternalId.get();
            getPositionInfo().subscribe(new SimpleSubscribe<Pair<Integer, Integer>>() {
                @Override
                public void onNext(Pair<Integer, Integer> pair) {
                    // While a seek is pending the fetched position is stale, so it is not stored
                    // and getCurrentPosition keeps returning -1.
                    if (!VivoVideoEngineAsync.this.isSeeking) {
                        VivoVideoEngineAsync.this.mPosition = pair.first.intValue();
                        VivoVideoEngineAsync.this.mBufferedPosition = pair.second.intValue();
                    }
                    int current = VivoVideoEngineAsync.this.mInternalId.get();
                    if (!VivoVideoEngineAsync.this.mIsRelease && current == id
                            && VivoVideoEngineAsync.this.mCanGetPostion) {
                        VivoVideoEngineAsync.this.sendGetPositionMsg();
                    }
                }
            });
        }
    };
    private BufferControl mBufferControl = new BufferControl();
    /**
     * Engine phase as set in this class: 1 after startPlayInner, 2 on first frame and buffering
     * end, 3 on buffering start, 4 on seek, 5 on error; BUFFERING_START reads the old value.
     */
    private int mEngineState = 0;
    /**
     * Starts at 100001 and is overwritten through updateLeaveResponWhenPlay: 200002 on seek,
     * 200003 on buffering start unless the engine was seeking, 200001 on buffering end;
     * fillNewReportBean reports it when the video played.
     */
    private int mLeaveReason = 100001;
    /**
     * Makes the first BUFFERING_START skip the NOTIFY_SCENE record; every later one records it.
     */
    private boolean firstBufferStart = true;
    /**
     * Last HIGH or LOW level seen by onWaterLevelChanged; startPlayInner forwards it to cache
     * control for the new bean.
     */
    private Constants.BufferLevelState mBufferLevelState;
    private PlayContext mPlayContext;
    private SeekDelegate mSeekDelegate;
    /**
     * Number of texture frames with a positive timestamp seen in handleOnSurfaceUpdate before the
     * real first frame is declared.
     */
    private int count = 0;
    /**
     * Last error code from handleError, 0 for none; startInternal and startPlayInternal
     * re-initialise the player when it is non-zero.
     */
    private int mErrorCode;
    private int mDuration;
    /**
     * Set to -1 by resetPositionInfo during a seek, which getCurrentPosition reports as -1.
     */
    private long mPosition; // 当前播放器内记录的position
    /**
     * Polled buffered position; -1 during a seek, reported as 0 by getBufferedPosition.
     */
    private long mBufferedPosition;
    private long mCreateTime;
    private UnitedPlayer mPreLoadPlayer;
    private String mCacheSegmentWhenOpen;
    /**
     * Proxy cache size for the bean at first start; 819200 bytes or more counts as a usable
     * preload in reports and cache control.
     */
    private long mCacheSizeWhenOpen;
    private long mCacheFileSizeWhenOpen = 0;
    /**
     * Ensures buildErrorInfo writes the live error report only once per engine.
     */
    private boolean mIsFirstReportError = true;
    private volatile boolean isSeeking;
    private boolean mRecycle = false;
    /**
     * Cached after the first call that has a current bean, so later bean changes do not alter the
     * answer.
     */
    private Boolean mIsClientSupportSr;

    //是否使用软解
    private boolean mUseSoftDecoder;
    private long mFirstRenderTime;
    /**
     * Taken from the view provider; when set, a first frame seen by the view also stands in for
     * RENDER_STARTED if the player has not sent it.
     */
    private boolean mNeedFakeFirstFrame;
    private PlayerParams mCurrentPlayerParams;
    /**
     * Set by callPrepared; with flow control, STARTED is only passed on after this becomes true.
     */
    private boolean mCanNotifyStarted = false;
    private long mFirstStartPlayTime;
    /**
     * Set when the player reports STARTED; callPrepared uses it to deliver a started event that
     * arrived before the first frame, and getDuration only fetches after it.
     */
    private boolean mStarted = false;
    private boolean isFirstStarted = false;
    private boolean isShowToast = false;
    /**
     * Holds the last getEffectCloseReason result, -1 until setEffectIsOpen has run; it is reported
     * only while the effect is closed.
     */
    private int mEffectCloseReason = -1;//是否兜底第一帧
    private Constants.PlayerState mPlayerState;
    private IPlayerListener mPlayerListener;
    /**
     * Surface handed in by the player or view before hooking; startInternal hooks it again when a
     * video surface exists.
     */
    private Surface mOriginSurface;
    /**
     * Surface the player actually renders into after setSurfaceHook: the effect surface when one
     * exists, otherwise the original.
     */
    private Surface mSurfaceHolder;
    private boolean mEffectIsOpen = false;
    /**
     * Counts every texture update, including those after the first frame, for the running fps in
     * the full report.
     */
    private int mTotalFrame = 0;
    private VideoTextureRenderer mVideoTextureRenderer;
    private VideoSurface mVideoSurface;
    /**
     * Number of times replaceSurface re-added the view; copied into the full-play report.
     */
    private int mReplaceSurfaceCount;
    private float mBaseAudioVolume;

    /**
     * Non-recycled engine: release frees the player instead of resetting it, and isCurrentRealPlay
     * always returns true.
     */
    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext context) {
        this(player, context, false);
    }

    /**
     * Records the error with its type and time in the new-style fail list and the message in the
     * old bean's list; a null message is recorded in neither.
     */
    private void addErrorMsg(String errorType, String errorMsg) {
        if (errorMsg != null) {
            mReportBean.failList.add(new ErrorInfo(errorType, errorMsg, System.currentTimeMillis()));
            mPlayerSdkReportBean.errorMsgs.add(errorMsg);
        }
        // A broken NAL unit points to a corrupt cached file
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("Invalid NAL length")) {
            mInvalidCache = true;
        }
    }

    /**
     * Installs the view's frame listener for first-frame, caton and recovery events when the view
     * can deliver them; otherwise it fakes a first frame at once. Returns without either when
     * there is no view.
     */
    private void addFrameListenerIfNeed(PlayContext playcontext, boolean useFlowControl) {
        if (mVivoPlayerView == null) {
            return;
        }
        VivoPlayerView vivoPlayerView = getVivoPlayerView();
        if (vivoPlayerView == null) {
            return;
        }
        if (vivoPlayerView instanceof UnitedPlayerView) {
            UnitedPlayerView unitedPlayerView = (UnitedPlayerView) vivoPlayerView;
            // The listener path is taken only when the hook view is a TextureView whose surface is
            // not yet available; every other case falls through to the synthesized first frame at
            // the end.
            if (unitedPlayerView.getHookSurfaceView() instanceof TextureView
                    && !((TextureView) unitedPlayerView.getHookSurfaceView()).isAvailable()) {
                // Uses the current bean, or the preloaded bean when startPlay has not run yet, to
                // look up the caton threshold.
                IPlayModel model = mCurBean == null ? mPreBean : mCurBean;
                long catonTime = playcontext.getPlayRuntimeConfig().catonTime(model);
                // A runtime caton time of 0 or less falls back to the context value; for example a
                // config returning 0 uses playcontext.getCatonTime() for the check task.
                unitedPlayerView.addCartonCheckTask(catonTime <= 0L ? playcontext.getCatonTime() : catonTime,
                        playcontext.isCatonCheckWhenStart());
                unitedPlayerView.setFrameListener(new UnitedPlayerView.FrameListener() {
                    public void onFrameCaton(CatonFrameInfo catonFrameInfo) {
                        // Caton after a first frame and caton before any first frame are logged as
                        // different states, each with a snapshot of the view state.
                        if (mDrawFirstFrame != null) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED, getPlayerViewState()));
                        } else {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED_BEFORE_PLAY, getPlayerViewState()));
                        }
                        // Marks the caton as seek related when a seek happened since the last
                        // BUFFERING_END.
                        catonFrameInfo.seekCaton = maybeCatonFromSeek;

                        printDLog("is seek carton:" + catonFrameInfo.seekCaton);

                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCarton(catonFrameInfo);
                        }
                    }

                    @Override
                    public boolean isCatonCheckEnable() {
                        // Reads the state and view reference once so all checks see one value;
                        // caton checking stays active only while the player is not paused, stopped
                        // or completed, the engine is not released and the view is attached.
                        Constants.PlayerState playerStateSnapped = mPlayerState;
                        Reference ref = mVivoPlayerView;
                        return playerStateSnapped != null && playerStateSnapped != Constants.PlayerState.PAUSED &&
                                playerStateSnapped != Constants.PlayerState.STOPPED &&
                                playerStateSnapped != Constants.PlayerState.PLAYBACK_COMPLETED &&
                                !isRelease() && ref != null && ref.get() != null && ((VivoPlayerView) ref.get()).isAttachedToWindow();
                    }

                    public void onFirstFrame(FirstFrameInfo frame) {
                        handleOnFirstFrame(frame, getFlowControlState());
                    }

                    public void onFirstFrameAfterCaton(long recoverUseTime) {
                        BBKLog.d(TAG, "onFirstFrameAfterCaton, useTime:" + recoverUseTime);
                        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED, String.valueOf(recoverUseTime)));
                    }

                    @Override
                    public void onKeyFrame(int frameAction, FrameInfo frameInfo) {
                        // 0: first frame, 1: caton, 2: first frame after caton
                        switch (frameAction) {
                            case 0:
                                if(!(frameInfo instanceof FirstFrameInfo)) return;
                                onFirstFrame((FirstFrameInfo) frameInfo);
                                // With a fake first frame requested, a view first frame also
                                // triggers handleRenderStarted when RENDER_STARTED has not
                                // arrived, so callPrepared can complete.
                                if (mNeedFakeFirstFrame && !mRenderStarted) {
                                    handleRenderStarted();
                                }
                                break;
                            case 1:
                                if(!(frameInfo instanceof CatonFrameInfo)) return;
                                onFrameCaton((CatonFrameInfo) frameInfo);
                                break;
                            case 2:
                                if(!(frameInfo instanceof FirstFrameAfterCatonInfo)) return;
                                onFirstFrameAfterCaton(((FirstFrameAfterCatonInfo) frameInfo).recoverUseTime);
                                break;
                            default:
                                break;
                        }
                    }
                }, useFlowControl);
                return;
            }
        }
        // No frame listener to wait for: the current time is taken as the first frame so the
        // prepared and started flow can proceed.
        mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        handleOnFirstFrame(mDrawFirstFrame, getFlowControlState());
    }

    /**
     * Completes the first-frame stage once both a first frame and render start are seen; called
     * from each of those events, so whichever comes second does the work.
     */
    private void callPrepared() {
        if (mPlayerImpl != null && mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {// mediplayer 不支持首帧解析,直接设置为已画出首帧
            mRenderStarted = true;
        }
        BBKLog.d(TAG, "callPrepared : %s, %s, %s", mDrawFirstFrame, mRenderStarted, this);
        // Example: the first frame arrives while mRenderStarted is false, nothing happens;
        // RENDER_STARTED later calls handleRenderStarted, which calls this again and passes.
        if (mDrawFirstFrame != null && mRenderStarted) {
            // Duration is fetched on the worker and stored on the main thread when the result
            // arrives.
            getDurationInternal().subscribe(new SimpleSubscribe<Integer>() {
                @Override
                public void onNext(Integer integer) {
                    mDuration = integer;
                }
            });
            setEffectIsOpen();
            // Under flow control handleOnPrepared held onPrepared back; it is fired here so
            // prepared follows the first frame.
            if (getFlowControlState()) {
                onPrepared();
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.onPrepared();
                }
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_FIRST_FRAME));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
            // Opens the gate used by handleOnStarted; a STARTED that came earlier is delivered
            // now.
            mCanNotifyStarted = true;
            if (mStarted) {
                notifyStarted();
            }
        }
    }

    /**
     * Builds the live error report for the first error only; the message is taken from error_msg
     * when present, otherwise empty, then encoded to JSON in the live bean and emitted.
     */
    private void buildErrorInfo(int what, int extra, Map<String, Object> map) {
        if (!mIsFirstReportError) {
            BBKLog.d(TAG, "live has report errorinfo");
            return;
        }
        LiveVivoPlayerBean liveVivoPlayerBean = new LiveVivoPlayerBean();
        liveVivoPlayerBean.mWhat = what;
        liveVivoPlayerBean.mExtra = extra;
        if (map != null && map.containsKey(ERROR_KEY) && map.get(ERROR_KEY) != null) {
            liveVivoPlayerBean.mErrorMsg = map.get(ERROR_KEY).toString();
        } else {
            liveVivoPlayerBean.mErrorMsg = "";
        }
        if (map != null && map.containsKey(IS_VIVO_ERROR_CODE)) {
            liveVivoPlayerBean.mIsVivoErrorCode = map.get(IS_VIVO_ERROR_CODE).toString();
        }
        String errorInfo = JsonUtils.encode(liveVivoPlayerBean);
        mLivePlayerFullBean.mErrorInfo = errorInfo;

        if (mReportEventListener != null) {
            notifyLiveReport();
        }

        mIsFirstReportError = false;
    }

    /**
     * Clears the shared current url, cache key and player, but only when the shared current player
     * is a UnitedDataPlayer bound to this engine, so releasing an inactive engine leaves the
     * active one published.
     */
    private void clearCurrentPlayInfo() {
        UnitedPlayer unitedPlayer = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(unitedPlayer instanceof UnitedDataPlayer)) {
            return;
        }
        UnitedDataPlayer unitedDataPlayer = (UnitedDataPlayer) unitedPlayer;
        if (unitedDataPlayer.getRealPlayer() == this) {
            printDLog("clear player info");
            VivoVideoEngineShareData.setCurrentPlayUrl(null);
            VivoVideoEngineShareData.setCurrentCacheKey(null);
            VivoVideoEngineShareData.setCurrentPlayer(null);
        }
    }

    /**
     * Returns false at the first missing field among package name, content source and play scene;
     * handleNewReportBean throws on false in debuggable contexts.
     */
    private boolean checkReportBean(VivoEngineReportBean vivoEngineReportBean) {
        if (TextUtils.isEmpty(vivoEngineReportBean.pkgName)) {
            BBKLog.e(TAG, "missing param pkg_name");
            return false;
        } else if (TextUtils.isEmpty(vivoEngineReportBean.upSource)) {
            BBKLog.e(TAG, "missing param content_source");
            return false;
        } else if (TextUtils.isEmpty(vivoEngineReportBean.playScene)) {
            BBKLog.e(TAG, "missing param play_scence");
            return false;
        }

        return true;
    }

    /**
     * Copies the proxy task timestamps and error fields for the content into the report; a null
     * report or null proxy info leaves the report unchanged.
     */
    private void copyProxyInfo(VivoEngineReportBean report, PlayerSdkProxyBean proxyInfo) {
        if (report == null || proxyInfo == null) {
            return;
        }

        report.cacheKey = proxyInfo.cacheKey;
        report.proxyAddTask = proxyInfo.proxyAddTask;
        report.proxyStartTask = proxyInfo.proxyStartTask;
        report.proxyReady = proxyInfo.proxyReady;
        report.proxyFinished = proxyInfo.proxyFinished;
        report.proxyError = proxyInfo.proxyError;
        report.proxyErrorMsg = proxyInfo.proxyErrorMsg;
        report.proxyForbidden = proxyInfo.proxyForbidden;
        report.proxyPlayError = proxyInfo.proxyPlayError;
    }

    /**
     * Scans the state log up to CALL_START_PLAY: each CALL_PREPARE_ASYNC sets the pre-render start
     * and the first PREPARED sets its end and stops. Example: [CALL_PREPARE_ASYNC@100,
     * PREPARED@400, CALL_START_PLAY@900] gives 100 and 400; if CALL_START_PLAY comes first,
     * neither is set.
     */
    private void buildPreRenderInfo(VivoEngineReportBean report, SinglePlayerFullBean playerSdkInfo) {
        if (report == null || playerSdkInfo == null) {
            return;
        }

        List<PlayerStateBean> stateList = playerSdkInfo.playerSdkStateBeans;

        if (stateList == null || stateList.size() <= 0) {
            return;
        }

        for (PlayerStateBean stateBean : playerSdkInfo.playerSdkStateBeans) {
            if (TextUtils.isEmpty(stateBean.state)) {
                continue;
            }

            if (PRIVATE_STATE_CALL_START_PLAY.equals(stateBean.state)) {
                break;
            }

            if (PRIVATE_STATE_CALL_PREPARE_ASYNC.equals(stateBean.state)) {
                report.preRenderStartTs = stateBean.receiveStateTime;
            } else if ("PREPARED".equals(stateBean.state)) {
                report.preRenderEndTs = stateBean.receiveStateTime;
                break;
            }
        }
    }

    /**
     * Lets executeAsyncInternal build an AsyncMsg only when the work must be posted, not when it
     * runs inline on the worker.
     */
    private interface Callable<T> {
        T call();
    }

    /**
     * Builds the PlayerParams for a play or preload of the model and, as side effects, sets the
     * engine's proxy flag, initialises its buffer control and writes buffer level and start
     * proportion on the engine's player. Returns null for a null engine or model, an empty
     * address, or an address that resolves to an empty URL.
     */
    private static PlayerParams createParams(SinglePlayerFullBean playerBean,
                                             IPlayModel playModel, VivoVideoEngineAsync engine, boolean isPreload, String traceId) {
        if (engine == null || playModel == null || StringUtils.isNullOrEmpty(playModel.address())) {
            return null;
        }
        String url = VideoUtils.getRealPlayUrl(Uri.parse(playModel.address()));
        if (!isPreload) {
            printDLog("startPlay url:" + playModel, engine);
        } else {
            printDLog("prepare Play url:" + playModel, engine);
        }
        // An empty resolved URL is reported to the error listener with code "20000" before
        // returning null.
        if (StringUtils.isNullOrEmpty(url)) {
            if (engine.mErrorListener != null) {
                engine.mErrorListener.onError(engine.mPlayerWrapper,
                        new com.vivo.playengine.engine.listener.ErrorInfo("20000", -1));
            }
            return null;
        }
        String cacheKey = playModel.playVideoUniqId();
        String originId = playModel.videoId();
        PlayerParams params;
        params = new PlayerParams(url);
        params.setContentId(playModel.videoId());
        String shareUrl = playModel.getShareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            BBKLog.i("VivoVideoEngineAsync", "localProxyUrl");
            params.setShareUrl(shareUrl);
        }
        params.setIsPreload(isPreload);
        params.setOpenTrafficStat(true);
        params.setTraceId(traceId);
        // Proxy buffer sizes in bytes: 128 << 10 = 131072 and 512 << 10 = 524288.
        params.setProxyBufferSizeBytes(128 << 10, 512 << 10);
        params.setAppId(playModel.ctx().getModule());
        params.setUseRangeRequest(playModel.useRangeDownload());
        String ua = null;
        if (playModel.extras() != null) {
            ua = playModel.extras().get("User-Agent");
        }
        if (!TextUtils.isEmpty(ua)) {
            params.setUserAgent(ua);
        }
        params.setContinueLoadingCheckIntervalBytes(128 << 10);
        params.setUsePcdn(playModel.isUsePcdn());

        int curPosition = playModel.getCurrentPosition();
        // Resume point in milliseconds when the model carries a position greater than 0; it is
        // also written to the report as the start position.
        if (curPosition > 0) {
            params.setBookmarkPoint(curPosition);
            engine.getReportPlayerBean().startCurrentPosition = curPosition;
        }
        // Images always start at their image position, overriding any bookmark set above.
        if (playModel.isImage()) {
            params.setBookmarkPoint(playModel.getImagePosition());
        }
        // Proxy caching is used only when the model allows caching and the module's proxy is
        // enabled; the choice is also reported as useProxy "1" or "0".
        if (playModel.canCache() && PopcornConfig.getInstance(engine.mPlayContext.getModule()).isProxyEnabled()) {
            printDLog("use proxy cache", engine);
            // With player timeout enabled, preload-timeout retries are off and reads time out
            // after 10 seconds; otherwise reads wait up to Integer.MAX_VALUE ms. Connecting always
            // times out after 3 seconds.
            if (playModel.ctx().isEnablePlayerTimeout()) {
                params.setRetryWhenPreloadTimeOut(false);
                params.setReadTimeoutMillis(10 * 1000);
            } else {
                params.setReadTimeoutMillis(Integer.MAX_VALUE);
            }
            params.setConnectTimeoutMillis(3000);
            engine.mUseProxy = true;
            params.setUseProxyCache(true);
            params.setUseProxyDataSource(engine.mPlayContext.isUseProxyDataSource());
            // 播单usepxroy统计
            playerBean.useProxy = "1";
        } else {
            printDLog("use origin player", engine);
            engine.mUseProxy = false;
            // Direct playback caches media except for addresses starting with "file".
            params.setCacheMedia(!(!TextUtils.isEmpty(playModel.address()) && playModel.address().startsWith("file")));
            playerBean.useProxy = "0";
        }
        boolean disableProxy = playModel.ctx().getPlayRuntimeConfig().disableProxy();
        params.setDisableProxy(disableProxy);

        params.setCacheKey(cacheKey);
        params.setSeedUrl(playModel.seedAddress());
        BBKLog.d("VivoVideoEngineAsync", "play by videoId, count:" + sCount + ",originId:" + originId + ",cachekey:" + cacheKey);
        VivoVideoEngineUtils.addSharedFileDir(playModel);
        params.setUseCustomLoadControl(true);
        //mpd相关
        params.setUseMpdContent(playModel.useMpdContent());
        params.setMpdContent(playModel.getMpdContent());
        params.setDashManifest(playModel.getDashManifest());
        int formatIndex = playModel.getFormatIndex();
        params.setFormatIndex(formatIndex);
        params.setEnableThreadMaxPriority(engine.mPlayContext.isEnableThreadMaxPriority());
        // 播放缓冲区间设置
        Pair<Integer, Integer> waterRange = getWaterBufferRange(playModel, engine);
        // Initialises buffer control for this model with the min and max durations from
        // getWaterBufferRange.
        engine.mBufferControl.init(engine, playModel, waterRange.first, waterRange.second, playModel.videoId());

        // 水位线大小设置
        Pair<Integer, Integer> levelPair = getWaterBufferLevel(playModel, engine);
        // These calls change the shared player even when the params are built for a preload.
        engine.mPlayerImpl.setBufferLevel(levelPair.first, levelPair.second);
        // 播放启动缓冲区比例设置
        Pair<Float, Float> bufferForPlaybackProportion =
                playModel.ctx().getPlayRuntimeConfig().getBufferForPlaybackProportion();
        engine.mPlayerImpl.setBufferForPlaybackProportion(bufferForPlaybackProportion.first,
                bufferForPlaybackProportion.second);

        // 音量均衡优化处理
        if (engine.mEnableOptVolume) {
            try {
                params.setBaseAudioVolume(engine.mBaseAudioVolume);
                String meanVolumeStr = playModel.meanVolume();
                if (!TextUtils.isEmpty(meanVolumeStr)) {
                    // A " dB" suffix is removed before parsing, e.g. "-23.5 dB" becomes -23.5f; a
                    // parse failure is caught and leaves the volume fields after it unset.
                    float meanVolume = Float.parseFloat(meanVolumeStr.replace(" dB", ""));
                    params.setMeanAudioVolume(meanVolume);
                }
                String maxVolumeStr = playModel.maxVolume();
                if (!TextUtils.isEmpty(maxVolumeStr)) {
                    float maxVolume = Float.parseFloat(maxVolumeStr.replace(" dB", ""));
                    params.setMaxAudioVolume(maxVolume);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        printDLog("base volume:" + params.getBaseAudioVolume() + ",mean volume:" + params.getMeanAudioVolume() + ",max volume:" + params.getMaxAudioVolume(), engine);

        return params;
    }

    /**
     * Creates a subscription message and appends it to the AsyncMsg chain, so reads issued through
     * Publishable are ordered after the commands already posted.
     */
    private AsyncMsg createSubScribeAsyncMsg(String subScribe) {
        AsyncMsg asyncMsg = new AsyncMsg(mPrivateTraceId, subScribe);
        if (mLastMsg != null) {
            mLastMsg.setNextMsg(asyncMsg);
        }
        mLastMsg = asyncMsg;
        return asyncMsg;
    }

    /**
     * Creates the effect surface from the shared texture renderer once the real first frame is
     * known, then hooks it into the view; skipped for soft decoding and when the effect cannot
     * open for this video.
     */
    private void createVideoSurface() {

        // 软解流程，不使用surface渲染
        if (mUseSoftDecoder) {
            printDLog("skip createVideoSurface when use SoftDecoder");
            return;
        }

        if (!isEffectIsOpenInternal()) {
            printDLog("skip createVideoSurface when effect close");
            // When the effect switches are on but this video does not qualify, the renderer is
            // still obtained so it is ready later.
            if (isPreloadEffect()) {
                initTextureRender();
            }
            return;
        }

        initTextureRender();
        if (mVideoTextureRenderer != null) {
            // The video surface is created once and kept until releaseInternal releases it; later
            // calls only reuse it.
            if (mVideoSurface == null) {
                mVideoSurface = mVideoTextureRenderer.getVideoSurface();
                if (mFrameCallback != null) {
                    mVideoSurface.setFrameCallback(mFrameCallback);
                }
                printDLog("vivo_update_surface create video surface:" + mVideoSurface);
                handleHookSurface("start");
            }
        }
    }


    /**
     * Runs the task on the worker, posting it as a state-tagged AsyncMsg when called from another
     * thread.
     */
    private void executeAsync(CancelableRunnable cancelableRunnable, final String tag) {
        executeAsyncInternal(cancelableRunnable, () -> {
            return createAsyncMsg(cancelableRunnable, tag);
        });
    }

    /**
     * Posts the release message, then clears the chain tail so messages sent after release are not
     * linked behind it.
     */
    private void executeAsyncEnd(CancelableRunnable cancelableRunnable) {
        executeAsyncInternal(cancelableRunnable, () -> {
            return createEndAsyncMsg(cancelableRunnable);
        });
        mLastMsg = null;
    }

    /**
     * Runs the task inline when already on the worker looper; otherwise creates the message, links
     * it after the previous one and sends it, which keeps commands in call order.
     */
    private void executeAsyncInternal(Runnable cancelableRunnable, Callable<AsyncMsg> asyncMsgCallable) {
        if (Looper.myLooper() == mPlayContext.getAsyncHandler().getLooper()) {
            cancelableRunnable.run();
        } else {
            AsyncMsg asyncMsg = asyncMsgCallable.call();
            if (mLastMsg != null) {
                mLastMsg.setNextMsg(asyncMsg);
            }
            mLastMsg = asyncMsg;
            mPlayContext.getAsyncHandler().sendMessage(
                    asyncMsg.createMessage(mPlayContext.getAsyncHandler()));

        }
    }

    private void executeAsyncStart(CancelableRunnable cancelableRunnable) {
        executeAsyncInternal(cancelableRunnable, () -> {
            return createStartAsyncMsg(cancelableRunnable);
        });
    }

    /**
     * Runs the task on the UI thread through ThreadUtils; used for every listener and report
     * callback.
     */
    private void executeOnUIThread(Runnable runnable) {
        ThreadUtils.runOnUIThread(runnable);
    }

    /**
     * Installs a one-shot message printer on the main looper: the looper prints before dispatching
     * its next message, so the task runs at the start of that dispatch rather than behind queued
     * messages. Any printer already set on the main looper is replaced and then removed.
     */
    private void executeOnUIThreadEarliest(final Runnable runnable, final String source) {
        Looper.getMainLooper().setMessageLogging(new LogPrinter(4, "VivoVideoEngineAsync") {

            boolean hasRun = false;

            @Override
            public void println(String x) {
                try {
                    // Detaches first so the printer fires for one message only, even if the task
                    // throws.
                    Looper.getMainLooper().setMessageLogging(null);
                    // Off the main thread the task is dropped with a log and never runs.
                    if (!ThreadUtils.isMainThread()) {
                        BBKLog.d("VivoVideoEngineAsync", "adjust_notify_sequence: not ui thread - " + source);
                        return;
                    }
                    if (!hasRun) {
                        BBKLog.d("VivoVideoEngineAsync", "adjust_notify_sequence: executeOnUIThread excuse - " + source);
                        runnable.run();
                        // Forwards the looper line to LogPrinter, which logs it at priority 4.
                        super.println(x);
                    } else {
                        BBKLog.d("VivoVideoEngineAsync", "adjust_notify_sequence: not run twice - " + source);
                    }
                } catch (Exception e) {
                    BBKLog.printStackTrace(e);
                    BBKLog.d("VivoVideoEngineAsync", "println: err - " + e.getMessage());
                }
                // Set after the first call, so a second println that still reaches this printer
                // does not run the task again.
                hasRun = true;
            }
        });
    }

    /**
     * Fills the new-style full-play report from the old-style bean, engine fields, player media
     * info, cache and network state; endTs is the time taken by handleNewReportBean.
     */
    private void fillNewReportBean(VivoEngineReportBean bean,SinglePlayerFullBean beanSrc, long endTs) {

        bean.releaseTs = String.valueOf(System.currentTimeMillis());
        buildPreRenderInfo(bean,beanSrc);

        bean.contentId = beanSrc.contentId;
        // A first render time above 0 means the video actually rendered; this decides isPlay and
        // the leave reason below.
        bean.isPlay = beanSrc.firstRenderTime > 0;
        bean.isExit = beanSrc.isExit;
        bean.sceneFunction = SceneUtil.getInstance().getFunctionConfig();
        bean.sceneAB = SceneUtil.getInstance().getABConfig();
        bean.sceneType = beanSrc.sceneType;
        bean.sceneTime = beanSrc.sceneTime;
        bean.wifiStrength = beanSrc.wifiStrength;
        ProxySettings proxySettings = PlayerService.get(mPlayerImpl.appId()).settings().getSettings();
        // Extra-WiFi flags from the proxy settings and the device: global switch, per-setting
        // switch and hardware support, each reported as 1 or 0.
        bean.doubleWiFiSwitch = proxySettings.isUseExtWiFiGlobal() ? 1 : 0;
        bean.doubleWiFiAB = proxySettings.isUseExtWiFi() ? 1 : 0;
        bean.doubleWiFi = ExtWiFiSocketFactory.isSupportDoubleWiFi(PlayContext.getAppCtx()) ? 1 : 0;

        if (mPlayerImpl != null) {
            beanSrc.cFps = (int) mPlayerImpl.getVideoFrameRate();
        }

        // Render cost from the bean; when the engine's own cost is smaller and positive it wins.
        // Example: bean 3000 ms, engine 1200 ms gives 1200.
        long firstRenderCostTime = beanSrc.firstRenderTime - beanSrc.firstStartPlayTime;
        printDLog("report firstRenderCostTime : " + firstRenderCostTime);

        long oldFirstRenderCostTime = mFirstRenderTime - mFirstStartPlayTime;
        if (firstRenderCostTime > oldFirstRenderCostTime && oldFirstRenderCostTime > 0) {
            firstRenderCostTime = oldFirstRenderCostTime;
            printDLog("report firstRenderCostTime use new value : " + firstRenderCostTime);
        }
        bean.firstRenderCostTime = firstRenderCostTime;

        if (mVivoPlayerView != null && mVivoPlayerView.get() instanceof UnitedPlayerView) {

            if (beanSrc.cFps != 0) {
                // Played seconds from rendered frames: 900 frames at 30 fps gives 30; skipped when
                // fps is 0.
                bean.playDuration = ((UnitedPlayerView) (mVivoPlayerView.get())).getFrameCount() / beanSrc.cFps;
            }
        }
        bean.videoFormat = beanSrc.cVideoFormat;
        // The shorter side picks the label: 1280x720 has 720, which falls in 600 to 899, so
        // "720p"; 1920x1080 has 1080, in 900 to 1563, so "1080p". A zero side gives an empty
        // label.
        if (beanSrc.cWidth != 0 && beanSrc.cHeight != 0) {
            int resoution = Math.min(beanSrc.cWidth, beanSrc.cHeight);
            if (resoution < 360) {
                bean.resolution = "<360p";
            } else if (resoution >= 360 && resoution < 420) {
                bean.resolution = "360p";
            } else if (resoution >= 420 && resoution < 600) {
                bean.resolution = "480p";
            } else if (resoution >= 600 && resoution < 900) {
                bean.resolution = "720p";
            } else if (resoution >= 900 && resoution < 1564) {
                bean.resolution = "1080p";
            } else if (resoution >= 1564 && resoution < 3072) {
                bean.resolution = "2K";
            } else if (resoution >= 3072 && resoution < 6144) {
                bean.resolution = "4K";
            } else if (resoution >= 6144 && resoution < 8192) {
                bean.resolution = "8K";
            } else if (resoution >= 8192) {
                bean.resolution = ">8K";
            } else {
                bean.resolution = "";
            }
        } else {
            bean.resolution = "";
        }
        bean.bitrate = beanSrc.cBitrate;
        bean.width = beanSrc.cWidth;
        bean.height = beanSrc.cHeight;
        bean.frame = beanSrc.cFps;
        bean.startPosition = beanSrc.startCurrentPosition;
        bean.useProxy = mUseProxy;
        if (mCurBean != null) {
            bean.listPos = PreLoadErrorManager.getInstance().getValue("position", mCurBean.uuid());
            bean.prerenderAddError = PreLoadErrorManager.getInstance().getValue("prerender_error", mCurBean.uuid());
            bean.proxyAddTaskError = PreLoadErrorManager.getInstance().getValue("proxy_error", mCurBean.uuid());
            bean.preRenderCallTs = PreLoadErrorManager.getInstance().getValue("prerender_timestamp", mCurBean.uuid());
        }
        if (mPlayerImpl != null) {
            if (!TextUtils.isEmpty(mPlayerImpl.appId())) {
                bean.totalCache = SystemUtils.getLocalProxyTotalSizeMB(PlayerService.get(mPlayerImpl.appId()).settings().getCacheConfig().getCacheFile());
            }
        }

        // 0 or 1 for direct start without or with at least 819200 cached bytes at open, 2 or 3 for
        // the same with a prepared player swap.
        bean.preloadType = (mCacheSizeWhenOpen >= 819200L) ? (mUsePlayerSwap ? 3 : 1) : (mUsePlayerSwap ? 2 : 0);
        bean.isHard = true;
        bean.cacheSize = mCacheSizeWhenOpen;
        bean.localSize = mCacheFileSizeWhenOpen;
        // The segment list is reported only when cache size and local file size differ and the
        // file size is positive.
        if (mCacheSizeWhenOpen != mCacheFileSizeWhenOpen && mCacheFileSizeWhenOpen > 0) {
            bean.cacheSegment = mCacheSegmentWhenOpen;
        }
        if (mPlayerImpl != null) {
            // Maps the player type to 1 to 4 for MEDIA_PLAYER_ORI, MEDIA_PLAYER, EXO_PLAYER and
            // IJK_PLAYER, 0 for others or no player.
            bean.playerType = 0;
            if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER_ORI) {
                bean.playerType = 1;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
                bean.playerType = 2;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
                bean.playerType = 3;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.IJK_PLAYER) {
                bean.playerType = 4;
            }
        } else {
            bean.playerType = 0;
        }
        bean.startPlayTime = mFirstStartPlayTime;
        bean.firstRenderTs = mFirstRenderTime;
        bean.preparedTs = mFirstRenderTime;

        bean.endTs = endTs;
        bean.faileInfo = JsonUtils.encode(bean.failList);
        bean.stateList = JsonUtils.encode(beanSrc.playerSdkStateBeans);
        if (!TextUtils.isEmpty(bean.stateList)) {
            // Case where play was called after the frame had already rendered (a pre-rendered
            // start): the cost is taken from the first STARTED state instead. Example: start at
            // 5000, first STARTED at 5300 gives 300; otherwise the cost is set to 1.
            if (bean.stateList.contains("RENDER_STARTED") && (beanSrc.firstStartPlayTime > beanSrc.firstRenderTime)
                    && beanSrc.firstRenderTime > 0) {
                long firstRenderTime = 0;
                for (int i = 0; i < beanSrc.playerSdkStateBeans.size(); ++i) {
                    PlayerStateBean stateBean = beanSrc.playerSdkStateBeans.get(i);
                    if ("STARTED".equals(stateBean.state)) {
                        firstRenderTime = Long.parseLong(stateBean.receiveStateTime);
                        break;
                    }
                }

                if (firstRenderTime > 0 && beanSrc.firstStartPlayTime > 0 && firstRenderTime > beanSrc.firstStartPlayTime) {
                    bean.firstRenderCostTime = firstRenderTime - beanSrc.firstStartPlayTime;
                    printDLog("report firstRenderCostTime new : " + bean.firstRenderCostTime);
                } else {
                    bean.firstRenderCostTime = 1;
                }
            }
        }


        if (mPlayerSdkReportBean.playerSdkAVBean != null) {
            mPlayerSdkReportBean.playerSdkAVBean.userCallStartPlay = String.valueOf(bean.startPlayTime);
        }

        bean.avInfo = JsonUtils.encode(mPlayerSdkReportBean.playerSdkAVBean);
        //更新FirstRenderCostTime...
        long updateRenderCostTime = bean.firstRenderCostTime;
        if (mCurBean != null) {
            // Corrects outliers with getRealCostTime; the uncorrected value is kept below as
            // originalCost.
            bean.firstRenderCostTime = getRealCostTime(mCurBean, updateRenderCostTime, beanSrc.playerSdkStateBeans);
            PlayerSdkReport.getInstance().onReport(mCurBean.videoId());
            // Parses the pre-render speed stored for this bean's uuid; a value that does not parse
            // throws out of this method.
            mPlayerSdkReportBean.netSpeedBean.prerenderSpeed = Float.parseFloat(
                    PreLoadErrorManager.getInstance().getValue("prerender_speed", mCurBean.uuid()));
        }

        bean.netInfo = JsonUtils.encode(mPlayerSdkReportBean.netSpeedBean);
        JSONObject netObj = NetworkQualityExtensionImpl.getInstance().getNetEnvironmentParams();
        if (netObj != null) {
            bean.location = netObj.optString("clientIP");
            bean.operator = netObj.optString("operatorName");
        }

        CacheSlidingWindow.CacheResource tempCache = mCurBean;
        if (tempCache != null) {
            String url = tempCache.address();
            if (!TextUtils.isEmpty(url)) {
                bean.playUrl = url;
            }
        }

        CachePositionRecorder.BufferItem bufferItem = CachePositionRecorder.getInstance().getBufferItem(bean.playUrl);
        if (bufferItem != null) {
            bean.bufferSize = bufferItem.position;
            bean.startBufferName = bufferItem.startName;
            bean.endBufferName = bufferItem.endName;
            bean.switchSize = bufferItem.switchPosition;
            // The buffer record for the URL is kept on an exit report so the final report on
            // release can still read it.
            if (!beanSrc.isExit) {
                CachePositionRecorder.getInstance().clearBufferItem(bean.playUrl);
            }
        }
        bean.catonCountOfNoSeekPerSecond = beanSrc.catonCountNoSeek1s;
        bean.catonTimeOfNoSeekPerSecond = beanSrc.catonTimeNoSeek1s;
        bean.catonCountOfReplayPerSecond = beanSrc.catonCountReplay1s;
        bean.catonTimeOfReplayPerSecond = beanSrc.catonTimeReplay1s;
        bean.catonCountOfSeekPerSecond = beanSrc.catonCountSeek1s;
        bean.catonTimeOfSeekPerSecond = beanSrc.catonTimeSeek1s;
        bean.catonTimePerSecond = beanSrc.catonTime1s;
        bean.catonCountPerSecond = beanSrc.catonCount1s;
        bean.catonTime = beanSrc.catonTime;
        bean.catonCount = beanSrc.catonCount;
        // Time spent in playing states, computed from the encoded state list by getPlayTime.
        bean.playTime = getPlayTime(bean.stateList);
        bean.cpuInfo = SystemUtils.calcCpuUsage();

        //------------------缓冲控制--------------------------------
        if (mPlayContext != null && mCurBean != null) {
            bean.cacheControlType = mPlayContext.getCacheControlType();
            bean.memInfo = SystemUtils.getCurrentMemory(mPlayContext.enableMemInfoRange());
            bean.bufferRate = mCurBean.bufferRate();
            bean.cacheRate = mCurBean.cacheRate();
            bean.cacheCount = PreCacheStrategy.getCacheSize(mPlayContext.getModule());
            bean.dynamicBuffer = BufferControl.isDynamicBuffer(mCurBean);
        }
        //----------------------------------------------------------

        if (mPlayerImpl != null) {
            VideoSizeInfo videoSizeInfo = mPlayerImpl.getVideoSizeInfo();
            if (null != videoSizeInfo) {
                bean.sar = videoSizeInfo.pixelWidthHeightRatio;
                bean.degree = videoSizeInfo.unappliedRotationDegrees;
            }

            VivoPlayerView playerView = getVivoPlayerView();
            if (playerView != null && playerView instanceof UnitedPlayerView) {
                UnitedPlayerView uv = (UnitedPlayerView) playerView;
                if (uv.getHookSurfaceView() != null) {
                    if (uv.getHookSurfaceView() instanceof TextureView) {
                        bean.surfaceType = 2;
                    } else if (uv.getHookSurfaceView() instanceof SurfaceView) {
                        bean.surfaceType = 1;
                    } else {
                        bean.surfaceType = 0;
                    }
                }
            }
            CacheSlidingWindow.CacheResource temp = mCurBean;
            if (temp != null){
                // Fixed preload when the bean asks for it or any of duration, preload duration or
                // bitrate is 0 or less; dynamic otherwise.
                if (temp.useFixedCacheSize() || mCurBean.getVideoDurationSeconds() <= 0 || mCurBean.getPreloadDurationSeconds() <= 0 || mCurBean.getBitrateKbps() <= 0){
                    //固定预加载大小
                    bean.preloadPattern = 1;
                } else {
                    //动态预加载大小
                    bean.preloadPattern = 2;
                }
                bean.preloadDuration = mCurBean.getPreloadDurationSeconds();
                bean.preloadSize = PreloadSizeRecorder.getInstance().get(mCurBean.address());
            }



            bean.bufferPosition = mPlayerImpl.getBufferedPosition();
            bean.endPosition = mPlayerImpl.getCurrentPosition();
            bean.videoTime = mPlayerImpl.getDuration();
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUniqId = mCurBean.playVideoUniqId();
                bean.downloadSize = VivoVideoEngineUtils.getCacheSize(PlayContext.getCtxByModule(mPlayerImpl.appId()).getVideoProxyCacheManager(), videoUniqId);
            }

            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUniqId = mCurBean.playVideoUniqId();
                try {
                    bean.addExtra("pcdn_flow_info", Arrays.toString(PCdnSdkManager.getInstance().getFlowInfo(videoUniqId)));
                    boolean usePCdn = PCdnSdkManager.getInstance().isUsePCdn(mPlayContext.getModule());
                    bean.addExtra("pcdn_mode", String.valueOf(usePCdn ? 2 : 0));
                    bean.addExtra("pcdn_provider", mPlayContext.getPcdnProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            CacheSlidingWindow.CacheResource seedCache = mCurBean;
            if (seedCache != null) {
                String seedUrl = seedCache.seedAddress();
                if (!TextUtils.isEmpty(seedUrl)) {
                    try {
                        bean.addExtra("seedUrl", seedUrl);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                if (mCurBean != null) {
                    Pair<Integer, Integer> waterBufferRange = getWaterBufferRange(mCurBean, this);
                    Pair<Integer, Integer> waterBufferLevel = getWaterBufferLevel(mCurBean, this);
                    BBKLog.i("VivoVideoEngineAsync", "[ai_player] predict report , buffer range : " + waterBufferRange);
                    BBKLog.i("VivoVideoEngineAsync", "[ai_player] predict report , buffer level : " + waterBufferLevel);
                    bean.addExtra("water_buffer_range", waterBufferRange.first + "," + waterBufferRange.second);
                    bean.addExtra("water_buffer_level", waterBufferLevel.first + "," + waterBufferLevel.second);


                    Object originalCacheSize = PlayerSdkReport.getInstance().originalCacheSizes.get(mCurBean.videoId());
                    bean.addExtra("original_cache_size", originalCacheSize);
                    Object durationSeconds = PlayerSdkReport.getInstance().durationSeconds.get(mCurBean.videoId());
                    bean.addExtra("duration_seconds", durationSeconds);
                }
                bean.addExtra("preload_download_count", DownloadCacheCenter.getDownloadCount(true));
                bean.addExtra("originalCost", updateRenderCostTime);
                bean.addExtra("SoftDecoder", mUseSoftDecoder);
                // Rendered frames per second of play time: 900 frames over 30000 ms gives 30; 0
                // when there is no play time.
                bean.addExtra("mRunningFps", bean.playTime == 0 ? 0 : (int) (mTotalFrame / (float) bean.playTime * 1000));
                bean.addExtra("isEffectOpen", mEffectIsOpen);
                if (mPlayContext != null) {
                    bean.addExtra("netIdleCacheLevel", mPlayContext.getNetIdleCacheLevel());
                }
                if (!mEffectIsOpen) {
                    bean.addExtra("effectCloseReason", mEffectCloseReason);
                }
                BBKLog.d("VivoVideoEngineAsync", "effect_close_reason:" + mEffectCloseReason + ",v_codec_reuse:" + mVideoCodecReused + ",mVideoCodecReusedDiscardReason:" + mVideoCodecReusedDiscardReason);
                bean.addExtra("v_codec_reuse", mVideoCodecReused);
                bean.addExtra("a_codec_reuse", mAudioCodecReused);
                if (mCurBean instanceof IPlayerContextProvider && ((IPlayerContextProvider) mCurBean).ctx() != null) {
                    bean.addExtra("list_cnt", mCurBean.ctx().getPreloadWhenIdleHandler().getListLength());
                    List<PreloadWhenIdle.IdleCacheItem> idleList = mCurBean.ctx().getPreloadWhenIdleHandler().getIdleCacheInfo(mCurBean.videoId());
                    if (idleList != null && !idleList.isEmpty()) {
                        // Joins idle-cache positions with commas and drops the trailing one:
                        // positions 3 and 5 give "3,5".
                        int idleLength = idleList.size();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < idleLength; i++) {
                            builder.append(idleList.get(i).pos);
                            builder.append(",");
                        }
                        if (builder.length() > 1) {
                            String idleStr = builder.substring(0,builder.length()-1);
                            StringBuilder resList = new StringBuilder(idleStr);
                            bean.addExtra("idle_cnt", idleLength);
                            bean.addExtra("idle_list", resList.toString());
                        }
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            // Parses the player's media info JSON; any missing key stops parsing there and is
            // caught, so fields after it keep earlier values.
            String mediaInfo = mPlayerImpl.getMediaInfo();
            if (!TextUtils.isEmpty(mediaInfo)) {
                try {
                    BBKLog.i("VivoVideoEngineAsync", "getMediaInfo: " + mediaInfo);
                    JSONObject jsonObject = new JSONObject(mediaInfo);

                    bean.moovSize = jsonObject.getLong("moov_size");
                    bean.moovPosition = jsonObject.getLong("moov_pos");
                    bean.fileSize = jsonObject.getLong("file_size");
                    bean.videoFormat = jsonObject.getString("format");
                    bean.sBitrate = String.valueOf(jsonObject.getInt("rate"));
                    if (jsonObject.has("video_track")) {
                        JSONArray videoArray = jsonObject.getJSONArray("video_track");
                        // Only the first video and first audio track are reported; durations are
                        // divided by 1000.
                        JSONObject videoObj = videoArray.getJSONObject(0);

                        bean.vidoeDuration = videoObj.getLong("duration") / 1000;
                        bean.frame = videoObj.getInt("fps");
                        bean.sFrame = String.valueOf(bean.frame);
                        bean.codec = videoObj.getString("mime_type");
                        bean.width = videoObj.getInt("width");
                        bean.height = videoObj.getInt("height");
                        bean.firstVideoOffset = videoObj.getInt("first_offset");
                        bean.endVideoOffset = videoObj.getInt("end_offset");
                        bean.firstVideoPts = String.valueOf(videoObj.getInt("first_pts"));
                    }

                    if (jsonObject.has("audio_track")) {
                        JSONArray audioArray = jsonObject.getJSONArray("audio_track");
                        JSONObject audioObj = audioArray.getJSONObject(0);

                        bean.audioMimeType = audioObj.getString("mime_type");
                        bean.audioDuration = audioObj.getLong("duration") / 1000;
                        bean.firstAudioOffset = audioObj.getLong("first_offset");
                        bean.endAudioOffset = audioObj.getLong("end_offset");
                        bean.firstAudioPts = String.valueOf(audioObj.getLong("first_pts"));
                        bean.audioSampleRate = String.valueOf(audioObj.getLong("sample_rate"));
                        bean.audioChannelCount = String.valueOf(audioObj.getInt("channel_count"));
                    }

                    if (bean.fileSize > 0 && bean.videoTime > 0 && bean.isPlay) {
                        // With moov_pos 1, played bytes are the moov box plus the played share of
                        // the rest: file 10 MB, moov 1 MB, at 30 s of 60 s gives 1 + 9 * 0.5 = 5.5
                        // MB. fmp4 uses the plain share of the file.
                        if (bean.moovPosition == 1) {
                            bean.playedSize = bean.moovSize + (int) ((bean.fileSize - bean.moovSize) * ((float) bean.endPosition / bean.videoTime));
                        } else if ("fmp4".equals(bean.getVideoFormat())) {
                            bean.playedSize = (long) (bean.fileSize * ((float) bean.endPosition / bean.videoTime));
                        }
                    }

                    // Without a known download size, it is estimated the same way from the
                    // buffered position and capped at the file size.
                    if (bean.downloadSize <= 0 && bean.videoTime > 0 && bean.moovPosition == 1) {
                        bean.downloadSize = bean.moovSize + (int) ((bean.fileSize - bean.moovSize) * ((float) bean.bufferPosition / bean.videoTime));
                        if (bean.downloadSize > bean.fileSize) {
                            bean.downloadSize = bean.fileSize;
                        }
                    }

                    // A completed play without any seek counts the whole file as both played and
                    // downloaded.
                    if (!TextUtils.isEmpty(bean.stateList) && bean.stateList.contains("PLAYBACK_COMPLETED")
                            && !bean.stateList.contains("CALL_SEEK_TO")) {
                        bean.playedSize = bean.fileSize;
                        bean.downloadSize = bean.playedSize;
                    }

                    copyProxyInfo(bean, mPlayContext.getProxyInfo(bean.contentId));
                    VivoVideoEngine.calcBitrate(bean);
                    PlayDataProfiler.profile(bean);
                } catch (Exception e) {
                    BBKLog.i("VivoVideoEngineAsync", "getMediaInfo err: " + e.getMessage());
                }
            } else {
                BBKLog.i("VivoVideoEngineAsync", "getMediaInfo null");
            }
        }

        if (mPlayContext != null) {
            copyProxyInfo(bean, mPlayContext.getProxyInfo(bean.contentId));
        }
        if (mPlayerImpl != null) {
            mPlayerImpl.appId();
        }

        bean.surfaceError = ExceptionChecker.parseSurfaceError(bean);

        //最终还原离开原因...
        int leaveReason = mLeaveReason;
        // When nothing rendered, the leave reason is derived from the AV timing bean instead of
        // the last engine reason.
        if (!bean.isPlay) {
            leaveReason = VivoVideoEngine.parseLeaveResonWhenNoPlay(mPlayerSdkReportBean.playerSdkAVBean);
        }

        try {
            bean.addExtra("leave_reason", leaveReason);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        printDLog("leave_reason:" + leaveReason);

        VivoVideoEngine.calcBitrate(bean);
        VivoVideoEngine.printPreloadInfo(this, mCurBean, bean);
    }

    /**
     * Parses a millisecond timestamp string; empty or malformed input gives 0, so missing stages
     * show up as 0 in print.
     */
    private static long getTs(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns a random value from 100 to 199 times 1024, i.e. 102400 to 203776, passed as the
     * buffering update on PREPARING and BUFFERING_START.
     */
    private long getBufferSpeedByte() {
        final int baseSpeed = 100;
        final int offsetSpeed = 100;
        final int kbSize = 1024;
        return (new Random()
                .nextInt(offsetSpeed) + baseSpeed) * kbSize;
    }

    /**
     * Fills the old-style bean with content id, trace id and time since first start, plus caton
     * totals from the player's buffer history between the first render (or corrected start) and
     * now.
     */
    private void fillOldReportBean(SinglePlayerFullBean reportBean) {
        if (mCurBean != null) {
            reportBean.contentId = mCurBean.videoId();
        }

        reportBean.traceId = TextUtils.isEmpty(mPrivateTraceId) ? "null" : mPrivateTraceId;

        //leave reason
        reportBean.isExit = false;

        reportBean.leaveDuration = System.currentTimeMillis() - mFirstStartPlayTime;

        if (mPlayerImpl != null && mPlayerImpl.getLoadingInfo() != null
                && mPlayerImpl.getLoadingInfo().getBufferInfo() != null) {
            long firestTime = mFirstRenderTime;
            // With carton correction 1 the window starts at the later of first start and first
            // render, e.g. start 2000 and render 1500 gives 2000.
            if (mPlayContext != null && mPlayContext.CorrectCarton() == 1) {
                firestTime = mFirstStartPlayTime <= mFirstRenderTime ? mFirstRenderTime : mFirstStartPlayTime;//only for correct carton stutter time
                BBKLog.d("VivoVideoEngineAsync", "correct carton , mFirstStartPlayTime : " + mFirstStartPlayTime + " , mFirstRenderTime : " + mFirstRenderTime);
            }
            BufferInfo buffInfo = new BufferInfo(mPlayerImpl.getLoadingInfo().getBufferInfo(), firestTime, System.currentTimeMillis()); //卡顿统计
            BufferInfo.ReportInfo buffReportinfo = buffInfo.mReportInfo;
            reportBean.catonTime = (int) buffReportinfo.mTotalCatonTime;
            reportBean.catonCount = (int) buffReportinfo.mTotalCatonCount;
            reportBean.catonTime1s = (int) buffReportinfo.mCatonTime;
            reportBean.catonCount1s = (int) buffReportinfo.mCatonCount;
            reportBean.catonCountSeek1s = (int) buffReportinfo.mSeekCatonCount;
            reportBean.catonTimeSeek1s = (int) buffReportinfo.mSeekCatonTime;
            reportBean.catonCountNoSeek1s = (int) buffReportinfo.mNoSeekCatonCount;
            reportBean.catonTimeNoSeek1s = (int) buffReportinfo.mNoSeekCatonTime;
            reportBean.catonCountReplay1s = (int) buffReportinfo.mReplayCatonCount;
            reportBean.catonTimeReplay1s = (int) buffReportinfo.mReplayCatonTime;
        }
    }

    /**
     * Returns 0 when the super-resolution or HDR effect can open, otherwise the number of the
     * first check that fails, from 1 to 7; the order matters because only the first failure is
     * reported.
     */
    private int getEffectCloseReason(int width, int height) {
        if (!VideoTextureRenderer.isSrAlgSupported()) {
            // SR algorithm not supported by the device
            return 1;
        } else if (mCurBean == null || !isClientSupportSr()) {
            // client does not support SR
            return 2;
        } else if (width <= 0 || height <= 0) {
            // 非法宽高
            return 3;
        } else if (!(VideoSurfaceTexture.isSrEnable() | VideoSurfaceTexture.isHDREnable())) {//sr/hdr开关是否打开
            // SR/HDR开关未打开
            return 4;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 安卓版本号不满足
            return 5;
        } else if (!VideoSurfaceTexture.isSupportSr(width, height)) {
            // 该宽高的视频不适合做SR
            return 6;
        } else if (mVideoSurface == null) {
            return 7;
        }
        return 0;
    }

    /**
     * Uses the player's own "timestamp" from the info map when given, so stage times match player
     * time; otherwise the current time.
     */
    private String getStartPlayEventTimestamp(Map<String, String> map) {
        if (map != null) {
            if (map.containsKey("timestamp")) {
                return map.get("timestamp");
            }
        }

        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Once the real first frame is known, routes the view to render into the effect surface and
     * sends the view's original surface to the effect as its output; then refreshes the effect
     * state.
     */
    private void handleHookSurface(String source) {
        if (!mHasRealFirstFrame) {
            return;
        }

        Surface consumerSurface = mSurfaceHolder;
        final VideoSurface hookSurface = mVideoSurface;
        if (hookSurface != null//1.hook场景
                && consumerSurface != null//2.正在实际播放时
                && hookSurface != consumerSurface//4.避免重复操作
        ) {
            if (mVivoPlayerView != null && mVivoPlayerView.get() != null) {
                View surfaceview = mVivoPlayerView.get().surfaceView;
                if (surfaceview != null) {
                    // The view now draws through the effect surface, and for a TextureView its
                    // SurfaceTexture is wrapped and passed to setSurfaceHook so the effect renders
                    // into it.
                    mVivoPlayerView.get().setSurface(mVideoSurface);

                    if (surfaceview instanceof TextureView) {
                        TextureView textureView = (TextureView) surfaceview;
                        SurfaceTexture texture = textureView.getSurfaceTexture();
                        setSurfaceHook(new Surface(texture), source);
                        printDLog("vivo_update_surface set surface, texture:" + texture);
                    }

                }
            }

        }
        setEffectIsOpen();
    }

    /**
     * Parses a long, returning 0 for null or malformed input; getRealCostTime relies on this for
     * missing timestamps.
     */
    public static long getLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * The lifecycle listener's answer overrides the context's flow-control setting when it is not
     * null.
     */
    private boolean getFlowControlState() {
        if((mLifeCycleListener != null) && (mLifeCycleListener.isFlowControl() != null)) {
            return mLifeCycleListener.isFlowControl();
        }

        return mPlayContext.flowControlState();
    }

    /**
     * get the buffer range play url
     *
     * @param bean
     * @param player
     * @return two entity buffer duratio(ms) range: 1st--min duration(ms), 2st--max
     * duration(ms)
     */
    private static Pair<Integer, Integer> getWaterBufferRange(IPlayModel bean, IRealPlayer player) {
        // A per-module strategy's range wins over the runtime config; without a bean, player or
        // bean context the range is 30 to 33 seconds.
        if (bean != null && player != null && bean.ctx() != null) {
            CacheStrategy cacheStrategy = StrategyManager.getInstance().getStrategy(bean.ctx().getModule());
            if (cacheStrategy != null && cacheStrategy.getBufferRange() != null) {
                BBKLog.i("VivoVideoEngineAsync", "[ai_player] predict cache strategy , buffer range : " + cacheStrategy.getBufferRange());
                int minDuration = cacheStrategy.getBufferRange().getLower();
                int maxDuration = cacheStrategy.getBufferRange().getUpper();
                return new Pair<>(minDuration, maxDuration);
            }
            return bean.ctx().getPlayRuntimeConfig().getWaterBufferRange(bean, player);
        }

        return new Pair<>(30*1000, 33*1000);
    }

    /**
     * get the effect buffer duration range
     *
     * @param bean
     * @param player
     * @return two entity buffer duration range: 1st--min duration(ms), 2st--max
     * duration(ms)
     */
    private static Pair<Integer, Integer> getWaterBufferLevel(IPlayModel bean, IRealPlayer player) {
        if (bean != null && player != null && bean.ctx() != null) {
            // A per-module strategy's level wins over the runtime config; without a bean, player
            // or bean context the level is 5 to 10 seconds.
            CacheStrategy cacheStrategy = StrategyManager.getInstance().getStrategy(bean.ctx().getModule());
            if (cacheStrategy != null && cacheStrategy.getBufferLevel() != null) {
                BBKLog.i("VivoVideoEngineAsync", "[ai_player] predict cache strategy , buffer level : " + cacheStrategy.getBufferLevel());
                int minDuration = cacheStrategy.getBufferLevel().getLower();
                int maxDuration = cacheStrategy.getBufferLevel().getUpper();
                return new Pair<>(minDuration, maxDuration);
            }
            return bean.ctx().getPlayRuntimeConfig().getWaterBufferLevel(bean, player);
        }

        return new Pair<>(5*1000, 10*1000);
    }

    /**
     * Sums playing intervals in the state JSON: STARTED or RENDER_STARTED opens one, PAUSED,
     * BUFFERING_START, ERROR or CALL_RESET closes it, and the last entry closes any open interval
     * whatever its state. Example: STARTED@1000, PAUSED@4000, STARTED@5000, COMPLETED@7000 gives
     * 3000 + 2000 = 5000. Malformed JSON returns the sum so far.
     */
    private static long getPlayTime(String state_json) {
        if(TextUtils.isEmpty(state_json)) {
            return 0;
        }

        long play_time = 0;
        long play_start = 0;
        boolean playing = false;
        boolean existPlay = false;

        try {
            JSONArray param = new JSONArray(state_json);

            int len = param.length();
            for (int i = 0; i < len; i++) {
                JSONObject state = (JSONObject) param.get(i);
                long state_t = state.getLong("state_t");
                String state_s = state.getString("state");

                if (i < len - 1) {
                    if (isPlayingState(state_s) && playing == false) {
                        playing = true;
                        existPlay = true;
                        play_start = state_t;//playing state maybe multi emited
                    } else if (isPauseState(state_s)) {
                        if (play_start > 0 && playing) {
                            play_time = play_time + (state_t - play_start);
                        }
                        playing = false;
                        play_start = 0;//pause state maybe multi emitted
                    }
                } else if (i == len - 1) {
                    if (playing == true) {
                        play_time = play_time + (state_t - play_start);//最后一次pause需要算入play_time
                    }
                }
            }

            if (!existPlay) {
                play_time = 0;
            }

        } catch (Exception e) {
            BBKLog.w("VivoVideoEngineAsync","to json error: " + e.getMessage());
        }

        BBKLog.i("VivoVideoEngineAsync", "playTime: " + play_time);
        return play_time;
    }

    /**
     * Snapshots whether the hook TextureView is attached and its SurfaceTexture, as JSON for state
     * records; other views give "{}".
     */
    private String getPlayerViewState() {
        JSONObject json = new JSONObject();

        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView instanceof UnitedPlayerView) {
            UnitedPlayerView unitedPlayerView = (UnitedPlayerView) playerView;
            if (unitedPlayerView.getHookSurfaceView() instanceof TextureView) {
                TextureView textureView = (TextureView) unitedPlayerView.getHookSurfaceView();
                try {
                    json.put("textview_is_attached", textureView.isAttachedToWindow());
                    json.put("textview_surface", textureView.getSurfaceTexture() == null ? "null" : textureView.getSurfaceTexture());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return json.toString();
    }

    /**
     * Corrects an implausible first-render cost using the state log; a cost already in (0, 5000]
     * ms, a context without the check, or fewer than two states return the cost unchanged. The
     * first matching rule below returns and is also recorded in CostTimeReporter.
     */
    public static long getRealCostTime(IPlayModel videoBean, long costTime, List<PlayerStateBean> playerStateBeans) {
        if (videoBean == null || videoBean.ctx() == null) {
            return costTime;
        }

        if (!videoBean.ctx().checkRealCostTime()) {
            return costTime;
        }

        if (costTime > 0 && costTime <= 5000) {
            return costTime;
        }

        if (playerStateBeans == null || playerStateBeans.size() < 2) {
            return costTime;
        }

        BBKLog.i("VivoVideoEngineAsync", "getRealCostTime: original = " + costTime + ", id = " + videoBean.videoId());

        boolean needUseLastRenderAsRnderTime = false;
        boolean callPlayEmitted = false;
        long callPlayTime = 0;
        long renderTime = 0;
        long callPauseTime = 0;
        boolean renderEmitted = false;
        long onActivityPause = 0;
        long onActivityResume = 0;

        // One pass collects the last play call before render, the first render after a play call,
        // the first pause after the play call and the activity pause and resume before render.
        for (PlayerStateBean bean : playerStateBeans) {
            if (bean == null || bean.state == null) {
                continue;
            }

            if (bean.state.equals("CALL_START_PLAY")) {
                callPlayEmitted = true;
            }

            if (bean.state.equals("RENDER_STARTED")) {
                if (callPlayEmitted && renderTime == 0) {
                    renderTime = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
                    renderEmitted = true;
                } else if (!callPlayEmitted) {
                    needUseLastRenderAsRnderTime = true;
                }
            }

            if (!renderEmitted && callPlayEmitted && onActivityPause <= 0 && bean.state.equals("ON_ACTIVITY_PAUSE")) {
                onActivityPause = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
            }

            if (!renderEmitted && onActivityPause > 0 && callPlayEmitted && bean.state.equals("ON_ACTIVITY_RESUME")) {
                onActivityResume = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
            }

            if (!renderEmitted && callPlayEmitted && callPauseTime <= 0 && (bean.state.equals("CALL_PAUSE")
                                                                            || bean.state.equals("PAUSED"))) {
                callPauseTime = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
            }

            if (!renderEmitted && (bean.state.equals("CALL_START_PLAY") || bean.state.equals("CALL_START"))) {
                callPlayTime = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
            }

        }

        // more than 60s without a pause, or render seen before the play call: use render time minus play call time
        if ((costTime > 60000 && callPauseTime == 0) || needUseLastRenderAsRnderTime) {
            long realCostTime = renderTime - callPlayTime;
            if (realCostTime > 0 && realCostTime < costTime) {
                BBKLog.i("VivoVideoEngineAsync", "getRealCostTime - 1: id = " + videoBean.videoId() + ", original  = " + costTime + ", new = " + realCostTime);
                com.vivo.playersdk.report.CostTimeReporter.getInstance().setRealCostTime(videoBean.videoId(), realCostTime);
                return realCostTime;
            }
        }

        // Paused before render and played again: subtract the pause. Example: play 1000, pause
        // 2000, CALL_START 9000, render 9800, cost 8800 gives 8800 - 7000 = 1800.
        if (renderEmitted && callPauseTime > 0 && callPlayTime > callPauseTime) {
            long handleCostTime = costTime - (callPlayTime - callPauseTime);
            if (handleCostTime <= 0) {
                handleCostTime = renderTime - callPlayTime;
            }

            if (handleCostTime > 0 && handleCostTime < costTime) {
                BBKLog.i("VivoVideoEngineAsync", "getRealCostTime - 2: id = " + videoBean.videoId() + ", original  = " + costTime + ", new = " + handleCostTime);
                com.vivo.playersdk.report.CostTimeReporter.getInstance().setRealCostTime(videoBean.videoId(), handleCostTime);
                return handleCostTime;
            }
        }

        // Activity left and resumed before render: subtract that gap, e.g. cost 12000 with pause
        // 3000 and resume 10000 gives 5000.
        if (renderEmitted && onActivityPause > 0 && onActivityResume > onActivityPause) {
            long fixCost = costTime - (onActivityResume - onActivityPause);
            long rsfixCost = renderTime - callPlayTime;
            if (fixCost <= 0) {
                fixCost = rsfixCost;
            }

            if (fixCost > 0 && fixCost < costTime) {
                BBKLog.i("VivoVideoEngineAsync", "getRealCostTime - 3: id = " + videoBean.videoId() + ", original  = " + costTime + ", new = " + fixCost);
                com.vivo.playersdk.report.CostTimeReporter.getInstance().setRealCostTime(videoBean.videoId(), fixCost);
                return fixCost;
            }
        }

        return costTime;
    }

    /**
     * Reads the duration on the worker, chained behind pending commands, and delivers it on the
     * main thread; 0 when there is no player.
     */
    private Publishable<Integer> getDurationInternal() {
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        }
        return Publishable.fromCallable(() -> readDuration())
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("getDurationInternal"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    /**
     * Reads position and buffered position together on the worker and delivers them on the main
     * thread.
     */
    private Publishable<Pair<Integer, Integer>> getPositionInfo() {
        if (mPlayerImpl == null) {
            return Publishable.just(new Pair<>(0, 0));
        }
        return Publishable.<Pair<Integer, Integer>>fromCallable(() -> readPositionInfo())
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_POSITIONINFO"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    /**
     * Builds both report beans and emits the full report (type 7) and hardware capability (type 8)
     * on the UI thread; isExit tells whether this is the activity-pause report or the final one.
     */
    private void handleNewReportBean(boolean isExit) {
        long currentTimeMillis = System.currentTimeMillis();
        fillOldReportBean(mPlayerSdkReportBean);
        mPlayerSdkReportBean.isExit = isExit;
        fillNewReportBean(mReportBean, mPlayerSdkReportBean, currentTimeMillis);
        ReportEvent event = ReportEvent.create(7, mCurBean, this, mReportBean);
        ReportEventListener listener = mReportEventListener;
        if (listener != null) {
            executeOnUIThread(() -> dispatchReport(listener, event));
        }
        if (mCurBean != null && mCurBean.ctx() != null) {
            HardwareCapability capability = new HardwareCapability().fillHardwareInfo(mCurBean.ctx().getModule());
            if (capability != null && listener != null) {
                executeOnUIThread(() -> reportHardwareCapability(capability, listener));
            }
        }
        if (mPlayContext != null && mPlayContext.isDebuggable() && !checkReportBean(mReportBean)) {
            throw new RuntimeException("REPORT_EVENT_NEW_FULL_PLAY_INFO missing report param");
        }
    }

    /**
     * Records the first frame; without flow control it notifies at once, since prepared was
     * already sent, while with flow control only the first one is kept and passed to callPrepared.
     */
    private void handleOnFirstFrame(FirstFrameInfo firstFrameInfo, boolean flowControl) {
        mEngineState = 2;
        if (!flowControl) {
            mDrawFirstFrame = firstFrameInfo;
            printDLog("single player receive first frame when flow control == false");
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_FIRST_FRAME"));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
            return;
        }
        if (mDrawFirstFrame != null) {
            // A repeated first frame still re-runs callPrepared when the search adapter shares
            // this player.
            if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
                printDLog("single player receive first frame for sharedPlayer");
                callPrepared();
            }
            return;
        }
        mDrawFirstFrame = firstFrameInfo;
        printDLog("single player receive first frame");
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
        callPrepared();
    }

    /**
     * Adjusts the buffer range to the duration, then sends prepared now only without flow control;
     * with it, callPrepared sends it after the first frame.
     */
    private void handleOnPrepared(boolean flowControl) {
        resetBufferDurationRange();
        if (flowControl) {
            return;
        }
        onPrepared();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPrepared();
        }
    }

    /**
     * Without flow control started goes out immediately; with it, only after callPrepared has
     * opened the gate.
     */
    private void handleOnStarted(boolean flowControl) {
        if (!flowControl) {
            notifyStarted();
            return;
        }
        if (mCanNotifyStarted) {
            notifyStarted();
        }
    }

    /**
     * Counts frames and detects the real first frame from texture updates, then schedules the
     * effect surface setup on the worker once.
     */
    private void handleOnSurfaceUpdate(SurfaceTexture texture) {
        mTotalFrame++;
        if (mHasRealFirstFrame) {
            return;
        }
        long timestamp;
        try {
            timestamp = texture.getTimestamp();
        } catch (Exception e) {
            printDLog("get timestamp error", e);
            return;
        }
        if (timestamp <= 0L) {
            return;
        }
        // the second frame with a valid timestamp is taken as the real first frame
        if (++count < 2) {
            return;
        }
        // The flag is set right before the async call is queued, so later frames return early and
        // onRealFirstFrame is scheduled at most once.
        if (!mHasRealFirstFrame) {
            mHasRealFirstFrame = true;
            executeAsync(() -> updateSurfaceOnWorker(), "HookSurface");
        }
    }

    /**
     * Marks render start; the first time it also records the render time, cost from first start
     * and stream details, and emits the first-frame report (type 2). It then calls callPrepared.
     */
    private void handleRenderStarted() {
        this.mPlayerSdkReportBean.isPlay = 1;
        if (mFirstRenderTime == 0) {
            this.mPlayerSdkReportBean.netSpeedBean.firstFrameSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
            long now = System.currentTimeMillis();
            mFirstRenderTime = now;
            getReportPlayerBean().firstRenderTime = now;
            long firstRenderTime = this.mFirstRenderTime - this.mFirstStartPlayTime;
            long diffStageTime = firstRenderTime;
            // Images skip the stream details and the first-frame report.
            if (mCurBean != null && !mCurBean.isImage()) {
                String videoFormat = mPlayerImpl.getVideoFormat();
                long bitrate = mPlayerImpl.getBitrate() / 1000;
                String bitRate = String.valueOf(bitrate);
                String videoSize = String.valueOf(mPlayerImpl.getVideoWidth() + "x" + mPlayerImpl.getVideoHeight());
                getReportPlayerBean().cBitrate = bitrate;
                getReportPlayerBean().cVideoFormat = mPlayerImpl.getVideoFormat();
                getReportPlayerBean().cAudioFormat = mPlayerImpl.getAudioFormat();
                getReportPlayerBean().cHeight = mPlayerImpl.getVideoHeight();
                getReportPlayerBean().cWidth = mPlayerImpl.getVideoWidth();
                getReportPlayerBean().cFps = (int) mPlayerImpl.getVideoFrameRate();
                final ReportEventListener eventListener = this.mReportEventListener;
                String videoExtra = mPlayerImpl.getMediaInfo();
                long moov_size = -1L;
                long moov_pos = -1L;
                if (!TextUtils.isEmpty(videoExtra)) {
                    try {
                        BBKLog.i("VivoVideoEngineAsync", "getMediaInfo: " + videoExtra);
                        JSONObject jsonObject = new JSONObject(videoExtra);
                        moov_size = jsonObject.getLong("moov_size");
                        moov_pos = jsonObject.getLong("moov_pos");
                    } catch (Exception e) {
                        BBKLog.i("VivoVideoEngineAsync", "getMediaInfo err: " + e.getMessage());
                    }
                }
                if (mReportEventListener != null) {
                    ReportFirstFrameInfo scene = new ReportFirstFrameInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, sCount, mFirstRenderTime, firstRenderTime, diffStageTime, mCacheSizeWhenOpen, videoFormat, bitRate, videoSize, getReportPlayerBean(), moov_pos, moov_size);
                    if (mCurBean != null && mPlayerSdkReportBean != null) {
                        long realCostTime = getRealCostTime(mCurBean, firstRenderTime, mPlayerSdkReportBean.playerSdkStateBeans);
                        scene.setCostFromStartPlayTime(realCostTime);
                    }
                    final ReportEvent reportEvent = ReportEvent.create(2, mCurBean, this, scene);
                    executeOnUIThread(() -> reportFirstFrameEvent(eventListener, reportEvent));
                }
            }
            printDLog("singler_player first render diffCreateTime: " + diffStageTime + ",diffStageTime:" + diffStageTime);
        }
        long firstFrameTime = System.currentTimeMillis();
        this.mPlayerSdkReportBean.playerSdkAVBean.firstFrameTime = "" + firstFrameTime;
        this.mPlayerSdkReportBean.playerSdkAVBean.userFirstFrameTime = "" + firstFrameTime;
        mRenderStarted = true;

        // Live streams take render start as the first frame, since the view may not deliver one.
        if (mCurBean != null && mCurBean.isLive()) {
            mLivePlayerFullBean.mLivePreparedTime = firstFrameTime;
            mLivePlayerFullBean.mRenderStartedTime = firstFrameTime;
            this.mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        }
        callPrepared();
    }

    private boolean hasCallStartPlay() {
        return mFirstStartPlayTime > 0;
    }

    private void initTextureRender() {
        mVideoTextureRenderer = VideoTextureRenderer.getInstance();
    }

    /**
     * Decides whether callbacks belong to this engine: non-recycled engines always own their
     * player; recycled ones own it unless released or the shared player is bound to another
     * engine.
     */
    private boolean isCurrentRealPlay() {
        if (!mRecycle) {
            // single instance don't need check
            return true;
        }
        if (mIsRelease) {
            return false;
        }

        if (!(mPlayerImpl instanceof UnitedDataPlayer)) {
            return true;
        }
        IRealPlayer realPlayer = ((UnitedDataPlayer) mPlayerImpl).getRealPlayer();
        if (realPlayer == null && !mIsRelease) {
            // no realPlayer , trust myself
            return true;
        }
        return realPlayer == this;
    }

    private boolean isDowncastLive() {
        if(mCurBean != null && mLifeCycleListener != null) {
            return mLifeCycleListener.isDowncastLive(mCurBean);
        }
        return false;
    }

    /**
     * Decides whether to create the effect surface: needs Android O or later, algorithm and client
     * support, a positive video size, a size suited to SR and an SR or HDR switch. Unlike
     * getEffectCloseReason it does not require the surface to exist.
     */
    private boolean isEffectIsOpenInternal() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (!VideoTextureRenderer.isSrAlgSupported() || mPlayerImpl == null || mCurBean == null || !isClientSupportSr()) {
            return false;
        }
        int width = mPlayerImpl.getVideoWidth();
        int height = mPlayerImpl.getVideoHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        boolean isSupportOrHDR = VideoSurfaceTexture.isSupportSr(width, height);
        if (isSupportOrHDR) {
            isSupportOrHDR = VideoSurfaceTexture.isSrEnable() | VideoSurfaceTexture.isHDREnable();
        }
        return isSupportOrHDR;
    }

    private static boolean isPauseState(String mState) {
        if (TextUtils.isEmpty(mState)) {
            return false;
        }
        if (mState.equals("PAUSED")
                || mState.equals("BUFFERING_START")
                || mState.equals("ERROR")
                || mState.equals("CALL_RESET")) {
            return true;
        }
        return false;
    }

    private static boolean isPlayingState(String mState) {
        if (TextUtils.isEmpty(mState)) {
            return false;
        }
        if (mState.equals("STARTED") || mState.equals("RENDER_STARTED")) {
            return true;
        }
        return false;
    }

    /**
     * Only device and switch checks, without video size, so the renderer can be prepared before
     * the size is known.
     */
    private boolean isPreloadEffect() {
        boolean isEffect = VideoSurfaceTexture.isSrEnable() | VideoSurfaceTexture.isHDREnable();
        boolean result = isEffect && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && VideoTextureRenderer.isSrAlgSupported();
        return result;
    }

    private static void onCollectReport(ReportEventListener listener, ReportEvent event) {
        listener.onReport(event);
    }

    private static void onCollectReportFinished(ReportEventListener listener, ReportEvent event) {
        listener.onReport(event);
    }

    /**
     * Handles HIGH and LOW buffer levels only and always returns true. The level is forwarded to
     * cache control only when the event comes from the player of the last opened engine, using
     * that engine's bean.
     */
    private boolean onWaterLevelChanged(IMediaPlayer player, Constants.BufferLevelState state) {
        BBKLog.d("VivoVideoEngineAsync", "water buffer level changed:" + state + ",player:" + player);
        if (state != Constants.BufferLevelState.BUFFER_LEVEL_HIGH
                && state != Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
            return true;
        }
        mBufferLevelState = state;
        IRealPlayer shareData = VivoVideoEngineShareData.getLastOpenPlaySdk();
        if (shareData != null) {
            UnitedPlayer unitedPlayer = shareData.getPlayer();
            if(unitedPlayer != null) {
                CacheSlidingWindow.CacheResource bean = shareData.getCurrentBean();
                if(bean != null && !TextUtils.isEmpty(shareData.getCurrentBean().address())) {
                    // local files always count as fully buffered
                    if (!TextUtils.isEmpty(bean.address()) && bean.address().startsWith("file")) {
                        mBufferLevelState = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                        state = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                    }
                    if (unitedPlayer.getPlayerImpl() == player) {
                        BBKLog.d("VivoVideoEngineAsync", "water buffer level changed filter:" + state + ",player:" + player+", uri:" + bean.address());
                        mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), shareData.getCurrentBean().address(), mBufferLevelState);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Clears the pending seek state once this engine's seek completes, so polling may store
     * positions again.
     */
    private void onSeekCompleted(IMediaPlayer iMediaPlayer) {
        BBKLog.d("VivoVideoEngineAsync", "onSeekComplete");
        if (!isCurrentRealPlay()) {
            return;
        }
        if (isSeeking) {
            isSeeking = false;
            resetPositionInfo();
        }
    }

    /**
     * Stamps DNS, HTTP and TCP open and finish times into the live report bean, by event code as
     * named in the logs.
     */
    private boolean onNetworkEvent(int event, Map args) {
        switch (event) {
            case 6:
                mLivePlayerFullBean.mDnsFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_DID_DNS_OPEN ");
                break;
            case 2:
                mLivePlayerFullBean.mHttpFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_DID_HTTP_OPEN ");
                break;
            case 5:
                mLivePlayerFullBean.mDnsOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_WILL_DNS_OPEN ");
                break;
            case 1:
                mLivePlayerFullBean.mHttpOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_WILL_HTTP_OPEN ");
                break;
            case 131074:
                mLivePlayerFullBean.mTcpFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent CTRL_DID_TCP_OPEN ");
                break;
            case 131073:
                mLivePlayerFullBean.mTcpOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent CTRL_WILL_TCP_OPEN ");
                break;
            default:
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent default ");
                break;
        }
        return true;
    }

    private AsyncMsg createAsyncMsg(CancelableRunnable cancelableRunnable, String state) {
        return new AsyncMsg(mPrivateTraceId, cancelableRunnable, true, state);
    }

    private AsyncMsg createAsyncMsgWithPriority(CancelableRunnable cancelableRunnable, boolean priority, String state) {
        return new AsyncMsg(mPrivateTraceId, cancelableRunnable, priority, state);
    }

    /**
     * Release message tagged "RELEASE"; executeAsyncEnd uses it.
     */
    private AsyncMsg createEndAsyncMsg(CancelableRunnable cancelableRunnable) {
        return new AsyncMsg(mPrivateTraceId, cancelableRunnable, false, true, false, "RELEASE");
    }

    /**
     * Start message tagged "INIT", used by init.
     */
    private AsyncMsg createStartAsyncMsg(CancelableRunnable cancelableRunnable) {
        return new AsyncMsg(mPrivateTraceId, cancelableRunnable, true, false, false, "INIT");
    }

    /**
     * The read* methods run on the worker for the Publishable getters; they log when another
     * engine owns the player and then return the empty default.
     */
    private String readAudioFormat() {
        try {
            boolean currentRealPlay = isCurrentRealPlay();
            if (!currentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getAudioFormat Failed");
            }
            if (mPlayerImpl != null && currentRealPlay) {
                return mPlayerImpl.getAudioFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    private String readContainerFormat() {
        try {
            boolean currentRealPlay = isCurrentRealPlay();
            if (!currentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getContainerFormat Failed");
            }
            if (mPlayerImpl != null && currentRealPlay) {
                return mPlayerImpl.getContainerFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Negative or unknown durations are returned as 0.
     */
    private Integer readDuration() {
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getDuration Failed");
        }
        if (mPlayerImpl != null && currentRealPlay) {
            long duration = mPlayerImpl.getDuration();
            int result = 0;
            if (duration > 0) {
                result = (int) duration;
            }
            return result;
        }
        return 0;
    }

    private String readMediaFormatByIndex(int type, int index) {
        try {
            if (mPlayerImpl != null) {
                return mPlayerImpl.getMediaFormat(type, index);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    private Integer readMediaTrackCount(int trackType) {
        if (mPlayerImpl == null) {
            return 0;
        }
        return mPlayerImpl.getMediaTrackCount(trackType);
    }

    /**
     * Names the player's tracks through SoundtrackUtils; an empty map is returned when there are
     * none or on any exception.
     */
    private Map readMediaTrackMap(int mediaType) {
        Map resultMap = new HashMap<>();
        try {
            if (mPlayerImpl != null && mPlayerImpl.getMediaTrackMap(mediaType) != null &&  mPlayerImpl.getMediaTrackMap(mediaType).size() > 0) {
                resultMap = SoundtrackUtils.soundTrackName(mPlayerImpl.getMediaTrackMap(mediaType));
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return resultMap;
    }

    /**
     * Clamps negative positions to 0; another engine's player also gives (0, 0).
     */
    private Pair<Integer, Integer> readPositionInfo() {
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getPositionInfo Failed");
        }
        if (mPlayerImpl != null && currentRealPlay) {
            long position = mPlayerImpl.getCurrentPosition();
            int currentPosition = 0;
            if (position > 0) {
                currentPosition = (int) position;
            }
            long bufferPos = mPlayerImpl.getBufferedPosition();
            int bufferedPosition = 0;
            if (bufferPos > 0) {
                bufferedPosition = (int) bufferPos;
            }
            return new Pair<>(currentPosition, bufferedPosition);
        }
        return new Pair<>(0, 0);
    }

    private Integer readSelectedMediaTrack(int mediaType) {
        try {
            if (mPlayerImpl != null) {
                return mPlayerImpl.getSelectedMediaTrack(mediaType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return 0;
    }

    private String readVideoFormat() {
        try {
            boolean currentRealPlay = isCurrentRealPlay();
            if (!currentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getVideoFormat Failed");
            }
            if (mPlayerImpl != null && currentRealPlay) {
                return mPlayerImpl.getVideoFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    private static void reportNewBeanEvent(ReportEventListener listener, ReportEvent event) {
        listener.onReport(event);
    }

    private void reportHardwareCapability(HardwareCapability capability, ReportEventListener listener) {
        ReportEvent reportEvent = ReportEvent.create(8, mCurBean, this, capability);
        if (listener != null) {
            listener.onReport(reportEvent);
        }
    }

    /**
     * Worker step after the real first frame: builds and hooks the effect surface when a player is
     * still attached.
     */
    private void updateSurfaceOnWorker() {
        printDLog("handleOnSurfaceUpdate");
        if (mPlayerImpl == null) {
            return;
        }
        createVideoSurface();
    }

    private static void reportFirstFrameEvent(ReportEventListener listener, ReportEvent event) {
        listener.onReport(event);
    }

    private void initOnWorker() {
        printDLog("init");
        doInit();
    }

    private Boolean readLooping() {
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "isLooping Failed");
        }
        if (mPlayerImpl != null && currentRealPlay) {
            return mPlayerImpl.isLooping();
        }
        return Boolean.FALSE;
    }

    private Boolean readPlaying() {
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "isPlaying Failed");
        }
        if (mPlayerImpl != null && currentRealPlay) {
            return mPlayerImpl.isPlaying();
        }
        return Boolean.FALSE;
    }

    /**
     * Only live streams build an error report here; the method always returns true.
     */
    private boolean onPlayerError(IMediaPlayer player, int what, int extra, Map map) {
        if (mCurBean != null && mCurBean.isLive()) {
            buildErrorInfo(what, extra, map);
        }
        return true;
    }

    private void pauseOnRequest() {
        pause();
    }

    private static void reportLiveEvent(ReportEventListener listener, ReportEvent event) {
        listener.onReport(event);
    }

    /**
     * When the shared current player is bound to this engine, emits the activity-pause report with
     * isExit true.
     */
    private void handleActivityPause() {
        UnitedPlayer curPlayer = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(curPlayer instanceof UnitedDataPlayer)) {
            return;
        }

        UnitedDataPlayer sdkPlayer = (UnitedDataPlayer) curPlayer;
        IRealPlayer realPlayer = sdkPlayer.getRealPlayer();
        if (realPlayer == this) {
            handleNewReportBean(true);
        }
    }

    private void notifyEnginePaused() {
        MonitorListener monitorListener = mMonitorListener;
        if (monitorListener != null) {
            monitorListener.onEnginePaused();
        }
    }

    /**
     * Stops polling and notifies the monitor in every case, but records the pause and pauses the
     * view only when this engine owns the player.
     */
    private void pauseInternal(String stack) {
        printDLog("pause");
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "pause Failed");
        }
        stopGetCurPosition();
        executeOnUIThread(() -> notifyEnginePaused());
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView != null && isCurrentRealPlay) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(
                    new PlayerStateBean("CALL_PAUSE", stack));
            printDLog("pause success,stack:" + stack);
            playerView.pause();
        }
    }

    /**
     * Opens the bean on the player without playing so startPlay can swap it in later. Each early
     * exit records a distinct prerender_error value for the bean's uuid.
     */
    private void prepareAsyncWithBean(IPlayModel bean, boolean startCache) {
        printDLog("prepareAsyncWithBean");
        if(bean == null) {
            return;
        }
        if (mPlayerImpl == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 2);
            return;
        }
        if (!bean.ctx().getPlayRuntimeConfig().canPreloadPlayer(bean, this)) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 3);
            return;
        }
        mPreBean = bean;
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_PREPARE_ASYNC"));
        mPlayerSdkReportBean.isPreload = true;
        PlayerParams params = createParams(mPlayerSdkReportBean, bean, this, true, mPrivateTraceId);
        if (params == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 4);
            return;
        }
        if (!StringUtils.isNullOrEmpty(bean.address())) {
            NetworkStateInfo.startPrepare(VideoUtils.getRealPlayUrl(Uri.parse(bean.address())), bean.uuid());
        }
        getReportPlayerBean().prepareAsyncTime = System.currentTimeMillis();
        params.setStartProxyCache(startCache);
        mPlayerImpl.setPlayerParams(params);
        // playWhenReady false keeps the player prepared but paused until start.
        mPlayerImpl.setPlayWhenReady(false);
        mPlayerImpl.openPlay(params);
        mPrepareAsyncParams = params;
    }

    /**
     * Prepares the already configured player without new params.
     */
    private void prepareAsyncInternal() {
        printDLog("prepareAsync");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_PREPARE_ASYNC"));
        mPlayerImpl.prepareAsync();
    }

    /**
     * should be called in ui thread
     */
    private static void replaceViewOnRelease(VivoPlayerView oldView) {
        // Removing the view and adding it back at the same index detaches and reattaches it to the
        // window, which rebuilds its surface; a view without a parent is left alone.
        ViewGroup parent = (ViewGroup) oldView.getParent();
        if (parent == null || parent.indexOfChild(oldView) == -1) {
            return ;
        }
        int index = parent.indexOfChild(oldView);
        parent.removeView(oldView);
        parent.addView(oldView, index);
    }

    /**
     * Worker-side release. Order matters: the report is collected while listeners still exist, the
     * player is reset (recycled) or freed, the view is unbound, listeners are cleared, and
     * mIsRelease is set last.
     */
    private void releaseInternal() {
        mPlayerSdkReportBean.netSpeedBean.releaseSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_RELEASE"));
        printDLog("release");
        UnitedPlayer player = mPlayerImpl;
        VideoSurface surface = mVideoSurface;
        // The effect surface is released before the player so nothing keeps rendering into it.
        if (surface != null) {
            surface.release();
            mVideoSurface = null;
        }
        if (player != null) {
            if(mCurBean != null) {
                mCurBean.setUseProxy(true);
                if(!mCurBean.isLive()) {
                    // Pending preloads are cancelled only for non-live beans.
                    mPlayContext.getCacheControl().cancelPreload(mCurBean);
                }
                collectReportInfo();
            }
            player.removePlayListener(mPlayerListener);
            if (mRecycle) {
                resetWhenRelease();
            } else {
                player.release();
            }
        }
        MonitorListener monitorListener = mMonitorListener;
        if (monitorListener != null) {
            monitorListener.onEngineReleased();
        }
        VivoPlayerView playerView = getVivoPlayerView();
        // with software decoding, re-add the view to its parent on the UI thread
        if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode()
                && mUseSoftDecoder && playerView != null) {
            BBKLog.d("VivoVideoEngineAsync", "replace surface when release");
            executeOnUIThread(() -> {
                        replaceViewOnRelease(playerView);
                    }
            );
        }

        if (playerView != null) {
            playerView.unbindPlayer();
            if (playerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) playerView).setFrameListener(null, mNeedFakeFirstFrame);
            }
            mVivoPlayerView = null;
        }
        mReportEventListener = null;
        mLifeCycleListener = null;
        mBufferUpdateListener = null;
        mSizeChangedListener = null;
        mErrorListener = null;
        mInfoListener = null;
        mTimedTextListener = null;
        mPlayerListener = null;
        mPlayerImpl = null;
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
        mIsRelease = true;
    }

    private static void dispatchReport(ReportEventListener l, final ReportEvent event) {
        l.onReport(event);
    }

    /**
     * Skipped unless this engine owns the player. A seek delegate replaces the player's own seek
     * when set; engine state 4 keeps BUFFERING_START from changing the leave reason.
     */
    private void seekToInternal(int position) {
        printDLog("seekTo, position:" + position);
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "seekTo Failed");
        }
        if (mPlayerImpl == null || !isCurrentRealPlay) {
            return;
        }
        mEngineState = 4;
        updateLeaveResponWhenPlay(200002);
        if (mSeekDelegate != null) {
            mSeekDelegate.handleSeek(mPlayerImpl, position);
        } else {
            mPlayerImpl.seekTo(position);
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_SEEK_TO", String.valueOf(position)));
        // Stays true until BUFFERING_END, so a caton in between is tagged as seek related.
        maybeCatonFromSeek = true;
    }

    private void selectMediaTrackInternal(int trackType, int trackIndex) {
        try {
            UnitedPlayer player = mPlayerImpl;
            if (player != null) {
                player.selectMediaTrack(trackType, trackIndex);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void setBufferDurationRangeInternal(int minBufferTimeMs, int maxBufferTimeMs) {
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setBufferDurationRange(minBufferTimeMs, maxBufferTimeMs);
        }
    }

    private void setBufferLevelInternal(int bufferSizeMs, int bufferForPlaybackMs) {
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setBufferLevel(bufferSizeMs, bufferForPlaybackMs);
        }
    }

    private void setDataSourcePathInternal(String path) {
        printDLog("setDataSource");
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void setDataSourceInternal(Context mCtx, Uri uri) {
        printDLog("setDataSource");
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        try {
            player.setDataSource(mCtx, uri);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void setLoopingInternal(boolean isLooping) {
        printDLog("setLooping");
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        player.setLooping(isLooping);
    }

    private static void notifyBufferingUpdate(OnPlayerBufferingUpdateListener l, IRealPlayer player, long buffing) {
        l.onBufferingUpdate(player, buffing);
    }

    /**
     * The dispatch* methods drop events when another engine owns the player and otherwise forward
     * them to the wrapped listener on the UI thread.
     */
    private void dispatchBufferingUpdate(OnPlayerBufferingUpdateListener listener, final IRealPlayer player,
                                         final long buffing) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            notifyBufferingUpdate(listener, player,buffing);
        });
    }

    private static void notifyError(OnPlayerErrorListener l, IRealPlayer player,
                                    final com.vivo.playengine.engine.listener.ErrorInfo errorInfo) {
        l.onError(player, errorInfo);
    }

    private void dispatchError(OnPlayerErrorListener listener, final IRealPlayer player,
                               final com.vivo.playengine.engine.listener.ErrorInfo errorInfo) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            notifyError(listener, player, errorInfo);
        });
    }

    private static void notifyInfo(OnPlayerInfoListener l, IRealPlayer player,
                                   final int what, final int extra) {
        l.onInfo(player, what, extra);
    }

    private void dispatchInfo(OnPlayerInfoListener listener, final IRealPlayer realPlayer,
                              final int what, final int extra) {
        if (!isCurrentRealPlay()) {
            return;
        }
        // Info code 200 marks playback complete; a looping player also gets a PLAYBACK_COMPLETED
        // state so listeners see each loop end.
        if (what == 200) {
            if (mPlayerListener != null && mPlayerImpl != null && mPlayerImpl.isLooping()) {
                mPlayerListener.onStateChanged(Constants.PlayerState.PLAYBACK_COMPLETED);
            }
            getReportPlayerBean().isPlayCompleted = true;
            mPlayCompleted = true;
        }
        executeOnUIThread(() -> {
            notifyInfo(listener, realPlayer, what, extra);
        });
    }

    private void notifySeekComplete(OnPlayerSeekCompleteListener l) {
        l.onSeekComplete(mPlayerWrapper);
    }

    /**
     * Clears the pending seek state before notifying, like onSeekCompleted.
     */
    private void dispatchSeekComplete(OnPlayerSeekCompleteListener listener, IMediaPlayer
            mediaPlayer) {
        BBKLog.d("VivoVideoEngineAsync", "onSeekComplete");
        if (!isCurrentRealPlay()) {
            return;
        }
        if (isSeeking) {
            isSeeking = false;
            resetPositionInfo();
        }
        executeOnUIThread(() -> {
            notifySeekComplete(listener);
        });
    }

    private static void notifyTimedText(OnPlayerTimedTextListener l, IRealPlayer player, TimedText text) {
        l.onTimedText(player, text);
    }

    private void dispatchTimedText(OnPlayerTimedTextListener listener, final IRealPlayer realPlayer,
                                   final TimedText data) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            notifyTimedText(listener, realPlayer,data);
        });
    }

    private static void notifyVideoSizeChanged(OnPlayerVideoSizeChangedListener l, IRealPlayer player,
                                               int width, int height) {
        l.onVideoSizeChanged(player, width, height);
    }

    private void dispatchVideoSizeChanged(OnPlayerVideoSizeChangedListener listener, final IRealPlayer realPlayer,
                                          final int width, final int height) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            notifyVideoSizeChanged(listener, realPlayer, width, height);
        });
    }

    private void onSurfaceTextureUpdated(SurfaceTexture texture) {
        handleOnSurfaceUpdate(texture);
    }

    /**
     * Keeps only a weak reference to the view, routes its texture updates to first-frame detection
     * and binds it to the player.
     */
    private void setPlayerViewInternal(IPlayViewProvider provider) {
        printDLog("setplayerview,playerview:" + provider);
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        mVivoPlayerView = new WeakReference<>(provider.getPlayView());
        getVivoPlayerView().setSurfaceUpdateListener(texture -> {
            onSurfaceTextureUpdated(texture);
        });
        // The assignment inside the call stores the provider's fake-first-frame choice before it
        // is passed on.
        setPlayViewInternal(provider.getPlayView(), mPlayContext, mNeedFakeFirstFrame = provider.fakeFirstFrame());
    }

    private void setSpeedInternal(float speed) {
        printDLog("setSpeed:" + speed);
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    private void setSuspendBufferingInternal(boolean isSuspend) {
        printDLog("setSuspendBuffering");
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setSuspendBuffering(isSuspend);
        }
    }

    private void setVideoTextureViewInternal(TextureView videoTextureView) {
        printDLog("setVideoTextureView null");
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setVideoTextureView(videoTextureView);
        }
    }

    private void setVideoTrackEnabledInternal(boolean enabled) {
        UnitedPlayer player = mPlayerImpl;
        if (player != null) {
            player.setVideoTrackEnabled(enabled);
        }
    }

    private void setVolumeInternal(float leftVolume) {
        printDLog("setVolume");
        UnitedPlayer player = mPlayerImpl;
        if (player == null) {
            return;
        }
        player.setVolume(leftVolume);
    }

    /**
     * Resumes or restarts playback on the worker: an engine that lost the player or hit an error
     * is re-initialised and starts the current bean again; otherwise the player starts and polling
     * resumes. A missing bean is reported with code "10001".
     */
    private void startInternal() {
        printDLog("start");
        if (mPlayerImpl == null) {
            return;
        }
        VivoVideoEngineShareData.setLastOpenPlaySdk(this);
        // Only a start after the first one moves the first start time; the first value is set in
        // reportStartPlay.
        if (mFirstStartPlayTime != 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            printDLog("reset firstStartPlayTime :" + mFirstStartPlayTime);
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(
                "CALL_START"));
        if (!isCurrentRealPlay() || mErrorCode != 0) {
            if (mErrorCode != 0) {
                BBKLog.d("VivoVideoEngineAsync", "reset when error:" + mErrorCode);
            }
            doInit();
            if (mCurBean != null) {
                startPlayInternal(mCurBean);
            }
        } else {
            if (mCurBean == null) {
                OnPlayerErrorListener listener = mErrorListener;
                if (listener != null) {
                    listener.onError(mPlayerWrapper,
                            new com.vivo.playengine.engine.listener.ErrorInfo("10001", -1));
                }
                return;
            }
            mPlayerImpl.start();
            startGetCurPosition();
            PlayerParams params = mCurrentPlayerParams;
            if (params != null) {
                setCurrentParams(params);
            }
        }
        // Re-applies the hook so the player renders through the effect surface after restarting.
        if (mOriginSurface != null && mVideoSurface != null) {
            setSurfaceHook(mOriginSurface, "start2");
        }
    }

    /**
     * Worker side of startPlay: makes the bean current, publishes this engine as last opened,
     * reapplies the known buffer level, then opens playback and applies the weak-network buffer.
     */
    private void startPlayInner(IPlayModel bean) {
        printDLog("startPlay");
        mCurBean = bean;
        if (mCurBean != null && mCurBean.ctx() != null) {
            mCurBean.ctx().getPreloadWhenIdleHandler().setPlayingVideo(mCurBean.videoId());
        }
        VivoVideoEngineShareData.setLastOpenPlaySdk(this);

        if (mBufferLevelState != null && !TextUtils.isEmpty(mCurBean.address()) && mPlayerImpl != null) {
            BBKLog.d("VivoVideoEngineAsync", "water buffer level changed filter1:" + mBufferLevelState + ",player:" + mPlayerImpl.getPlayerImpl());
            mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), bean.address(), mBufferLevelState);
        }
        if (mPlayerImpl == null) {
            return;
        }
        mReportBean.startBufferPos = mPlayerImpl.getBufferedPosition();

        // For non-cacheable beans after error 302200 or 401012, the view surface is rebuilt on the
        // UI thread and the player re-initialised before opening.
        if (!bean.canCache() && (mErrorCode == 302200 || mErrorCode == 401012)) {
            executeOnUIThread(() -> replaceSurface());
            doInit();
        }
        if(!StringUtils.isNullOrEmpty(bean.address())){
            String netAddress = VideoUtils.getRealPlayUrl(Uri.parse(bean.address()));
            NetworkStateInfo.startPlay(netAddress, bean.uuid());
        }

        startPlayInternal(bean);

        setWeakNetBuffer(bean);
        mEngineState = 1;
    }

    // 重新添加播放器view，以替换surface
    private void replaceSurface() {
        View view = getVivoPlayerView();
        if (view != null) {
            BBKLog.d("VivoVideoEngineAsync", "replace surface, code:" + mErrorCode);
            ViewGroup parent = ((ViewGroup) view.getParent());
            if (parent != null && parent.indexOfChild(view) != -1) {
                int index = parent.indexOfChild(view);
                parent.removeView(view);
                parent.addView(view, index);
                // Counts only re-adds that happened; a view without a parent is left alone.
                mReplaceSurfaceCount++;
            }
        }
    }

    /**
     * Runs on a task thread after each open; a null player or empty URL is logged and skipped, and
     * exceptions are caught.
     */
    private void setExtractorDataSourceInternal(String playUrl) {
        try {
            if (mPlayerImpl == null) {
                BBKLog.e("VivoVideoEngineAsync", "setExtractorDataSource error.mPlayerImpl is null ");
                return;
            }
            if (StringUtils.isNullOrEmpty(playUrl)) {
                BBKLog.e("VivoVideoEngineAsync", "setExtractorDataSource error.playUrl:" + playUrl);
                return;
            }

            mPlayerImpl.setExtractorDataSource(PlayContext.getAppCtx(), Uri.parse(playUrl));


        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    /**
     * Stops only when this engine owns the player; the stop is recorded after it returns.
     */
    private void stopInternal() {
        printDLog("stop");
        boolean isPlayingSelf = isCurrentRealPlay();
        if (!isPlayingSelf) {
            BBKLog.w("VivoVideoEngineAsync", "stop Failed");
        }

        if (mPlayerImpl != null && isPlayingSelf) {
            mPlayerImpl.stop();
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_STOP"));
        }
    }

    private void updateVolumeInternal(float left, float right) {
        if (mPlayerImpl != null) {
            mPlayerImpl.updateVolume(left, right);
        }
    }

    /**
     * Emits the live report (type 5) on the UI thread.
     */
    private void notifyLiveReport() {
        ReportEventListener listener = mReportEventListener;
        if (listener != null) {
            ReportEvent event = ReportEvent.create(5, mCurBean, this, mLivePlayerFullBean);
            executeOnUIThread(() -> dispatchReport(listener, event));
        }
    }

    /**
     * The first delivery also fires onStarting(true) on the listener and the subclass hook; each
     * delivery records NOTIFY_STARTED. Nothing happens without a lifecycle listener.
     */
    private void notifyStarted() {
        OnPlayerLifeCycleListener listener = mLifeCycleListener;
        if (listener != null) {
            if (mFirstStart) {
                listener.onStarting(mFirstStart);
                onStarting(mFirstStart);
                mFirstStart = false;
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_STARTED"));
            listener.onStarted();
        }

    }


    /**
     * Logs a breakdown of first-render cost from the AV timing stages, plus whether the proxy and
     * pre-render were used and hit.
     */
    private static void print(VivoEngineReportBean bean) {
        PlayerSdkAVBean sdkAVBean = JsonUtils.decode(bean.avInfo, PlayerSdkAVBean.class);
        long startPlayTime = getTs(sdkAVBean.startPlayTime);
        /*
         * 当无法获取到播放器的startPlayTime 时，使用bean.startPlayTime 作为起始位置
         */
        if (startPlayTime <= 0) {
            startPlayTime = bean.startPlayTime;
        }
        long playSniffReadDataStartTime = getTs(sdkAVBean.sniffReadDataStartTime);
        long playSniffReadDataEndTime = getTs(sdkAVBean.sniffReadDataEndTime);
        long playUnpackTime = getTs(sdkAVBean.formatUnpack);
        long playerAudioInitStart = getTs(sdkAVBean.audioCodecInitStart);
        long playerAudioInitEnd = getTs(sdkAVBean.audioCodecInitEnd);
        long playerVideoInitStart = getTs(sdkAVBean.videoCodecInitStart);
        long playerVideoInitEnd = getTs(sdkAVBean.videoCodecInitEnd);
        long playerAudioDecodeStart = getTs(sdkAVBean.decodeAudioStartTime);
        long playerAudioDecodeEnd = getTs(sdkAVBean.decodeAudioEndTime);
        long playerVideoDecodeStart = getTs(sdkAVBean.decodeVideoStartTime);
        long playerVideoDecodeEnd = getTs(sdkAVBean.decodeVideoEndTime);
        long playerRenderEnd = getTs(sdkAVBean.setSurface);
        long firstRenderTs = bean.firstRenderTs;
        long spendPlayerStartPlayTs = playSniffReadDataStartTime - startPlayTime;
        long spendSniff = playSniffReadDataEndTime - playSniffReadDataStartTime;
        long spendPreVideo = playUnpackTime - playSniffReadDataEndTime;
        long spendInitCodec = Math.min(playerAudioInitStart, playerVideoInitStart) - playUnpackTime;

        long spendInitAudioCodec = playerAudioInitEnd - playerAudioInitStart;
        long spendInitVideoCodec = playerVideoInitEnd - playerVideoInitStart;
        long spendStartDecodeVideo = playerVideoDecodeStart - playerVideoInitEnd;
        long spendDecodeVideo = playerVideoDecodeEnd - playerVideoDecodeStart;
        long spendDecodeAudio = playerAudioDecodeEnd - playerAudioDecodeStart;
        long spendRender;

        // With a pre-render end, render cost runs from the surface set time; otherwise from the
        // later of the audio and video decode ends.
        if (getTs(bean.preRenderEndTs) > 0) {
            spendRender = firstRenderTs - playerRenderEnd;
        } else {
            spendRender = firstRenderTs - Math.max(playerAudioDecodeEnd, playerVideoDecodeEnd);
        }

        long preRenderStart = getTs(bean.preRenderStartTs);
        long preRenderEnd = getTs(bean.preRenderEndTs);

        // proxy
        long proxyAddTask = getTs(bean.proxyAddTask);
        long proxyStartTask = getTs(bean.proxyStartTask);
        long cacheSize = bean.cacheSize;
        long moovSize = bean.moovSize;

        boolean isPreRenderHit = preRenderEnd > preRenderStart && preRenderStart > 0;
        // Proxy hit when the task started and at least 819200 bytes beyond the moov size were
        // cached, or when the whole file was cached.
        boolean isProxyHit = (proxyStartTask > 0 && cacheSize >= (100 * 8 * 1024) && cacheSize > moovSize) || (cacheSize >= bean.fileSize);

        String costStr = "---cost: " + bean.firstRenderCostTime + "---\n" +
                "startToSniff: " + spendPlayerStartPlayTs + "\n" +
                "sniffCost: " + spendSniff + "\n" +
                "sniffToUnpack: " + spendPreVideo + "\n" +
                "unpackToCodecInit: " + spendInitCodec + "\n" +
                "initAudioCodecCost: " + spendInitAudioCodec + "\n" +
                "initVideoCodecCost: " + spendInitVideoCodec + "\n" +
                "initCodecToDecode: " + spendStartDecodeVideo + "\n" +
                "decodeVideoCost: " + spendDecodeVideo + "\n" +
                "decodeAudioCost: " + spendDecodeAudio + "\n" +
                "renderCost: " + spendRender + "\n" +
                "---cost end ---";

        String strategyStr = "---strategy start ---\n" +
                "proxy open: " + (proxyAddTask > 0) + "\n" +
                "proxy hit: " + isProxyHit + "\n" +
                "preRender open: " + (preRenderStart > 0) + "\n" +
                "preRender hit: " + isPreRenderHit + "\n" +
                "---strategy end ---";
        BBKLog.i("VivoVideoEngineAsync-parseData", bean.avInfo);
        BBKLog.i("VivoVideoEngineAsync-parseData", strategyStr);
        BBKLog.i("VivoVideoEngineAsync-parseData", costStr);
    }

    private void printDLog(String msg) {
        BBKLog.d("VivoVideoEngineAsync", "%s,sdk :%s, player:%s", msg, this, mPlayerImpl);
    }

    /**
     * Records the first start time once, with cache sizes at open and the start report (type 1);
     * caching figures are zero for live, image or incomplete beans. Every call then marks the bean
     * as cached at 819200 bytes or more and restarts CPU sampling.
     */
    private void reportStartPlay(IPlayModel playModel) {
        if (mFirstStartPlayTime == 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            long costTime = mFirstStartPlayTime - mCreateTime;
            getReportPlayerBean().firstStartPlayTime = mFirstStartPlayTime;
            if (playModel != null) {
                if (playModel.isLive() || playModel.isImage() || playModel.address() == null || playModel.ctx() == null) {
                    mCacheSizeWhenOpen = 0;
                    mCacheFileSizeWhenOpen = 0;
                } else {
                    mCacheSizeWhenOpen = VivoVideoEngineUtils.getCacheSize(mPlayContext.getVideoProxyCacheManager(), playModel.playVideoUniqId());
                    mCacheSegmentWhenOpen = VivoVideoEngineUtils.getCacheSegment(mPlayContext.getVideoProxyCacheManager(), playModel.playVideoUniqId());
                    mCacheFileSizeWhenOpen = VivoVideoEngineUtils.getCacheFileSize(mPlayContext.getVideoProxyCacheManager(), playModel.playVideoUniqId());
                    BBKLog.i("PreloadWhenIdle", "start play: " + playModel.ctx().getPreloadWhenIdleHandler().getPositionInfo(playModel.videoId()) + ", id = " + playModel.videoId() + ", cache = " + mCacheSizeWhenOpen);
                }

                if (!playModel.isImage()) {
                    mPlayerSdkReportBean.cacheSizeWhenOpen = mCacheSizeWhenOpen;
                    mPlayerSdkReportBean.sceneType = SceneUtil.getInstance().getLastSceneType();
                    mPlayerSdkReportBean.sceneTime = SceneUtil.getInstance().getSceneTime();
                    mPlayerSdkReportBean.wifiStrength = NetworkUtils.getWIFIStrength();

                    ReportEventListener listener = mReportEventListener;
                    if (listener != null) {
                        ReportStartPlayInfo info = new ReportStartPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mCacheSizeWhenOpen, costTime, getReportPlayerBean());
                        ReportEvent event = ReportEvent.create(1, mCurBean, this, info);
                        executeOnUIThread(() -> dispatchReport(listener, event));
                    }
                }
            }

            printDLog("singler_player start , player create time:" + costTime + " , firstStartPlayTime : " + mFirstStartPlayTime);
        }

        if (mPlayerSdkReportBean.cacheSizeWhenOpen >= (100 * 8 * 1024)) {
            mPlayContext.getCacheControl().addFinishCacheVideoId(playModel);
        }

        SystemUtils.initCpuUsage();

    }

    /**
     * For proxied, cacheable videos shorter than the upper buffer limit, caps the range at the
     * whole seconds of the duration, at least 10 s, with a 3 s window. Example: duration 12500 ms
     * and upper 30000 gives 9000 to 12000.
     */
    private void resetBufferDurationRange() {
        IPlayModel playModel = (mCurBean == null ? mPreBean : mCurBean);

        if (mPlayerImpl == null || playModel == null) {
            return;
        }

        if (!mPlayContext.isUseProxyDataSource() || !playModel.canCache()) {
            return;
        }

        // 视频时长短于水位上限时，按时长重新设置bufferrange
        Pair<Integer, Integer> bufferTimeFilter = getWaterBufferRange(playModel, this);
        long duration = mPlayerImpl.getDuration();
        if (duration > 0 && duration < bufferTimeFilter.second && bufferTimeFilter.second > 10 * 1000) {
            int newUpperLimit = Math.max(((int) duration) / 1000 * 1000, 10 * 1000);
            int newLowerLimit = newUpperLimit - (3 * 1000);
            mPlayerImpl.setBufferDurationRange(newLowerLimit, newUpperLimit);
        }

    }


    /**
     * Re-binds the player to this engine, resetting it first when another engine used it and it is
     * flagged for reset, then clears first-frame state. Skipped entirely for a shared search
     * player.
     */
    private void resetInternal() {
        printDLog("resetInternal");
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
            BBKLog.d("VivoVideoEngineAsync", "share_player resetInternal stop");
            return;
        }
        if (mPlayerImpl == null) {
            return;
        }

        TraceUtil.beginSection("mPlayerImpl.reset");
        if ((mPlayerImpl instanceof UnitedDataPlayer) && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != null && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != this && ((UnitedDataPlayer) mPlayerImpl).isNeedReset()) {
            printDLog("reset when init, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
        }

        if (mPlayerImpl instanceof UnitedDataPlayer) {
            // 绑定真实的播放器
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(this);
        }
        TraceUtil.endSection();

        mDrawFirstFrame = null;
        mRenderStarted = false;
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView instanceof UnitedPlayerView) {
            ((UnitedPlayerView) playerView).resetFirstFrameInternal();
        }

        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_RESET"));
    }

    private void resetOrPause() {
        mPlayerImpl.reset();
    }

    /**
     * -1 marks the positions as unknown until the next poll after a seek.
     */
    private void resetPositionInfo() {
        this.mBufferedPosition = -1;
        this.mPosition = -1;
    }

    /**
     * Recycled engines reset the player they own instead of releasing it, and clear its reset
     * flag.
     */
    private void resetWhenRelease() {
        if (isCurrentRealPlay()) {
            printDLog("reset when release, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
            ((UnitedDataPlayer) mPlayerImpl).setNeedReset(false);
        }
    }


    private void sendGetPositionMsg() {
        // Polls again 100 ms later on the main handler.
        mHandler.postDelayed(mGetPostionRunnable, 100L);

    }

    /**
     * 存储playerParams
     *
     * @param playerParams
     */
    private void setCurrentParams(PlayerParams playerParams) {
        mCurrentPlayerParams = playerParams;
    }

    /**
     * 最终确定播放的信息
     */
    private void setCurrentPlayInfo(IPlayModel model) {
        // Runs on the caller thread before start or startPlay is posted, so other components see
        // this bean and player as current at once; skipped during or after release.
        if (model != null && !isRelease() && !isReleasing) {
            VivoVideoEngineShareData.setCurrentPlayUrl(model.address());
            VivoVideoEngineShareData.setCurrentCacheKey(model.cacheKey());
            VivoVideoEngineShareData.setCurrentPlayer(mPlayerImpl);
            mReportBean.playKey = model.playVideoUniqId();
        }
    }

    /**
     * Stores why the effect is closed, and toggles the effect surface when it exists; the running
     * log is printed only once.
     */
    private void setEffectIsOpen() {
        if (mPlayerImpl == null) {
            return;
        }
        int videoWidth = mPlayerImpl.getVideoWidth();
        int videoHeight = mPlayerImpl.getVideoHeight();
        int reason = getEffectCloseReason(videoWidth, videoHeight);
        mEffectCloseReason = reason;
        if (mVideoSurface != null) {
            boolean isOpen = reason == 0;
            mVideoSurface.setEffectOpen(isOpen);
            mEffectIsOpen = isOpen;
            if (isOpen) {
                if (!isShowToast) {
                    printDLog("vivo_effect is running");
                    isShowToast = true;
                }
            }
            printDLog("vivo_update_surface setEffectIsOpen:" + isOpen);
        }

    }


    /**
     * Adds the frame listener first, then binds the player to the view only when this engine owns
     * it.
     */
    private void setPlayViewInternal(VivoPlayerView playerView, PlayContext playContext, boolean openEffect) {
        printDLog("setPlayViewInternal,playerview:" + playerView);
        if (playerView == null) {
            return;
        }
        addFrameListenerIfNeed(playContext, openEffect);
        if (isCurrentRealPlay()) {
            TraceUtil.beginSection("playerView.setPlayer");
            mPlayerSdkReportBean.playerSdkAVBean.userSetSurface = String.valueOf(System.currentTimeMillis());
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_SET_PLAYER_VIEW"));
            playerView.setPlayer(mPlayerImpl);
            TraceUtil.endSection();
        }
    }

    /**
     * Called by the player with its output surface: returns the effect surface so the player
     * renders into it, and makes the given surface the effect's output. Passing the effect surface
     * itself returns it unchanged to avoid a loop.
     */
    private Surface setSurfaceHook(Surface surface, String scene) {
        Surface outPutSurface = surface;
        if (mVideoSurface != null && surface == mVideoSurface) {
            return surface;
        }
        mOriginSurface = surface;

        if (mVideoSurface == null) {
            outPutSurface = surface;
        } else {
            outPutSurface = mVideoSurface;
        }
        if ((mVideoSurface != null && mVideoTextureRenderer != null)) {
            printDLog("vivo_update_surface updateRenderSurface " + surface);
            mVideoSurface.updateRenderSurface(surface);
        }
        printDLog("vivo_update_surface setSurfaceHook origin:" + surface + ",result:" + outPutSurface + ",scence:" + scene);

        mSurfaceHolder = outPutSurface;
        return outPutSurface;
    }

    /**
     * Applies weak-network buffering when less than 819200 bytes are cached or the estimated speed
     * is below the configured weak speed.
     */
    private void setWeakNetBuffer(IPlayModel model) {
        PlayContext playContext = mPlayContext;
        if (playContext == null) {
            BBKLog.e("VivoVideoEngineAsync", "set weak net buffer error  mPlayContext is null! ");
            return;
        }
        if (model == null) {
            BBKLog.e("VivoVideoEngineAsync", "set weak net buffer error model is null!");
            return;
        }
        if (mPlayerImpl == null) {
            BBKLog.e("VivoVideoEngineAsync", "set weak net buffer error player is null!");
            return;
        }
        long cacheSize = VivoVideoEngineUtils.getCacheSize(playContext.getVideoProxyCacheManager(),
                model.playVideoUniqId());
        float netSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        printDLog("set weak net buffer , cache size : " + cacheSize + " , net speed : " + netSpeed
                + " , bitrate : " + mPlayerImpl.getBitrate());
        // little cached data or a slow network: use the weak network buffer settings
        if (cacheSize < 819200L || netSpeed < mPlayContext.getPlayRuntimeConfig().weakNetSpeed()) {
            setWeakNetBufferLevel();
            setWeakNetBufferDurationRange();
        }
    }

    /**
     * Shortens the weak-network range to the duration and keeps an 8 s window. Example: range
     * 20000 to 40000 and duration 30000 gives 22000 to 30000; if the lower bound were 25000 the
     * 5000 window is too small and nothing is set.
     */
    private void setWeakNetBufferDurationRange() {
        IPlayModel curBean = mCurBean;
        if (curBean == null) {
            curBean = mPreBean;
        }
        if (mPlayerImpl != null && curBean != null && mPlayContext.isUseProxyDataSource() && curBean.canCache()) {
            Pair range = mPlayContext.getPlayRuntimeConfig().getWeakNetWaterBufferRange(curBean, this);
            long duration = mPlayerImpl.getDuration();
            int end = (Integer) range.second;
            if (duration > 0 && duration < (Integer) range.second) {
                end = (int) duration;
            }
            int start = Math.max(end - 8000, (Integer) range.first);
            printDLog("set weak net buffer , buffer range start : " + start + " , end : " + end + " , duration : "
                    + duration + " , videoId : " + curBean.videoId());
            if (end - start >= 8000) {
                mPlayerImpl.setBufferDurationRange(start, end);
            }
        }
    }

    /**
     * Caps the weak-network level at the duration with a floor of 5000 ms and sets it only when at
     * least 5000 ms apart. Example: 3000 to 15000 gives 5000 to 15000.
     */
    private void setWeakNetBufferLevel() {
        IPlayModel curBean = mCurBean;
        if (curBean == null) {
            curBean = mPreBean;
        }
        if (mPlayerImpl != null) {
            Pair level = mPlayContext.getPlayRuntimeConfig().getWeakNetWaterBufferLevel(curBean, this);
            long duration = mPlayerImpl.getDuration();
            int high = (Integer) level.second;
            if (duration > 0 && duration < high) {
                high = (int) duration;
            }
            int low = Math.max(5000, (Integer) level.first);
            printDLog("set weak net buffer , buffer level low : " + low + " , high : " + high + " , duration : "
                    + duration);
            if (high - low >= 5000) {
                mPlayerImpl.setBufferLevel(low, high);
            }
        }
    }

    /**
     * Starts playback of the bean: a successful prepareAsync is promoted by start(); otherwise the
     * player is re-initialised when needed, new params are built and opened, and the extractor
     * source is set on a task thread.
     */
    private void startPlayInternal(final IPlayModel curentBean) {
        if (curentBean.useMultiBitrate()) {
            PlayerStateBean mulBitrateStateBean = new PlayerStateBean("USE_MULTI_BITRATE");
            mPlayerSdkReportBean.playerSdkStateBeans.add(mulBitrateStateBean);
        }
        //请求播放器,记录转移播放器状态
        PlayerStateBean startPlayBean = new PlayerStateBean("CALL_START_PLAY");
        mPlayerSdkReportBean.playerSdkStateBeans.add(startPlayBean);
        mPlayerSdkReportBean.netSpeedBean.startPlaySpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);

        PlayerParams mCurrentPlayerParams = null;
        mPlayContext.getCacheControl().addPlayVideoId(curentBean);

        // 是否进行prepareAsync标记
        boolean changeCache = false;

        if (mIsPrepareAsync) {
            changeCache = true;

            // A prepared player that saw no error is reused; its params are replaced when the
            // content id matches but the URL differs.
            if (mErrorCode == 0) {// prepareAsync 成功
                printDLog("startPlay url when prepareAsync :" + curentBean);
                mIsPrepareAsync = false;
                mUsePlayerSwap = true;
                reportStartPlay(curentBean);
                if (mPrepareAsyncParams != null) {
                    String contentId = mPrepareAsyncParams.getContentId();
                    String url = mPrepareAsyncParams.getPlayUrl();
                    if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(url)
                            || TextUtils.isEmpty(curentBean.videoId())
                            || curentBean.address() == null) {
                        // do nothing
                    } else {
                        if (contentId.equals(curentBean.videoId())
                                && !url.equals(curentBean.address())) {
                            replaceParams(curentBean);
                        }
                    }
                }
                start();
                if (mPrepareAsyncParams != null) {
                    mCurrentPlayerParams = mPrepareAsyncParams;
                    setCurrentParams(mCurrentPlayerParams);
                }
                return;
            }
            // prepareAsync 失败
            mIsPrepareAsync = false;
        }

        // A failed prepare or another engine's player requires a fresh doInit before opening.
        if (!isCurrentRealPlay() || changeCache) {
            if (changeCache) {
                BBKLog.d("VivoVideoEngineAsync", "reset when prepare error:" + mErrorCode);
            }

            doInit();
        }

        // 重复调用
        if (mCanStartPlay == false) {
            addErrorMsg("-1", "multi call start play!");
        }

        PlayerParams nextPlayerParams = createParams(mPlayerSdkReportBean, curentBean, this, false, mPrivateTraceId);
        if (nextPlayerParams == null) {
            return;
        }
        mCurrentPlayerParams = nextPlayerParams;
        mUsePlayerSwap = false;

        reportStartPlay(curentBean);
        startGetCurPosition();

        final String playUrl = mCurrentPlayerParams.getPlayUrl();
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareIsOrignalPlayView(curentBean)) {
            BBKLog.d("VivoVideoEngineAsync", "share_player open entrance player");
            // 分享入口进入
            mPlayerImpl.openPlay(nextPlayerParams);
        } else {
            mPlayerImpl.setPlayWhenReady(true);
            TraceUtil.beginSection("mPlayerImpl.openPlay");
            mPlayerImpl.openPlay(nextPlayerParams);
            TraceUtil.endSection();
            BBKLog.d("VivoVideoEngineAsync", "share_player open common play");
        }
        setCurrentParams(mCurrentPlayerParams);

        // Later starts log a duplicate call until handleError re-enables starting; the error code
        // is cleared for the new play.
        mCanStartPlay = false;
        mErrorCode = 0;
        ThreadUtils.getTaskThread().execute(new Runnable() {
            @Override
            public void run() {
                setExtractorDataSourceInternal(playUrl);
            }
        });
    }

    /**
     * Restarts polling with a new generation so any earlier loop stops.
     */
    private void startGetCurPosition() {
        stopGetCurPosition();
        mCanGetPostion = true;
        mInternalId.addAndGet(1);
        sendGetPositionMsg();
    }

    private void stopGetCurPosition() {
        mCanGetPostion = false;
        mHandler.removeCallbacks(mGetPostionRunnable);
    }

    private void updateLeaveResponWhenPlay(int lasestLeaveReason) {
        mLeaveReason = lasestLeaveReason;
    }

    /**
     * Ranks this engine for reuse: the weight, capped at 100000, lowers the score by (100000 -
     * weight) * 1000. Example: weight 99000 without prepare gives 2147483646 - 1000000 =
     * 2146483646; with prepare the elapsed seconds are also subtracted from Integer.MAX_VALUE.
     */
    private int sortWithWeight(int weight) {
        if (weight > 100000) {
            weight = 100000;
        }
        int weightInt = 100000 - weight;
        int defaultValue = weightInt * 1000;
        long now = System.currentTimeMillis();
        int sortValue;

        if (mIsPrepareAsync) {
            sortValue = Integer.MAX_VALUE - defaultValue
                    - (int) (now - mPrepareAsyncTime) / 1000;
        } else{
            sortValue = 2147483646 - defaultValue;
        }

        return sortValue;
    }

    /**
     * Without weight: a prepared engine scores Integer.MAX_VALUE minus milliseconds since prepare,
     * e.g. 2000 ms gives 2147481647; others score 2147483646.
     */
    private int sortWithoutWeight() {
        long now = System.currentTimeMillis();
        int sortValue;

        if (mIsPrepareAsync) {
            sortValue = Integer.MAX_VALUE - (int) (now - mPrepareAsyncTime);
        } else {
            sortValue = 2147483646;
        }
        return sortValue;
    }

    @Override
    public void changeResolution(final IPlayModel model, final OnDefinitionChangeCompleteListener listener){
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        mHandler.removeCallbacks(mPauseRunnable);
        mHandler.removeCallbacks(mPreReleaseRunnable);
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
        if(model == null){
            return;
        }

        // Playback is resumed so the position keeps moving while the new stream loads.
        start();

        final long startPlayTime =  model.getCurrentPosition() + 3500;
        mHandler.postDelayed(mPreReleaseRunnable,15000);

        // The switch is held until this time, so the reopen lands near the bookmark.
        final long nextPlayRealTime = System.currentTimeMillis() + 3500;
        final String finalTarget = model.address();
        if (TextUtils.isEmpty(finalTarget)) {
            return;
        }

        PlayerParams mCurrentPlayerParams = new PlayerParams(finalTarget);
        mCurrentPlayerParams.setCacheMedia(true);
        mCurrentPlayerParams.setContentId(finalTarget);
        mCurrentPlayerParams.setUseCustomLoadControl(true);
        mCurrentPlayerParams.setBookmarkPoint((int) startPlayTime);

        mPreLoadPlayer = new UnitedPlayer(PlayContext.getAppCtx(),mCurrentPlayerParams);
        mPreLoadPlayer.addPlayListener(new IPlayerListener() {
            @Override
            public void onStateChanged(Constants.PlayerState state) {
                // After buffering, waits out the rest of the 3.5 s, then reopens the main player
                // only when the listener returns true, and releases the preload player either way.
                if(state == Constants.PlayerState.BUFFERING_END){
                    long now = System.currentTimeMillis();
                    long delayTime = nextPlayRealTime - now;
                    delayTime = delayTime<=0? 0:delayTime;
                    printDLog("preload onStateChanged: BUFFERING_END, delayTime = "+delayTime);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeCallbacks(mPauseRunnable);
                            mHandler.removeCallbacks(mPreReleaseRunnable);
                            if (mPlayerImpl != null) {
                                if (listener != null && listener.onChangeCompleted()) {
                                    PlayerParams mCurrentPlayerParams = new PlayerParams(finalTarget);
                                    mCurrentPlayerParams.setCacheMedia(true);
                                    mCurrentPlayerParams.setContentId(finalTarget);
                                    mCurrentPlayerParams.setUseCustomLoadControl(true);
                                    mCurrentPlayerParams.setBookmarkPoint((int) startPlayTime);
                                    mPlayerImpl.setPlayWhenReady(true);
                                    mPlayerImpl.openPlay(mCurrentPlayerParams);
                                }
                            }

                            if (mPreLoadPlayer != null) {
                                mPreLoadPlayer.release();
                            }
                        }
                    },delayTime);
                }
            }

            @Override
            public void onCmd(Constants.PlayCMD playCMD) {

            }
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
            @Override
            public void onBufferingUpdate(int percentage) {

            }
            @Override
            public void onError(int errorCode, String errorMsg, Map<String, Object> extraParams) {

            }
            @Override
            public void onTrackChanged(int trackType) {

            }
            @Override
            public void onBufferingSpeedUpdate(long kbps) {

            }
            @Override
            public void onReleased() {

            }
        });

        mPreLoadPlayer.setPlayWhenReady(false);
        mPreLoadPlayer.openPlay(mCurrentPlayerParams);
    }

    /**
     * Emits the full-play report (type 3) and the stuck report (type 4), plus the live report for
     * live beans; nothing is sent without a listener or current bean.
     */
    public void collectReportInfo() {
        final ReportEventListener reportEventListener = mReportEventListener;
        if (reportEventListener != null && mCurBean != null) {
            //this info is full info
            boolean isPlayerSdkJsonExit = false;
            handleNewReportBean(isPlayerSdkJsonExit);
            ReportBaseInfo info = new ReportFullPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mPlayerSdkReportBean, isPlayerSdkJsonExit);
            info.getFullBean().replaceSurfaceCount = mReplaceSurfaceCount;
            ReportEvent event = ReportEvent.create(3, mCurBean, this, info);
            executeOnUIThread(() -> reportEventListener.onReport(event));

            info = new ReportPlayStuckInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, isPlayerSdkJsonExit, getReportPlayerBean());
            UnitedPlayer player = getPlayer();
            if (player != null) {
                ((ReportPlayStuckInfo) info).setMediaLoadingInfo(player.getLoadingInfo().clone());
                ((ReportPlayStuckInfo)info).setPlayerType(player.getPlayerType());
            }
            ReportEvent stuckEvent = ReportEvent.create(4, mCurBean, this ,info);
            executeOnUIThread(() -> reportEventListener.onReport(stuckEvent));

            if (mCurBean.isLive()) {
                notifyLiveReport();
            }
        }
    }

    /**
     * Re-binds and configures the player for this engine: default 5 to 10 second buffering, wake
     * and screen-on settings, and fresh error, buffer, seek, network, info, state and surface-hook
     * listeners. The old state listener is removed first so callbacks are not doubled.
     */
    protected void doInit() {
        if (mPlayerImpl == null) {
            return;
        }
        printDLog("doInit");
        resetInternal();
        mPlayerImpl.setPlayWhenReady(true);
        if (mPlayerListener != null) {
            mPlayerImpl.removePlayListener(mPlayerListener);
        }

        if (mPlayContext.isEnableCodecAdaptive()) {
            mPlayerImpl.setForegroundMode(true);
        }

        // Keep the screen on while playing and hold a wake lock
        mPlayerImpl.setScreenOnWhilePlaying(true);
        mPlayerImpl.setWakeMode(PlayContext.getAppCtx(), PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
        mPlayerImpl.setBufferDurationRange(5 * 1000, 10 * 1000);
        mPlayerImpl.setBufferLevel(5 * 1000, 10 * 1000);
        mPlayerImpl.setOnErrorListener(mMediaErrorListener);
        mPlayerImpl.setOnBufferChangedListener((player, state) -> onWaterLevelChanged(player, state));

        mPlayerImpl.setOnSeekCompleteListener(player -> onSeekCompleted(player));

        mPlayerImpl.setOnNetworkEventListener((playerId, netInfo) -> onNetworkEvent(playerId, netInfo));

        mPlayerImpl.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }


            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra, Map<String, String> infoMap) {
                if (!isCurrentRealPlay()) {
                    return false;
                }
                // Record the timestamps of the player's start-up events for reporting
                if (what == 10005) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_OPEN_INPUT");
                    mLivePlayerFullBean.mOpenInputTime = System.currentTimeMillis();
                } else if (what == 10006) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_FIND_STREAM_INFO");
                    mLivePlayerFullBean.mFindStreamInfoTime = System.currentTimeMillis();
                } else if (what == 10007) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_COMPONENT_OPEN");
                    mLivePlayerFullBean.mCodecPreparedTime = System.currentTimeMillis();
                } else if (what == 10003) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_AUDIO_DECODED_START");
                    mLivePlayerFullBean.mAudioDecodedTime = System.currentTimeMillis();
                } else if (what == 10004) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_VIDEO_DECODED_START");
                    mLivePlayerFullBean.mVideoDecodedTime = System.currentTimeMillis();
                } else if (what == 110) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoStartTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 111) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoEndTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 100) {
                    mPlayerSdkReportBean.playerSdkAVBean.onPreparedTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 103) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoStartTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 105) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoEndTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 104) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioStartTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 106) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioEndTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 109) {
                    mPlayerSdkReportBean.playerSdkAVBean.startPlayTime = getStartPlayEventTimestamp(infoMap);
                    mPlayerSdkReportBean.playerSdkProxyBean.proxyStartPlay = mPlayerSdkReportBean.playerSdkAVBean.startPlayTime;
                } else if (what == 113) {
                    mPlayerSdkReportBean.playerSdkAVBean.formatUnpack = getStartPlayEventTimestamp(infoMap);
                } else if (what == 114) {
                    // Only the first codec init start is kept; later ones are ignored while the
                    // field is no longer "-1".
                    if ("-1".equals(mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart)) {
                        mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart = getStartPlayEventTimestamp(infoMap);
                    }
                    if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode()) {
                        // Mark whether the ffmpeg software decoder is in use
                        if (infoMap != null && infoMap.containsKey("name")) {
                            String codecName = infoMap.get("name");
                            if (!TextUtils.isEmpty(codecName) && codecName.contains("ffmpeg")) {
                                mUseSoftDecoder = true;
                            }
                        }
                    }
                    if (infoMap != null) {
                        String surface = infoMap.get("surface");
                        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_CODEC_INIT_SURFACE", surface != null ? surface : "null"));
                    }
                } else if (what == 115) {
                    mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitEnd = getStartPlayEventTimestamp(infoMap);
                } else if (what == 116) {
                    mPlayerSdkReportBean.playerSdkAVBean.setSurface = getStartPlayEventTimestamp(infoMap);
                    mPlayerSdkReportBean.playerSdkAVBean.codecSetSurface = getStartPlayEventTimestamp(infoMap);
                    if (infoMap != null) {
                        try {
                            String surface = infoMap.get("surface") == null ? "null" : infoMap.get("surface");
                            String isValid = infoMap.get("surfaceValid");
                            JSONObject surfaceJSONObject = new JSONObject();
                            surfaceJSONObject.put("surface", surface);
                            surfaceJSONObject.put("surfaceValid", isValid);
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_PLAYER_SURFACE_CHANGE", surfaceJSONObject.toString()));
                        } catch (Exception e) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_PLAYER_SURFACE_CHANGE", "null"));
                        }
                    }
                } else if (what == 117) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeNothingRead = getStartPlayEventTimestamp(infoMap);
                } else if (what == 118) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitStart = getStartPlayEventTimestamp(infoMap);
                } else if (what == 119) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitEnd = getStartPlayEventTimestamp(infoMap);
                } else if (what == 120) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataStartTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 121) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataEndTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 1002) {
                    mPlayerSdkReportBean.playerSdkAVBean.codecFirstFrameTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 130) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlStart = getStartPlayEventTimestamp(infoMap);
                } else if (what == 131) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlEnd = getStartPlayEventTimestamp(infoMap);
                } else if (what == 122) {
                    mVideoCodecReused = extra;
                    if (infoMap != null) {
                        try {
                            String discardReason = infoMap.get("discard_reason");

                            if (!TextUtils.isEmpty(discardReason)) {
                                mVideoCodecReusedDiscardReason = Integer.valueOf(discardReason);
                            }
                        } catch (Exception e) {
                            // ignore a malformed discard reason
                        }
                    }

                } else if (what == 123) {
                    mAudioCodecReused = extra;

                    if (infoMap != null) {
                        try {
                            String discardReason = infoMap.get("discard_reason");

                            if (!TextUtils.isEmpty(discardReason)) {
                                mAudioCodecReusedDiscardReason = Integer.valueOf(discardReason);
                            }
                        } catch (Exception e) {
                            // ignore a malformed discard reason
                        }
                    }
                }

                // Every info event is forwarded, and the method always returns false.
                if (mInfoListener != null) {
                    mInfoListener.onInfo(mPlayerWrapper, what, extra);
                }

                return false;
            }
        });

        mPlayerListener = new IPlayerListener() {
            @Override
            public void onBufferingSpeedUpdate(long speed) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, speed);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onCmd(Constants.PlayCMD cmd) {

            }

            @Override
            public void onError(int what, final String extra, Map<String, Object> errorMap) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                handleError(what, extra, errorMap);

            }

            @Override
            public void onReleased() {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.onReleased();
                }
            }

            @Override
            public void onStateChanged(Constants.PlayerState state) {
                printDLog("onStateChanged: " + state.name());
                // Events for another engine are dropped before any state is recorded.
                if (!isCurrentRealPlay()) {
                    return;
                }
                mPlayerState = state;

                // 通知网络层线程，状态改变了
                if (getCurrentBean() != null && getCurrentBean().address() != null
                        && getCurrentBean().uuid() != null) {
                    NetworkStateInfo.notifyPlayerState(state, getCurrentBean().address(),
                            getCurrentBean().uuid());
                }
                printDLog("onStateChangedReceive: " + state.name());

                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(state.name()));

                // A subclass may veto the handling below by returning false, except for
                // RENDER_STARTED, which is always handled.
                boolean isStateHandled = VivoVideoEngineAsync.this.onStateChanged(state);
                if (!isStateHandled && state != Constants.PlayerState.RENDER_STARTED) {
                    return;
                }

                switch (state) {
                    case ERROR:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onError(hasCallStartPlay());
                        }
                        break;
                    case IDLE:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onIdle();
                        }
                        break;
                    case INITIALIZED:
                    case PREPARING:
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLivePreparingTime = System.currentTimeMillis();
                        }
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        break;
                    case PREPARED:
                        handleOnPrepared(getFlowControlState());
                        break;
                    case RENDER_STARTED:
                        handleRenderStarted();
                        break;
                    case STARTED:
                        if (!isFirstStarted) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_GET_PLAYER_VIEW_STATE_WHEN_STARTED", getPlayerViewState()));
                            isFirstStarted = true;
                        }
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLiveStartPullTime = System.currentTimeMillis();
                        }
                        mStarted = true;

                        handleOnStarted(getFlowControlState());
                        mBufferControl.startListen();
                        break;
                    case PAUSED:
                        onLifeCyclePaused();
                        // 关闭流控
                        mBufferControl.stopListen();
                        break;
                    case STOPPED:
                    case END:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onStopped();
                        }
                        break;
                    case PLAYBACK_COMPLETED:
                        SinglePlayerFullBean singlePlayerFullBean = getReportPlayerBean();
                        mPlayCompleted = true;
                        singlePlayerFullBean.isPlayCompleted = true;
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCompleted();
                        }
                        // 关闭流控
                        mBufferControl.stopListen();
                        break;
                    case BEGIN_PLAY:
                        // Flow control with no first frame by BEGIN_PLAY: a first frame is faked,
                        // recorded as NOT_FOUND_FIRST_FRAME, and caton detection on the view is
                        // turned off.
                        boolean isFlowCtl = getFlowControlState();
                        if (isFlowCtl && mDrawFirstFrame == null) {
                            // No first frame has been drawn yet: report a fallback one
                            FirstFrameInfo firstFrameInfo = new FirstFrameInfo(System.currentTimeMillis(), true);
                            handleOnFirstFrame(firstFrameInfo, isFlowCtl);
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOT_FOUND_FIRST_FRAME"));
                            VivoPlayerView vivoPlayerView = getVivoPlayerView();
                            if (vivoPlayerView instanceof UnitedPlayerView) {
                                ((UnitedPlayerView) vivoPlayerView).setForceIgnoreCaton(true);
                            }

                        }
                        break;
                    case BUFFERING_START:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        BBKLog.i("VivoVideoEngineAsync", "onBufferingUpdate: speed byte: " + getBufferSpeedByte());
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        try {
                            JSONObject jsonObject;
                            String key = null;

                            if (mCurBean != null) {
                                key = mCurBean.cacheKey();
                            }
                            if (mPreBean != null && TextUtils.isEmpty(key)) {
                                key = mPreBean.cacheKey();
                            }
                            float connSpeed = -1;
                            if (!TextUtils.isEmpty(key)) {
                                connSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext, key);
                            }
                            jsonObject = new JSONObject();
                            jsonObject.put("global_speed", VivoVideoEngineUtils.getBitrateEstimate(mPlayContext));
                            jsonObject.put("conn_speed", connSpeed);
                            jsonObject.put("play_download_count", DownloadCacheCenter.getDownloadCount(false));
                            jsonObject.put("preload_download_count", DownloadCacheCenter.getDownloadCount(true));
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_SPEED", jsonObject.toString()));
                        } catch (Exception e) {
                            //ignore
                        }
                        // Example: state 2 (playing) becomes 3 and sets leave reason 200003; state
                        // 4 (seeking) becomes 3 but keeps 200002.
                        int oldEngineState = mEngineState;
                        if (mEngineState != 3) {
                            mEngineState = 3;
                            if (oldEngineState != 4) {
                                updateLeaveResponWhenPlay(200003);
                            }
                        }
                        if (!firstBufferStart) {
                            //非首次buffer时同步上报场景信息
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("scene_type", SceneUtil.getInstance().getLastSceneType());
                                jsonObject.put("scene_time", SceneUtil.getInstance().getSceneTime());
                                jsonObject.put("wifi_strength", NetworkUtils.getWIFIStrength());
                                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_SCENE", jsonObject.toString()));
                            } catch (Exception e) {
                                //ignore
                            }
                        } else {
                            firstBufferStart = false;
                        }
                        break;
                    case BUFFERING_END:
                        maybeCatonFromSeek = false;
                        mEngineState = 2;
                        //通知外部真正的buffer数据结束
                        updateLeaveResponWhenPlay(200001);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTrackChanged(int itemTrack) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                VivoVideoEngineAsync.this.onVideoSizeChanged(width, height);

                if (mSizeChangedListener != null) {
                    mSizeChangedListener.onVideoSizeChanged(mPlayerWrapper, width, height);
                }
            }

        };


        mPlayerImpl.addPlayListener(mPlayerListener, String.valueOf(this.hashCode()));

        mPlayerImpl.setOnSufaceHookListener(new IMediaPlayer.OnSurfaceHookListener() {
            @Override
            public android.view.Surface onSurfaceHook(android.view.Surface srf) {
                printDLog("vivo_update_surface onSurfaceHook, surface:" + srf);
                // The player asks which surface to render into; the answer depends on whether the
                // effect surface exists.
                return VivoVideoEngineAsync.this.setSurfaceHook(srf, "player_hook");
            }
        });

        // Re-binds the existing view so it gets the re-initialised player.
        VivoPlayerView vivoPlayerView = getVivoPlayerView();
        if (vivoPlayerView != null && mPlayContext != null) {
            if (vivoPlayerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) vivoPlayerView).resetFirstFrameInternal();
            }
            setPlayViewInternal(vivoPlayerView, mPlayContext, mNeedFakeFirstFrame);
        }
    }

    @Override
    public Publishable<Map<Integer, String>> getMediaTrackMap(int trackType) {
        if (mPlayerImpl == null) {
            return Publishable.just(new HashMap<>());
        }
        return Publishable.<Map<Integer, String>>fromCallable(() -> readMediaTrackMap(trackType))
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_MEDIATRACKMAP"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<Integer> getMediaTrackCount(int trackType) {
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        }
        return Publishable.fromCallable(() -> readMediaTrackCount(trackType))
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_MEDIATRACKCOUNT"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<String> getMediaFormatByIndex(int trackType, int index) {
        if (mPlayerImpl == null) {
            return Publishable.just("");
        }
        return Publishable.fromCallable(() -> readMediaFormatByIndex(trackType, index))
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_MEDIAFORMATBYINDEX"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public void selectMediaTrack(int trackType, int index) {
        executeAsync(() -> selectMediaTrackInternal(trackType, index), "SELECT_MEDIATRACK");
    }

    @Override
    public Publishable<Integer> getSelectedMediaTrack(int trackType) {
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        }
        return Publishable.fromCallable(() -> readSelectedMediaTrack(trackType))
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_SELECTEDMEDIATRACK"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<String> getVideoFormat() {
        if (mPlayerImpl == null) {
            return Publishable.just("");
        }
        return Publishable.fromCallable(() -> readVideoFormat())
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_VIDEOFORMAT"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<String> getAudioFormat() {
        if (mPlayerImpl == null) {
            return Publishable.just("");
        }
        return Publishable.fromCallable(() -> readAudioFormat())
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_AUDIOFORMAT"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<String> getContainerFormat() {
        if (mPlayerImpl == null) {
            return Publishable.just("");
        }
        return Publishable.fromCallable(() -> readContainerFormat())
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_CONTAINERFORMAT"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public void prepare() {
        // Synchronous prepare is not supported and always throws.
        throw new RuntimeException("Stub");
    }

    @Override
    public void prepareAsync() {
        executeAsync(() -> prepareAsyncInternal(), "PREPAREASYNC");
    }

    @Override
    public void seekTo(int position) {
        // Set on the caller thread so getCurrentPosition returns -1 at once, before the seek runs.
        isSeeking = true;
        resetPositionInfo();
        executeAsync(() -> seekToInternal(position), "SEEKTO");
    }

    @Override
    public void pause(String reason) {
        executeAsync(() -> pauseInternal(reason), "PAUSE");
    }

    /**
     * Swaps a minimal set of params (address, id, cache key) into the prepared player without
     * reopening it.
     */
    public void replaceParams(IPlayModel iPlayModel) {
        BBKLog.d("VivoVideoEngineAsync", "call replace params");
        mPlayerSdkReportBean.playerSdkStateBeans
            .add(new PlayerStateBean("CALL_REPLACE_PARAMS"));
        PlayerParams params = new PlayerParams(iPlayModel.address());
        params.setContentId(iPlayModel.videoId());
        params.setCacheKey(iPlayModel.playVideoUniqId());
        mPlayerImpl.replacePlayerParams(params);
    }

    @Override
    public void reset() {
        // Only logs; the player is reset through doInit and resetInternal.
        printDLog("reset");
    }

    @Override
    public void release() {
        if (mIsRelease) {
            return;
        }
        if (mInvalidCache
            && mPlayContext != null
            && mPlayContext.getVideoProxyCacheManager() != null
            && mCurBean != null
            && !TextUtils.isEmpty(mCurBean.cacheKey())) {
            mPlayContext.getVideoProxyCacheManager().deleteCache(mCurBean.cacheKey());
        }
        mInvalidCache = false;
        mBufferControl.stopListen();
        stopGetCurPosition();
        // Only the first call clears the shared play info; later calls during release skip it.
        if (!isReleasing) {
            clearCurrentPlayInfo();
        }
        isReleasing = true;
        executeAsyncEnd(() -> releaseInternal());
    }

    @Override
    public void init() {
        // Posted as a start message so the player is bound before other commands.
        executeAsyncStart(() -> doInit());
    }

    @Override
    public void setDataSource(String dataSource) {
        executeAsync(() -> setDataSourcePathInternal(dataSource), "SET_DATASOURCE");
    }

    @Override
    public void setLooping(boolean looping) {
        executeAsync(() -> setLoopingInternal(looping), "SET_LOOPING");
    }

    @Override
    public int getBufferedPosition() {
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getBufferedPosition Failed");
        }
        if (mPlayerImpl != null && currentRealPlay) {
            return mBufferedPosition > 0 ? (int) mBufferedPosition : 0;
        }
        return 0;
    }

    @Override
    public void setBufferDurationRange(int startRange, int endRange) {
        printDLog("setBufferDurationRange , startRange : " + startRange + " , endRange : " + endRange);

        executeAsync(() -> setBufferDurationRangeInternal(startRange, endRange), "SET_BUFFERDURATIONRANGE");
    }

    @Override
    public void setBufferLeve(int low, int high) {
        executeAsync(() -> setBufferLevelInternal(low, high), "SET_BUFFERLEVE");
    }

    @Override
    public Publishable<Boolean> isLooping() {
        printDLog("isLooping");
        if (mPlayerImpl == null) {
            return Publishable.just(false);
        }
        return Publishable.fromCallable(() -> readLooping())
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("IS_LOOPING"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener listener) {
        printDLog("setOnBufferingUpdateListener");
        mBufferUpdateListener =
            (player, bufferedPosition) -> dispatchBufferingUpdate(listener, player, bufferedPosition);
    }

    @Override
    public void setOnErrorListener(OnPlayerErrorListener listener) {
        printDLog("setOnErrorListener");
        mErrorListener =
            (player, error) -> dispatchError(listener, player, error);
    }

    @Override
    public void setOnInfoListener(OnPlayerInfoListener listener) {
        printDLog("setOnInfoListener");

        mInfoListener =
            (player, what, extra) -> dispatchInfo(listener, player, what, extra);
    }

    @Override
    public Publishable<Boolean> isPlaying() {
        return Publishable.fromCallable(() -> readPlaying())
            .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("ISPLAYING"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public void onActivityPause() {
        // The state is recorded on the caller thread at once; the exit report is built on the
        // worker.
        super.onActivityPause();
        executeAsync(() -> handleActivityPause(), "onActivityPause");
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("ON_ACTIVITY_PAUSE"));
        BBKLog.i("VivoVideoEngineAsync", "onActivityPause");
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("ON_ACTIVITY_RESUME"));
        BBKLog.i("VivoVideoEngineAsync", "onActivityResume");
    }

    @Override
    public void setFrameCallback(PlayerFrameCallback callback) {
        super.setFrameCallback(callback);
        this.mFrameCallback = callback;
    }

    @Override
    public int score() {
        if (mPlayerImpl != null && VivoVideoEngineShareData.getCurrentPlayer() == mPlayerImpl) {
            return Integer.MAX_VALUE;
        } else if (isReleasing || isRelease()) {
            return 0;
        } else {
            IPlayModel curBean = mCurBean;
            int cfgScore = curBean != null ? curBean.playerWeight() : -1;
            return cfgScore < 0 ? sortWithoutWeight() : sortWithWeight(cfgScore);
        }
    }

    @Override
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }

    @Override
    public int getCurrentPosition() {
        if (mPlayerImpl == null) {
            return 0;
        }
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getCurrentPosition Failed");
        }
        if (mPlayerImpl != null && currentRealPlay) {
            if (isSeeking || mPosition == -1) {
                return -1;
            }
            return mPosition > 0 ? (int) mPosition : 0;
        }
        return 0;
    }

    @Override
    public int getDuration() {
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getDuration Failed");
        }
        if (mPlayerImpl == null || !currentRealPlay) {
            return 0;
        }
        // Duration not known yet: fetch it asynchronously and cache it for later calls
        if (mDuration == 0 && mStarted) {
            getDurationInternal().subscribe(new SimpleSubscribe<Integer>() {
                @Override
                public void onNext(Integer integer) {
                    mDuration = integer;
                }
            });
        }
        return mDuration;
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public String getProxyUrl() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.getProxyUrl();
        }
        return null;
    }

    @Override
    public String getTraceId() {
        return mPrivateTraceId;
    }

    public long getFirstStartTime() {
        return mFirstStartPlayTime;
    }

    public long getFirstRenderTime() {
        return mFirstRenderTime;
    }

    @Override
    public int getAudioSessionId() {
        return mPlayerImpl != null ? mPlayerImpl.getAudioSessionId() : -1;
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        return mPlayerImpl == null ? null : mPlayerImpl.getVideoSizeInfo();
    }

    /**
     * Records the error, marks the player for destruction on code 402003, notifies the error
     * listener, and adds the message to the reports only when the bean has a playable URL. An
     * error_stack entry replaces the message.
     */
    protected void handleError(int errorCode, String s, Map<String, Object> map) {
        mEngineState = 5;
        mErrorCode = errorCode;
        mCanStartPlay = true;
        if (map != null && map.containsKey("error_stack")) {
            String errorStack = (String) map.get("error_stack");
            if (!TextUtils.isEmpty(errorStack)) {
                s = errorStack;
            }
        }
        if (errorCode == 402003) {
            UnitedPlayer unitedPlayer = mPlayerImpl;
            if (unitedPlayer instanceof UnitedDataPlayer) {
                ((UnitedDataPlayer) unitedPlayer).markNeedDestory();
            }
        }
        printDLog("onError,code:" + errorCode + ",message:" + s);
        if (mErrorListener != null) {
            mErrorListener.onError(
                mPlayerWrapper,
                new com.vivo.playengine.engine.listener.ErrorInfo(String.valueOf(errorCode), -1, s, map));
        }
        if (mCurBean == null || TextUtils.isEmpty(mCurBean.address())) {
            return;
        }
        if (TextUtils.isEmpty(VideoUtils.getRealPlayUrl(Uri.parse(mCurBean.address())))) {
            return;
        }
        addErrorMsg(String.valueOf(errorCode), s);
    }

    @Override
    public void onPlayerBusy() {
        printDLog("player busy");
        stopGetCurPosition();
        mIsPlayBusy = true;
    }

    protected void onLifeCyclePaused() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPaused();
        }
    }

    protected void onVideoSizeChanged(int width, int height) {
        if (mVideoSurface != null) {
            mVideoSurface.updateTexDimension(width, height);
        }
    }

    protected void onBufferingPositionUpdate(long bufferedPosition, int bufferedPercent) {
        if (mBufferUpdateListener != null) {
            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, bufferedPosition);
        }
    }

    @Override
    public boolean isPreparing() {
        return mPlayerState == Constants.PlayerState.PREPARING;
    }

    @Override
    public boolean isPrepared() {
        // Prepared counts PREPARED and the playing or paused states that follow it.
        return mPlayerState == Constants.PlayerState.PREPARED
            || mPlayerState == Constants.PlayerState.GOP_STARTED
            || mPlayerState == Constants.PlayerState.STARTED
            || mPlayerState == Constants.PlayerState.BEGIN_PLAY
            || mPlayerState == Constants.PlayerState.PAUSED;
    }

    @Override
    public VivoPlayerView getVivoPlayerView() {
        if (mVivoPlayerView == null) {
            return null;
        }
        return mVivoPlayerView.get();
    }

    @Override
    public boolean isRelease() {
        return mIsRelease || isReleasing;
    }

    public OnPlayerErrorListener getErrorListener() {
        return mErrorListener;
    }

    @Override
    public SinglePlayerFullBean getReportPlayerBean() {
        return mPlayerSdkReportBean;
    }

    @Override
    public IPlayModel getCurrentBean() {
        return mCurBean;
    }

    @Override
    public UnitedPlayer getPlayer() {
        return mPlayerImpl;
    }

    public LivePlayerFullBean getLivePlayerFullBean() {
        return mLivePlayerFullBean;
    }

    /*播放器是否支持超分*/
    public boolean isClientSupportSr() {
        // Once computed from a bean, the answer is cached for the engine's life.
        if (mIsClientSupportSr != null) {
            return mIsClientSupportSr;
        }
        if (mCurBean == null) {
            return false;
        }
        boolean supportSr = mCurBean.isSupportSr();
        mIsClientSupportSr = supportSr;
        return mIsClientSupportSr;
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerState;
    }

    @Override
    public String getPrepareAsyncContentId() {
        // Returns the id being prepared only while a prepare is pending and the engine is not
        // released, otherwise "".
        if (!isReleasing && !isRelease()) {
            return mIsPrepareAsync && !TextUtils.isEmpty(mPrepareVidoeId)
                ? mPrepareVidoeId
                : "";
        } else {
            return "";
        }
    }

    @Override
    public void changeToDlnaMode(boolean isDlnaMode) {
    }

    @Override
    public float getDownloadSpeed() {
        return -1.0F;
    }

    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener listener) {
        printDLog("setOnLifeCycleListener");
        mLifeCycleListener = new OnPlayerLifeCycleListener() {

            @Override
            public Boolean isFlowControl() {
                return listener.isFlowControl();
            }

            @Override
            public void onIdle() {
                printDLog("onIdle");
                if (!isCurrentRealPlay()) {
                    printDLog("onIdle : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onIdle());
            }

            @Override
            public void onPreparing() {
                printDLog("onPreparing");
                if (!isCurrentRealPlay()) {
                    printDLog("onPreparing : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onPreparing());
            }

            @Override
            public void onPrepared() {
                printDLog("onPrepared");
                if (!isCurrentRealPlay()) {
                    printDLog("onPrepared : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    listener.onPrepared();
                    MonitorListener monitorListener = mMonitorListener;
                    if (monitorListener != null) {
                        monitorListener.onPrepared();
                    }
                });
            }

            @Override
            public void onStarted() {
                printDLog("onStarted");
                if (!isCurrentRealPlay()) {
                    printDLog("onStarted : not currentRealPlay");
                    return;
                }
                Map<String, Object> extra = new HashMap<>();
                long ts = System.currentTimeMillis();
                extra.put("ts", ts);

                boolean adjustNotifySequence = mCurBean != null && mCurBean.adjustNotifySequence();
                BBKLog.i("VivoVideoEngineAsync", "adjust_notify_sequence: " + adjustNotifySequence + ", id = " + (mCurBean == null ? "null" : mCurBean.videoId()));
                // Per-bean choice to deliver started at the front of the next main-thread dispatch
                // instead of behind queued messages.
                if (adjustNotifySequence) {
                    executeOnUIThreadEarliest(() -> {
                        MonitorListener monitorListener = mMonitorListener;
                        if (monitorListener != null) {
                            monitorListener.onStarted();
                        }
                        if (listener != null) {
                            listener.onStarted();
                            listener.onStartedEvent(extra);
                        }
                    }, "onStarted");
                } else {
                    executeOnUIThread(() -> {
                        MonitorListener monitorListener = mMonitorListener;
                        if (monitorListener != null) {
                            monitorListener.onStarted();
                        }
                        if (listener != null) {
                            listener.onStarted();
                            listener.onStartedEvent(extra);
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
                printDLog("onCompleted");
                if (!isCurrentRealPlay()) {
                    printDLog("onCompleted : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    listener.onCompleted();
                    MonitorListener monitorListener = mMonitorListener;
                    if (monitorListener != null) {
                        monitorListener.onCompleted();
                    }
                });
            }

            @Override
            public void onStopped() {
                printDLog("onStopped");
                if (!isCurrentRealPlay()) {
                    printDLog("onStopped : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    listener.onStopped();
                    MonitorListener monitorListener = mMonitorListener;
                    if (monitorListener != null) {
                        monitorListener.onStopped();
                    }
                });
            }

            @Override
            public void onError(boolean isUrlError) {
                executeOnUIThread(() -> listener.onError(isUrlError));
            }

            @Override
            public void onReleased() {
                printDLog("onReleased");
                if (!isCurrentRealPlay()) {
                    printDLog("onReleased : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onReleased());

            }

            @Override
            public void onFirstFrame(FirstFrameInfo info) {
                printDLog("onFirstFrame");
                if (!isCurrentRealPlay()) {
                    printDLog("onFirstFrame : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    listener.onFirstFrame(info);
                    OnPlayerLifeCycleListener monitorListener = mMonitorListener;
                    if (monitorListener != null) {
                        monitorListener.onFirstFrame(info);
                    }
                });
            }

            @Override
            public void onCarton(CatonFrameInfo info) {
                printDLog("onCarton");
                if (!isCurrentRealPlay()) {
                    printDLog("onCarton : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onCarton(info));
            }

            @Override
            public void onPaused() {
                printDLog("onPaused");
                if (!isCurrentRealPlay()) {
                    printDLog("onPaused : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> listener.onPaused());
            }
        };
    }

    @Override
    public void setOnSeekCompleteListener(OnPlayerSeekCompleteListener listener) {
        printDLog("setOnSeekCompleteListener");
        UnitedPlayer playerImpl = mPlayerImpl;
        if (playerImpl == null) {
            return;
        }
        playerImpl.setOnSeekCompleteListener((mr) -> dispatchSeekComplete(listener, mr));
    }

    @Override
    public void setOnTimedTextListener(OnPlayerTimedTextListener listener) {
        printDLog("setOnTimedTextListener");
        mTimedTextListener = (mp, text) -> dispatchTimedText(listener, mp, text);
    }


    @Override
    public void setOnVideoSizeChangedListener(OnPlayerVideoSizeChangedListener listener) {
        printDLog("setOnVideoSizeChangedListener");
        mSizeChangedListener = (mp, width, height) -> dispatchVideoSizeChanged(listener, mp, width, height);
    }

    @Override
    public void setPlayerView(IPlayViewProvider provider) {
        executeAsync(() -> setPlayerViewInternal(provider),  "SET_PLAYERVIEW");
    }

    @Override
    public void setReportEventListener(ReportEventListener reporter) {
        if (mReportEventListener instanceof ReportEventCacheListener) {
            ((ReportEventCacheListener) mReportEventListener).setReportListener(reporter);
        } else {
            mReportEventListener = reporter;
        }

    }

    @Override
    public void setSearchAdapterListener(SearchAdapterListener searchAdapterListener) {
        mSearchAdapterListener = searchAdapterListener;

    }

    @Override
    public void setSeekDelegate(SeekDelegate seekDelegate) {
        mSeekDelegate = seekDelegate;
    }

    @Override
    public void setSpeed(float speed) {
        // Stored at once so getSpeed reflects the request before the worker applies it.
        this.mSpeed = speed;
        executeAsync(() -> setSpeedInternal(speed),  "SET_SPEED");

    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {
        executeAsync(() -> setSuspendBufferingInternal(suspendBuffering),  "SET_SUSPENDBUFFERING");
    }

    @Override
    public void setVideoTextureView(TextureView textureview) {
        executeAsync(() -> setVideoTextureViewInternal(textureview), "SET_VIDEOTEXTUREVIEW");
    }

    @Override
    public void setVideoTrackEnabled(boolean enabled) {
        executeAsync(() -> setVideoTrackEnabledInternal(enabled), "SET_VIDEOTRACKENABLED");
    }
    @Override
    public void setVolume(float volume) {
        executeAsync(() -> setVolumeInternal(volume), "SET_VOLUME");
    }

    @Override
    public void start() {
        // Publishes the current bean on the caller thread, then posts the start.
        setCurrentPlayInfo(mCurBean);
        executeAsync(() -> startInternal(),  "START");
    }
    @Override
    public void startPlay(IPlayModel mCurBean) {
        // Publishes the bean as current on the caller thread before posting the start.
        setCurrentPlayInfo(mCurBean);
        executeAsync(() -> startPlayInner(mCurBean),  "STARTPLAY");
    }

    @Override
    public void stop() {
        executeAsync(() -> stopInternal(),  "STOP");
    }

    @Override
    public void updateVolume(float left, float right) {
        executeAsync(() -> updateVolumeInternal(left, right), "UPDATE_VOLUME");
    }

    /**
     * Throws IllegalArgumentException for a null context. The trace id joins creation time and hex
     * hash code, e.g. "1700000000000_1a2b3c".
     */
    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext playContext, boolean isRecycle) {
        printDLog("player sdk create");
        sCount++;
        mRecycle = isRecycle;

        if (playContext == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayContext = playContext;
        mCreateTime = System.currentTimeMillis();
        mPrivateTraceId = String.valueOf(mCreateTime) + "_" + Integer.toHexString(this.hashCode());
        mPlayerImpl = player;


        mEnableOptVolume = playContext.isEnableOptVolume();
        mBaseAudioVolume = playContext.getBaseAudioVolume();

        mPlayerSdkReportBean.position = sCount;

    }

    /**
     * Variant that passes the flag as the message priority argument.
     */
    private void executeAsync(CancelableRunnable runnable, boolean checkRelease, String name) {
        executeAsyncInternal(runnable, () -> createAsyncMsgWithPriority(runnable, checkRelease, name));
    }

    private void printDLog(String msg,Throwable throwable) {
        BBKLog.d("VivoVideoEngineAsync", msg + ",sdk :" + this + ", player:" + mPlayerImpl, throwable);
    }

    private static void printDLog(String msg, VivoVideoEngineAsync engine) {
        BBKLog.d("VivoVideoEngineAsync", "%s,sdk :%s, player:%s", msg, engine, engine == null ? "null" : engine.mPlayerImpl);
    }

    @Override
    public void prepareAsync(IPlayModel playModel, boolean isAutoStart) {

        if (playModel != null) {
            mPrepareVidoeId = playModel.videoId();
        }
        mIsPrepareAsync = true;
        mPrepareAsyncTime = System.currentTimeMillis();

        executeAsync(() -> prepareAsyncWithBean(playModel, isAutoStart),  "PREPAREASYNC");
    }
    @Override
    public void setDataSource(Context context, Uri uri) {
        executeAsync(() -> setDataSourceInternal(context, uri),  "SET_DATASOURCE");
    }

    /**
     * Hook called with true on the first started delivery.
     */
    protected void onStarting(boolean trueStart) {

    }


    /**
     * Hook called when prepared is delivered.
     */
    protected void onPrepared() {}

    /**
     * Hook for subclasses; returning false skips the state handling except for RENDER_STARTED.
     */
    protected boolean onStateChanged(Constants.PlayerState state) {
        return true;
    }
}
