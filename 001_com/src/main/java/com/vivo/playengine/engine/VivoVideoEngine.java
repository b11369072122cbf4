package com.vivo.playengine.engine;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TextureView;

import androidx.annotation.Nullable;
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
import java.lang.ref.WeakReference;
import java.util.Map;
import android.net.Uri;
import android.util.Pair;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.StringUtils;
import app.popcorn.PopcornConfig;
import android.view.SurfaceView;
import com.vivo.network.okhttp3.vivo.impl.NetworkQualityExtensionImpl;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.engine.util.picture.ExceptionChecker;
import com.vivo.playengine.model.report.PlayerSdkAVBean;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.PreloadSizeRecorder;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.player.custom.CachePositionRecorder;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.export.PlayerService;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.model.report.BufferInfo;
import com.vivo.playengine.preload.CacheSlidingWindow;
import java.util.Random;
import android.media.TimedText;
import com.google.gson.reflect.TypeToken;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.popcorn.base.Utils;
import android.os.Looper;
import com.vivo.playengine.StrategyList;
import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.ReportBaseInfo;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import com.vivo.playengine.preload.v2.CacheControlV2;
import com.vivo.popcorn.io.NetworkStateInfo;
import android.view.ViewGroup;
import com.vivo.playengine.engine.util.SoundtrackUtils;
import java.util.HashMap;
import android.content.Context;
import android.view.View;
import com.vivo.playengine.engine.listener.ReportEventCacheListener;
import com.vivo.playengine.engine.provider.IPlayViewProvider;

/**
 * Callbacks from the player arrive through mPlayerListener, the info listener and the error,
 * water-level and network listeners installed in doInit. The position, duration, format, playing
 * and looping getters and every notify wrapper first ask isCurrentRealPlay; when another engine
 * owns a shared recycled player they return 0, an empty string or false, or drop the callback,
 * instead of touching mPlayerImpl.
 */
public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi, ErrorCode, LeaveReason, StateMachine {
    private static final String TAG = "VivoVideoEngine";
    /**
     * Process-wide count of engines constructed. The constructor increments it and stores the new
     * value in mPlayerSdkReportBean.position; it is also passed into the first-frame report and
     * printed by createParams. Nothing in this class decrements it.
     */
    private static int sCount = 0;

    /**
     * 是否开启调试http2开关
     */
    private static final boolean DEBUG_HTTP2 = false;

    /**
     * Keys looked up in the extras map of a live error by buildErrorInfo: the ERROR_KEY value
     * becomes mErrorMsg and the IS_VIVO_ERROR_CODE value becomes mIsVivoErrorCode.
     */
    private static final String IS_VIVO_ERROR_CODE = "is_vivo_error_code";
    private static final String ERROR_KEY = "error_msg";

    public static final long DEFAULT_VIDEO_CATON_TIME = 1000;
    public static final long DEFAULT_KAIXINKAN_CATON_TIME = 8000;

    /**
     * 800 * 1024 = 819200 bytes. The same threshold appears as the literal 819200L in
     * reportStartPlay and print and as 800 * 1024 in fillNewReportBean, so changing this constant
     * alone does not move those checks.
     */
    public static final long PRELOAD_LIMIT_SIZE = 800 * 1024;

    /**
     * State names appended as PlayerStateBean entries. Several methods write the same strings as
     * literals instead of these constants, and buildPreRenderInfo, fillNewReportBean, getPlayTime
     * and printPreloadInfo match on the text, so renaming a state on one side breaks the matching
     * on the other.
     */
    private static final String PRIVATE_USE_MULTI_BITRATE = "USE_MULTI_BITRATE";
    private static final String PRIVATE_STATE_CALL_START = "CALL_START";
    private static final String PRIVATE_STATE_NOTIFY_STARTED = "NOTIFY_STARTED";
    private static final String PRIVATE_STATE_CALL_STOP = "CALL_STOP";
    private static final String PRIVATE_STATE_CALL_PAUSE = "CALL_PAUSE";
    private static final String PRIVATE_STATE_CALL_RESET = "CALL_RESET";
    private static final String PRIVATE_STATE_CALL_RELEASE = "CALL_RELEASE";

    private static final String PRIVATE_STATE_CALL_REPLACE_PARAMS = "CALL_REPLACE_PARAMS";
    private static final String PRIVATE_STATE_CALL_PREPARE_ASYNC = "CALL_PREPARE_ASYNC";

    private static final String PRIVATE_STATE_CALL_START_PLAY = "CALL_START_PLAY";
    private static final String PRIVATE_STATE_FIRST_FRAME = "FIRST_FRAME";
    private static final String PRIVATE_STATE_NOTIFY_FIRST_FRAME = "NOTIFY_FIRST_FRAME";
    private static final String PRIVATE_STATE_CATON_DIED = "STATE_CATON_DIED";
    private static final String PRIVATE_STATE_CATON_DIED_WHEN_START = "STATE_CATON_DIED_WHEN_START";
    private static final String PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED = "FIRST_FRAME_AFTER_CATON_DIED";
    private static final String PRIVATE_STATE_CALL_SEEK_TO = "CALL_SEEK_TO";
    private static final String PRIVATE_STATE_CATON_DIED_BEFORE_PLAY = "STATE_CATON_DIED_BEFORE_PLAY";

    /**
     * Hold the same text as the literals "name" and "ffmpeg" used in the what == 114 info branch,
     * where the decoder name in the extras map decides mUseSoftDecoder.
     */
    private static final String KEY_FFMPEG = "ffmpeg";
    private static final String KEY_NAME = "name";

    public static final String PROXY_CACHE_DIR = ".proxy-cache";

    /**
     * 是否已预准备
     */
    private boolean mIsPrepareAsync = false;

    /**
     * When non-null, seekTo hands the position to this delegate instead of calling
     * mPlayerImpl.seekTo itself.
     */
    private SeekDelegate mSeekDelegate;
    // 是否使用PlayerSwap
    private boolean mUsePlayerSwap = false;
    /**
     * Becomes true when an info event 114 names a decoder containing "ffmpeg" while PlayContext
     * enables FFmpeg soft decoding. Release then removes and re-adds the player view at its index,
     * and fillNewReportBean reports it as the SoftDecoder extra.
     */
    private boolean mUseSoftDecoder;

    /**
     * Overwritten by createParams on each open: true when the model can cache and the module's
     * PopcornConfig enables the proxy, false otherwise. It is copied into the start, first-frame,
     * full-play and aggregate reports.
     */
    private boolean mUseProxy = true;

    /**
     * 缓存文件是否无效
     */
    private boolean mInvalidCache = false;
    /**
     * Last speed passed to setSpeed; it is stored before the null check on the player, so getSpeed
     * returns it even when no player could apply it.
     */
    private float mSpeed = 1F;

    /**
     * Aggregate report filled by fillNewReportBean and sent as report event 7. startPlay stores
     * playKey and startBufferPos in it, and addErrorMsg appends to its failList.
     */
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();

	/**
	 * Running log for this engine: every state change, user call and start-play timestamp is
	 * appended to its playerSdkStateBeans and playerSdkAVBean. The report builders read it later,
	 * and the encoded state list is parsed again by getPlayTime and printPreloadInfo.
	 */
	private   SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean(); //NOSONAR
    /**
     * Live timing record: network events, the live info codes 10003 to 10007, live state changes
     * and the first live error are stamped here and sent as report event 5.
     */
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;

    /**
     * Receives every report event. Release sets it to null, and each report step checks it first,
     * so nothing is sent after release. setReportEventListener nests a new target inside it when
     * it is a ReportEventCacheListener.
     */
    private ReportEventListener mReportEventListener;

    /**
     * Lets notifyStarted call onStarting(true) on the lifecycle listener and on the subclass hook
     * only for the first started notification of this engine.
     */
    private boolean mFirstStart = true;
    /**
     * Set at the end of release; a second release returns at once, and isCurrentRealPlay treats a
     * released recycled engine as not owning the shared player.
     */
    private boolean mIsRelease = false;
    /**
     * Copied from PlayContext in the constructor; when true, createParams passes the base, mean
     * and max loudness to PlayerParams.
     */
    private boolean mEnableOptVolume = false;

    /**
     * Construction time. The trace id is built from it, and reportStartPlay reports the delay from
     * it to the first startPlay.
     */
    private long mCreateTime;
    /**
     * 首帧渲染时间
     */
    private long mFirstRenderTime;
    /**
     * 看去开始时开始播放时间
     */
    private long mFirstStartPlayTime;

    /**
     * Proxy cache file size and segment text captured by reportStartPlay for VOD;
     * fillNewReportBean reports the segment only when this size is positive and differs from
     * mCacheSizeWhenOpen.
     */
    private long mCacheFileSizeWhenOpen;
    private String mCacheSegmentWhenOpen;
    /**
     * 边读边播开始打开时的缓存大小，用于统计首帧startCacheSize
     */
    private long mCacheSizeWhenOpen;

    /**
     * Held weakly so the engine does not keep a detached view alive. Release clears it, and caton
     * checks require the referenced view to still be attached to a window.
     */
    private WeakReference<VivoPlayerView> mVivoPlayerView;

    /**
     * Last state delivered to mPlayerListener by the owning player; isPrepared, isPreparing,
     * getCurrentPlayState and the caton check read it. It stays null until the first state
     * arrives.
     */
    private Constants.PlayerState mPlayerState;
    /**
     * Last HIGH or LOW water level reported. startPlay sends it to cache control for the new bean
     * as well, so a bean set after the level event still gets the current level.
     */
    private Constants.BufferLevelState mBufferLevelState;

    /**
     * These three hold wrappers built by the setOn... methods around the caller's listener; each
     * wrapper drops the call when this engine does not own the player at call time.
     */
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private OnPlayerTimedTextListener mTimedTextListener;

    /**
     * Wrapped by setOnBufferingUpdateListener. The same listener receives percentages, buffered
     * positions and byte speeds; only the call site tells which one a value is.
     */
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;

    /**
     * Wrapped by setOnLifeCycleListener and nulled by release; notifyStarted, the state callbacks
     * and callPrepared skip their notifications while it is null.
     */
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    /**
     * mPreBean is the model given to prepareAsync and mCurBean the model given to startPlay; the
     * caton time and buffer range lookups fall back to mPreBean while mCurBean is still null.
     */
    protected IPlayModel mPreBean;
    protected IPlayModel mCurBean;
    /**
     * Last error code stored by handleError. startPlayInternal and start treat a nonzero value as
     * a reason to reinitialise before opening, startPlay uses two specific codes to re-add the
     * view, and a completed open in startPlayInternal resets it to 0.
     */
    private int mErrorCode;
    protected OnPlayerErrorListener mErrorListener;

    private OnPlayerDownloadListener mOnPlayerDownloadListener;
    /**
     * Created in doInit; the old instance is removed from the player before the new one is added,
     * so repeated init calls do not stack state listeners on mPlayerImpl.
     */
    private IPlayerListener mPlayerListener;
    /**
     * Bound to onLiveErrorInfo, which returns true and builds live error info only when the
     * current bean is live.
     */
    private IMediaPlayer.OnErrorListener mMediaErrorListener = (iMediaPlayer, i, i1, map) -> onLiveErrorInfo(iMediaPlayer, i, i1, map);
    /**
     * First frame reported by the view, or created at render start for live or non-TextureView
     * playback. callPrepared needs it together with mRenderStarted, and resetInternal clears both.
     */
    private FirstFrameInfo mDrawFirstFrame = null;
    /**
     * Set by RENDER_STARTED through handleRenderStarted, or directly by callPrepared when the
     * player type is MEDIA_PLAYER.
     */
    private boolean mRenderStarted = false;
    /**
     * Opened by callPrepared; under flow control STARTED is only forwarded after it is true.
     */
    private boolean mCanNotifyStarted = false;
    /**
     * Records that STARTED arrived, so callPrepared can send the started notification late if the
     * first frame completes afterwards.
     */
    private boolean mStarted = false;

    // 是否可以开始播放
    private boolean mCanStartPlay = true;
    //是否可能因为seek发生卡顿
    private boolean maybeCatonFromSeek = false; //NOSONAR

    /**
     * Time of the deprecated openPlay call; fillNewReportBean measures firstRenderCostTime from it
     * when startPlay never stamped a first start time. Release sets it back to 0.
     */
    private long mStartPlayTimeForOpenPlay = 0;

    /**
     * When true the engine shares a UnitedDataPlayer with other engines: isCurrentRealPlay checks
     * which engine is bound, and release resets the player instead of releasing it.
     */
    private boolean mRecycle = false;

    // 记录播放器状态的内部变量，非系统播放器状态
    private int mEngineState = 0;

    // 记录播放离开原因
    private int mLeaveReason = 100001;

    /**
     * Set on PLAYBACK_COMPLETED or on info 200, together with the report bean's isPlayCompleted.
     */
    protected boolean mPlayCompleted = false;

    /**
     * Copied from PlayContext in the constructor and handed to PlayerParams only while
     * mEnableOptVolume is set.
     */
    private float mBaseAudioVolume;//当前播放的bean
    /**
     * The player this engine drives. Release sets it to null, and many methods return early or
     * return a default value when it is null.
     */
    public UnitedPlayer mPlayerImpl;
    /**
     * Initialised per open in createParams with the water buffer range; listening starts at
     * STARTED and stops at PAUSED, PLAYBACK_COMPLETED and release.
     */
    private BufferControl mBufferControl = new BufferControl();

    /**
     * Main-thread handler created lazily by changeResolution and used for the delayed release of
     * the preload player.
     */
    @Nullable
    Handler mHandler;


    /**
     * changeResolution removes any pending post of this runnable before it schedules new work.
     */
    Runnable mPauseRunnable = () -> pauseOnCallback();

    /**
     * Posted by changeResolution 15 seconds ahead, so the resolution preload player is released
     * even when it never reaches BUFFERING_END.
     */
    Runnable mPreReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPreLoadPlayer != null) {
                mPreLoadPlayer.release();
            }
        }
    };

    // 预加载player
    private UnitedPlayer mPreLoadPlayer;

    /**
     * Taken from the view provider in setPlayerView. When true, the view's first frame also
     * triggers handleRenderStarted if RENDER_STARTED has not arrived yet, and it is passed to the
     * frame listener setup and removal.
     */
    private boolean mNeedFakeFirstFrame;

    /**
     * Creation milliseconds and the hex hash code joined by an underscore; it tags the player
     * params and every report of this engine.
     */
    private String mPrivateTraceId;
    /**
     * Cleared after the first live error is built, so buildErrorInfo records and reports only the
     * first error of this engine.
     */
    private boolean mIsFirstReportError = true;

    // 播放参数集成
    private PlayContext mPlayContext;

    /**
     * Params of the last prepareAsync; startPlayInternal compares them with the played model to
     * decide on replaceParams and publishes them as the current play info.
     */
    private PlayerParams mPrepareAsyncParams;
    /**
     * Params last published by setCurrentPlayInfo; start() publishes them again when it resumes
     * the owning player.
     */
    private PlayerParams mCurrentPlayerParams;

    /**
     * Incremented when startPlay re-adds the view after error code 302200 or 401012, and copied
     * into the full play report.
     */
    private int mReplaceSurfaceCount = 0;

    /**
     * Non-recycling engine: release releases the player instead of resetting it.
     */
    public VivoVideoEngine(UnitedPlayer unitedPlayer, PlayContext playContext) {
        this(unitedPlayer, playContext, false);
    }

    /**
     * Records an error in both report beans only when the description is non-null. A description
     * containing "Invalid NAL length" also sets mInvalidCache, which makes release delete the
     * current bean's proxy cache entry and clear the flag.
     */
    private void addErrorMsg(String viVoError, String androidError) {
        if (androidError != null) {
            mReportBean.failList.add(new ErrorInfo(viVoError, androidError, System.currentTimeMillis()));
            mPlayerSdkReportBean.errorMsgs.add(androidError);
        }
        if (!TextUtils.isEmpty(androidError) && androidError.contains("Invalid NAL length")) {
            mInvalidCache = true;
        }
    }

    /**
     * Installs caton and first-frame detection when the view is a UnitedPlayerView hooked to a
     * TextureView, then returns. For any other non-null view it treats the first frame as drawn
     * now and goes straight to handleOnFirstFrame; with no view it does nothing. The boolean is
     * handed to setFrameListener as videoInitialCartonChecked.
     */
    private void addFrameListenerIfNeed(PlayContext playContext, boolean videoInitialCartonChecked) {
        if (mVivoPlayerView == null) {
            return;
        }
        VivoPlayerView vivoPlayerView = getVivoPlayerView();
        if (vivoPlayerView == null) {
            return;
        }
        if (vivoPlayerView instanceof UnitedPlayerView) {
            UnitedPlayerView unitedPlayerView = (UnitedPlayerView) vivoPlayerView;
            if (unitedPlayerView.getHookSurfaceView() instanceof TextureView) {
                IPlayModel curBean = mCurBean != null ? mCurBean : mPreBean;
                // A per-model caton time from the runtime config wins; 0 or less falls back to the
                // PlayContext default.
                long carton = playContext.getPlayRuntimeConfig().catonTime(curBean);
                if (carton <= 0) {
                    carton = playContext.getCatonTime();
                }
                // Schedules the caton check with that threshold, passing along PlayContext's
                // check-at-start flag.
                unitedPlayerView.addCartonCheckTask(carton, playContext.isCatonCheckWhenStart());
                unitedPlayerView.setFrameListener(new UnitedPlayerView.FrameListener() {
                    @Override
                    public void onKeyFrame(int firstFrame, FrameInfo frameInfo) {
                        // 0：首帧，2：卡顿后首帧，1：卡顿
                        if (firstFrame == 0) {
                            if (!(frameInfo instanceof FirstFrameInfo)) {
                                return;
                            }
                            onFirstFrame((FirstFrameInfo) frameInfo);
                            // With a fake first frame, the view's frame stands in for
                            // RENDER_STARTED, so the first-render bookkeeping and callPrepared
                            // still run when the player has not reported rendering.
                            if (VivoVideoEngine.this.mNeedFakeFirstFrame && !VivoVideoEngine.this.mRenderStarted) {
                                handleRenderStarted();
                            }
                        } else if (firstFrame == 2) {
                            if (!(frameInfo instanceof FirstFrameAfterCatonInfo)) {
                                return;
                            }
                            FirstFrameAfterCatonInfo firstFrameAfterCatonInfo = (FirstFrameAfterCatonInfo) frameInfo;
                            onFirstFrameAfterCaton(firstFrameAfterCatonInfo.recoverUseTime);
                        } else if (firstFrame == 1) {
                            if (!(frameInfo instanceof CatonFrameInfo)) {
                                return;
                            }
                            CatonFrameInfo catonFrameInfo = (CatonFrameInfo) frameInfo;
                            onFrameCaton(catonFrameInfo);
                        }
                    }

                    @Override
                    public boolean isCatonCheckEnable() {
                        // Caton checks run only while the player reports playing, the state is
                        // known and not paused, stopped or completed, the engine is not released
                        // and the view is still attached to a window.
                        return VivoVideoEngine.this.isPlaying() && VivoVideoEngine.this.mPlayerState != null
                                && VivoVideoEngine.this.mPlayerState != Constants.PlayerState.PAUSED
                                && VivoVideoEngine.this.mPlayerState != Constants.PlayerState.STOPPED
                                && VivoVideoEngine.this.mPlayerState != Constants.PlayerState.PLAYBACK_COMPLETED
                                && !VivoVideoEngine.this.isRelease()
                                && VivoVideoEngine.this.mVivoPlayerView != null
                                && VivoVideoEngine.this.mVivoPlayerView.get() != null
                                && VivoVideoEngine.this.mVivoPlayerView.get().isAttachedToWindow();
                    }

                    public void onFirstFrameAfterCaton(long useTime) {
                        BBKLog.d(TAG, "onFirstFrameAfterCaton, useTime:" + useTime);
                        // The state carries the recovery time, so the report shows how long
                        // playback took to resume after the stall.
                        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED, String.valueOf(useTime)));
                    }

                    public void onFrameCaton(CatonFrameInfo catonFrameInfo) {
                        // The state name tells whether the stall came after or before the first
                        // frame was drawn.
                        if (mDrawFirstFrame != null) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED));
                        } else {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED_BEFORE_PLAY));
                        }
                        // Tags the stall with the seek flag that seekTo raises and BUFFERING_END
                        // clears.
                        catonFrameInfo.seekCaton = maybeCatonFromSeek;
                        printDLog("is seek carton:" + catonFrameInfo.seekCaton);
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCarton(catonFrameInfo);
                        }
                    }

                    public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
                        // Flow-control state is read when the frame arrives, not when the listener
                        // was installed.
                        handleOnFirstFrame(firstFrameInfo, getFlowControlState());
                    }
                }, videoInitialCartonChecked);
                return;
            }
        }
        // Non-TextureView surfaces get no frame hook, so the first frame is assumed drawn at the
        // current time.
        mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        handleOnFirstFrame(mDrawFirstFrame, getFlowControlState());
    }

    /**
     * Builds the live error JSON only once per engine: the first call stores it in
     * mLivePlayerFullBean and sends the live report if a report listener exists; later calls only
     * log. A missing map or missing message leaves mErrorMsg empty.
     */
    private void buildErrorInfo(int errorCode, int extra, Map<String, Object> message) {
        if (!mIsFirstReportError) {
            BBKLog.d(TAG, "live has report errorinfo");
            return;
        }
        LiveVivoPlayerBean liveVivoPlayerBean = new LiveVivoPlayerBean();
        liveVivoPlayerBean.mWhat = errorCode;
        liveVivoPlayerBean.mExtra = extra;
        if (message != null && message.containsKey(ERROR_KEY) && message.get(ERROR_KEY) != null) {
            liveVivoPlayerBean.mErrorMsg = message.get(ERROR_KEY).toString();
        } else {
            liveVivoPlayerBean.mErrorMsg = "";
        }
        if (message != null && message.containsKey(IS_VIVO_ERROR_CODE)) {
            liveVivoPlayerBean.mIsVivoErrorCode = message.get(IS_VIVO_ERROR_CODE).toString();
        }

        mLivePlayerFullBean.mErrorInfo = JsonUtils.encode(liveVivoPlayerBean);

        if (mReportEventListener != null) {
            notifyLiveReport();
        }
        mIsFirstReportError = false;
    }

    /**
     * Sets the prerender start and end from the state log: it scans entries in order, skips empty
     * states, stops at CALL_START_PLAY, takes a CALL_PREPARE_ASYNC time as the start and the first
     * PREPARED time as the end. For example [CALL_PREPARE_ASYNC, PREPARED, CALL_START_PLAY] fills
     * both, while [CALL_START_PLAY, PREPARED] fills neither because PREPARED came after play was
     * requested.
     */
    private void buildPreRenderInfo(VivoEngineReportBean reportBean, SinglePlayerFullBean singlePlayerFullBean) {
        if (reportBean == null || singlePlayerFullBean == null) {
            return;
        }
        if (singlePlayerFullBean.playerSdkStateBeans == null || singlePlayerFullBean.playerSdkStateBeans.size() <= 0) {
            return;
        }
        for (PlayerStateBean playerStateBean : singlePlayerFullBean.playerSdkStateBeans) {
            if (TextUtils.isEmpty(playerStateBean.state)) {
                continue;
            }
            if (PRIVATE_STATE_CALL_START_PLAY.equals(playerStateBean.state)) {
                break;
            }
            if (PRIVATE_STATE_CALL_PREPARE_ASYNC.equals(playerStateBean.state)) {
                reportBean.preRenderStartTs = playerStateBean.receiveStateTime;
            } else if ("PREPARED".equals(playerStateBean.state)) {
                reportBean.preRenderEndTs = playerStateBean.receiveStateTime;
                break;
            }
        }
    }

    /**
     * Derives a bitrate from file size and duration only when no bitrate is known: it returns when
     * bitrate is positive, size or duration is not positive, sBitrate parses to a positive number,
     * or sBitrate does not parse at all. For example fileSize 2,000,000 and vidoeDuration 10,000
     * give duration 10 and 16,000,000 / 10 = 1,600,000, so bitrate becomes 1600 and sBitrate
     * "1600000.0".
     */
    public static void calcBitrate(VivoEngineReportBean ivoEngineReportBean) {
        if (ivoEngineReportBean == null) {
            return;
        }

        if ((ivoEngineReportBean.bitrate > 0)) {
            return;
        }
        if (ivoEngineReportBean.fileSize <= 0 || ivoEngineReportBean.vidoeDuration <= 0) {
            return;
        }
        try {
            if (Float.parseFloat(ivoEngineReportBean.sBitrate) > 0) {
                return;
            }
        } catch (NumberFormatException e) {
            // no operation
            return;
        }
        // 时长取整秒
        float duration = ivoEngineReportBean.vidoeDuration / 1000;
        if (duration <= 0) {
            return;
        }
        // The int cast drops the fractional part before sBitrate keeps the full value and bitrate
        // the value divided by 1000.
        float bitrate = (int) ((ivoEngineReportBean.fileSize * 8) / duration);
        ivoEngineReportBean.bitrate = bitrate / 1000;
        ivoEngineReportBean.sBitrate = String.valueOf(bitrate);
    }

    /**
     * Fires onPrepared and onFirstFrame only once both the first frame and render start are known,
     * then opens the started gate and sends the started notification at once if STARTED already
     * arrived. It is called from both the first-frame path and handleRenderStarted, so under flow
     * control whichever of the two arrives second triggers it.
     */
    private void callPrepared() {
        // 系统播放器直接视为已开始渲染
        if (mPlayerImpl != null && mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
            mRenderStarted = true;
        }
        BBKLog.d(TAG, "callPrepared : %s, %s, %s", mDrawFirstFrame, mRenderStarted, this);
        if (mDrawFirstFrame != null && mRenderStarted) {
            onPrepared();
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onPrepared();
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_FIRST_FRAME));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
            mCanNotifyStarted = true;
            if (mStarted) {
                notifyStarted();
            }
        }
    }

    /**
     * Debug check of mandatory report fields: logs and returns false at the first empty pkgName,
     * upSource or playScene.
     */
    private boolean checkReportBean(VivoEngineReportBean bean) {
        if (TextUtils.isEmpty(bean.pkgName)) {
            BBKLog.e(TAG, "missing param pkg_name");
            return false;
        }
        if (TextUtils.isEmpty(bean.upSource)) {
            BBKLog.e(TAG, "missing param content_source");
            return false;
        }
        if (TextUtils.isEmpty(bean.playScene)) {
            BBKLog.e(TAG, "missing param play_scence");
            return false;
        }
        return true;
    }

    /**
     * Clears the shared current URL, cache key and player only when the shared player is a
     * UnitedDataPlayer bound to this engine, so releasing one engine leaves another engine's play
     * info in place.
     */
    private void clearCurrentPlayInfo() {
        UnitedPlayer player = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(player instanceof UnitedDataPlayer)) {
            return;
        }
        if (((UnitedDataPlayer) player).getRealPlayer() == this) {
            printDLog("clear player info");
            VivoVideoEngineShareData.setCurrentPlayUrl(null);
            VivoVideoEngineShareData.setCurrentCacheKey(null);
            VivoVideoEngineShareData.setCurrentPlayer(null);
        }
    }

    /**
     * Copies the proxy timeline and error fields from PlayContext's proxy info onto the report; a
     * null on either side leaves the report unchanged.
     */
    private void copyProxyInfo(VivoEngineReportBean reportBean, PlayerSdkProxyBean playerSdkProxyBean) {
        if (reportBean == null || playerSdkProxyBean == null) {
            return;
        }
        reportBean.cacheKey = playerSdkProxyBean.cacheKey;
        reportBean.proxyAddTask = playerSdkProxyBean.proxyAddTask;
        reportBean.proxyStartTask = playerSdkProxyBean.proxyStartTask;
        reportBean.proxyReady = playerSdkProxyBean.proxyReady;
        reportBean.proxyFinished = playerSdkProxyBean.proxyFinished;
        reportBean.proxyError = playerSdkProxyBean.proxyError;
        reportBean.proxyErrorMsg = playerSdkProxyBean.proxyErrorMsg;
        reportBean.proxyForbidden = playerSdkProxyBean.proxyForbidden;
        reportBean.proxyPlayError = playerSdkProxyBean.proxyPlayError;
    }

    /**
     * Builds PlayerParams for a normal open or a preload. It returns null without notifying when
     * engine, model or address is missing, and notifies error "20000" when the address resolves to
     * no real play URL. It also sets state on the engine: mUseProxy, the report's useProxy and
     * startCurrentPosition, mBufferControl, and the player's buffer level and playback proportion,
     * so it needs a non-null mPlayerImpl.
     */
    private static PlayerParams createParams(final SinglePlayerFullBean single, final IPlayModel model,
            final VivoVideoEngine vivoPlayer, boolean preload, String traceId) {
        if (vivoPlayer == null || model == null || StringUtils.isNullOrEmpty(model.address())) {
            return null;
        }
        String realPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(model.address()));
        if (!preload) {
            printDLog("startPlay url:" + model, vivoPlayer);
        } else {
            printDLog("prepare Play url:" + model, vivoPlayer);
        }
        if (StringUtils.isNullOrEmpty(realPlayUrl)) {
            if (null != vivoPlayer.mErrorListener) {
                vivoPlayer.mErrorListener.onError(vivoPlayer.mPlayerWrapper,
                    new com.vivo.playengine.engine.listener.ErrorInfo("20000", -1));
            }
            return null;
        }
        // A positive saved position becomes the bookmark; for image models the image position then
        // overrides it.
        final int currentPostionStart = model.getCurrentPosition();
        final String cacheKey = model.playVideoUniqId();
        final String videoId = model.videoId();
        PlayerParams params = new PlayerParams(realPlayUrl);
        params.setContentId(model.videoId());
        String shareUrl = model.getShareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            BBKLog.i("VivoVideoEngine", "localProxyUrl ");
            params.setShareUrl(shareUrl);
        }
        params.setIsPreload(preload);
        params.setOpenTrafficStat(true);
        params.setTraceId(traceId);
        // Proxy buffer sizes of 128 KiB and 512 KiB; the continue-loading check below also uses a
        // 128 KiB interval.
        params.setProxyBufferSizeBytes(128 * 1024, 512 * 1024);
        params.setAppId(model.ctx().getModule());
        params.setUseRangeRequest(model.useRangeDownload());

        String ua = null;
        if (model.extras() != null) {
            // A User-Agent entry in the model extras is cast to String, and only a non-empty value
            // is applied.
            ua = (String)model.extras().get("User-Agent");
        }
        if (!TextUtils.isEmpty(ua)) {
            params.setUserAgent(ua);
        }
        params.setContinueLoadingCheckIntervalBytes(128 * 1024);

        params.setUsePcdn(model.isUsePcdn());
        if (currentPostionStart > 0) {
            params.setBookmarkPoint(currentPostionStart);
            vivoPlayer.getReportPlayerBean().startCurrentPosition = currentPostionStart;
        }

        if (model.isImage()) {
            params.setBookmarkPoint(model.getImagePosition());
        }

        // The proxy cache is used only when the model can cache and the module's PopcornConfig
        // enables the proxy. With player timeouts enabled, reads time out after 10 s and preload
        // timeouts do not retry; otherwise the read timeout is the maximum int value.
        if (model.canCache() && PopcornConfig.getInstance(vivoPlayer.mPlayContext.getModule()).isProxyEnabled()) {
            printDLog("use proxy cache", vivoPlayer);
            if (model.ctx().isEnablePlayerTimeout()) {
                params.setRetryWhenPreloadTimeOut(false);
                params.setReadTimeoutMillis(10000);
            } else {
                params.setReadTimeoutMillis(0x7fffffff);
            }
            params.setConnectTimeoutMillis(3000);

            vivoPlayer.mUseProxy = true;
            params.setUseProxyCache(true);
            params.setUseProxyDataSource(vivoPlayer.mPlayContext.isUseProxyDataSource());
            single.useProxy = "1";
        } else {
            printDLog("use origin player", vivoPlayer);
            vivoPlayer.mUseProxy = false;
            // local files are not cached again
            params.setCacheMedia(!(!TextUtils.isEmpty(model.address()) && model.address().startsWith("file")));
            single.useProxy = "0";
        }
        // disableProxy, the cache key and the seed URL apply to both branches.
        params.setDisableProxy(model.ctx().getPlayRuntimeConfig().disableProxy());
        params.setCacheKey(cacheKey);
        params.setSeedUrl(model.seedAddress());
        BBKLog.d("VivoVideoEngine", "play by videoId, count:" + sCount + ",originId:" + videoId + ",cachekey:" + cacheKey);
        VivoVideoEngineUtils.addSharedFileDir(model);

        params.setUseCustomLoadControl(true);
        params.setUseMpdContent(model.useMpdContent());
        params.setMpdContent(model.getMpdContent());
        params.setDashManifest(model.getDashManifest());
        params.setFormatIndex(model.getFormatIndex());

        params.setEnableThreadMaxPriority(vivoPlayer.mPlayContext.isEnableThreadMaxPriority());

        // The water buffer range initialises mBufferControl for this video; the water buffer level
        // and the playback proportions go straight to the player.
        Pair<Integer, Integer> pairLoadDuration = model.ctx().getPlayRuntimeConfig().getWaterBufferRange(model, vivoPlayer);
        vivoPlayer.mBufferControl.init(vivoPlayer, model, pairLoadDuration.first, pairLoadDuration.second, model.videoId());

        Pair<Integer, Integer> pairWaterBufferTime = model.ctx().getPlayRuntimeConfig().getWaterBufferLevel(model, vivoPlayer);
        vivoPlayer.mPlayerImpl.setBufferLevel(pairWaterBufferTime.first, pairWaterBufferTime.second);

        Pair<Float, Float> pairBufferForPlaybackProportion =
            model.ctx().getPlayRuntimeConfig().getBufferForPlaybackProportion();
        vivoPlayer.mPlayerImpl.setBufferForPlaybackProportion(pairBufferForPlaybackProportion.first,
                pairBufferForPlaybackProportion.second);

        // Loudness strings such as "-14.5 dB" have the suffix stripped and are parsed, giving
        // -14.5f. A parse error is caught and printed, so the base volume may already be set while
        // the mean or max value stays at its default.
        if (vivoPlayer.mEnableOptVolume) {
            try {
                params.setBaseAudioVolume(vivoPlayer.mBaseAudioVolume);
                String meanVolume = model.meanVolume();
                if (!TextUtils.isEmpty(meanVolume)) {
                    float meanVolumeF = Float.parseFloat(meanVolume.replace(" dB", ""));
                    params.setMeanAudioVolume(meanVolumeF);
                }

                String maxVolume = model.maxVolume();
                if (!TextUtils.isEmpty(maxVolume)) {
                    float maxVolumeF = Float.parseFloat(maxVolume.replace(" dB", ""));
                    params.setMaxAudioVolume(maxVolumeF);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        printDLog(
            "base volume:" + params.getBaseAudioVolume() + ",mean volume:" + params.getMeanAudioVolume()
                + ",max volume:" + params.getMaxAudioVolume(),
            vivoPlayer);
        return params;
    }

    /**
     * Copies what was gathered during playback into the aggregate report o: state log, timings,
     * resolution bucket, cache sizes, player and surface types, network and proxy info, and, when
     * the player returns media-info JSON, container and track details with played and downloaded
     * size estimates. It also writes back into the engine: mFirstRenderTime can be recovered from
     * the state log, and the CachePositionRecorder entry is cleared unless this is an exit report.
     */
    private void fillNewReportBean(VivoEngineReportBean o,
                                   SinglePlayerFullBean bean, long endTs) {
        o.releaseTs = String.valueOf(System.currentTimeMillis());

        buildPreRenderInfo(o, bean);
        o.contentId = bean.contentId;

        o.stateList = JsonUtils.encode(bean.playerSdkStateBeans);
        // When no render time was stamped but the log mentions FIRST_FRAME, the time of the first
        // exact FIRST_FRAME entry is written to both the bean and mFirstRenderTime. The contains
        // test also matches NOTIFY_FIRST_FRAME and FIRST_FRAME_AFTER_CATON_DIED, while the loop
        // takes only exact FIRST_FRAME.
        if (bean.firstRenderTime <= 0 && !TextUtils.isEmpty(o.stateList) &&
        o.stateList.contains("FIRST_FRAME")) {
            try {
                List<PlayerStateBean> list = JsonUtils.jsonToList(o.stateList, PlayerStateBean.class);
                for (PlayerStateBean playerStateBean : list){
                    if (!TextUtils.isEmpty(playerStateBean.state) && playerStateBean.state.equals("FIRST_FRAME")){
                        mFirstRenderTime = bean.firstRenderTime =Long.parseLong(playerStateBean.receiveStateTime);
                        break;
                    }
                }
            } catch (Exception e) {
                BBKLog.w("VivoVideoEngine", "fillNewReportBean error: " + e.getMessage());
            }
        }

        if (mPlayerImpl != null)
            bean.cFps = (int) mPlayerImpl.getVideoFrameRate();

        // A positive render time marks the video as played; that flag gates playedSize below and
        // the choice of leave reason at the end.
        o.isPlay = bean.firstRenderTime > 0;
        o.isExit = bean.isExit;
        // Cost runs from firstStartPlayTime, or from the deprecated openPlay time when startPlay
        // never stamped one; with neither, firstRenderCostTime keeps its earlier value.
        long startPlayTime = bean.firstStartPlayTime;
        if (startPlayTime > 0) {
            o.firstRenderCostTime = bean.firstRenderTime - startPlayTime;
        } else {
            if (mStartPlayTimeForOpenPlay > 0) {
                o.firstRenderCostTime = bean.firstRenderTime - mStartPlayTimeForOpenPlay;
            }
        }

        if (!TextUtils.isEmpty(o.stateList) && o.stateList.contains("RENDER_STARTED")) {
            long firstStartTime = 0;
            // When rendering came before the start call, the cost is measured from the first
            // STARTED state instead, and pinned to 1 if that state is missing or not after the
            // start call. For example start 5000, render 4000 and first STARTED at 5200 give a
            // cost of 200.
            if (bean.firstStartPlayTime > bean.firstRenderTime && bean.firstRenderTime > 0) {
                for (PlayerStateBean brief : bean.playerSdkStateBeans) {
                    if ("STARTED".equals(brief.state)) {
                        firstStartTime = Long.parseLong(brief.receiveStateTime);
                        break;
                    }
                }
                if (firstStartTime > 0 && bean.firstStartPlayTime > 0 && firstStartTime > bean.firstStartPlayTime) {
                    o.firstRenderCostTime = firstStartTime - bean.firstStartPlayTime;
                } else {
                    o.firstRenderCostTime = 1l;
                }
            }
        }

        // Played duration is the view's rendered frame count divided by fps, e.g. 900 frames at 30
        // fps give 30; skipped when fps is 0 or the view is not a UnitedPlayerView.
        if (mVivoPlayerView != null && mVivoPlayerView.get() instanceof UnitedPlayerView && bean.cFps != 0) {//每秒帧率非零
            UnitedPlayerView view = (UnitedPlayerView) mVivoPlayerView.get();
            o.playDuration = view.getFrameCount() / bean.cFps;
        }
        o.videoFormat = bean.cVideoFormat;
        String videoResolution = "";
        // Buckets by the shorter side so portrait and landscape map alike: 720x1280 gives 720,
        // which falls in 600..899 and yields "720p"; 1080x1920 yields "1080p". A zero width or
        // height leaves the resolution empty.
        if (bean.cWidth != 0 && bean.cHeight != 0) {
            int min = Math.min(bean.cWidth, bean.cHeight);
            if (min < 360) {
                videoResolution = "<360p";
            } else if (360 <= min && min < 420) {
                videoResolution = "360p";
            } else if (420 <= min && min < 600) {
                videoResolution = "480p";
            } else if (600 <= min && min < 900) {
                videoResolution = "720p";
            } else if (900 <= min && min < 1564) {
                videoResolution = "1080p";
            } else if (1564 <= min && min < 3072) {
                videoResolution = "2K";
            } else if (3072 <= min && min < 6144) {
                videoResolution = "4K";
            } else if (6144 <= min && min < 8192) {
                videoResolution = "8K";
            } else if (8192 <= min) {
                videoResolution = ">8K";
            }
        }
        o.resolution = videoResolution;
        o.bitrate = bean.cBitrate;
        o.width = bean.cWidth;
        o.height = bean.cHeight;
        o.frame = bean.cFps;
        o.startPosition = bean.startCurrentPosition;
        o.useProxy = mUseProxy;
        if (mCurBean != null) {
            o.listPos = PreLoadErrorManager.getInstance().getValue("position", mCurBean.uuid());
            o.prerenderAddError = PreLoadErrorManager.getInstance().getValue("prerender_error", mCurBean.uuid());
            o.proxyAddTaskError = PreLoadErrorManager.getInstance().getValue("proxy_error", mCurBean.uuid());
            o.preRenderCallTs = PreLoadErrorManager.getInstance().getValue("prerender_timestamp", mCurBean.uuid());
        }
        if (mPlayerImpl != null) {
            if (!TextUtils.isEmpty(mPlayerImpl.appId())) {
                o.totalCache = SystemUtils.getLocalProxyTotalSizeMB(PlayerService.get(mPlayerImpl.appId()).settings().getCacheConfig().getCacheFile());
            }
        }
        // preloadType is 0 for a cache under 819200 bytes and a fresh open, 1 for a cache of at
        // least 819200 bytes and a fresh open, 2 for a small cache with a reused prepared
        // pipeline, and 3 for a large cache with a reused pipeline.
        boolean largeCache = mCacheSizeWhenOpen >= 800 * 1024;
        o.preloadType = largeCache ? (mUsePlayerSwap ? 3 : 1) : (mUsePlayerSwap ? 2 : 0);
        o.isHard = true;
        o.cacheSize = mCacheSizeWhenOpen;
        o.localSize = mCacheFileSizeWhenOpen;

        if (mCacheSizeWhenOpen != mCacheFileSizeWhenOpen && mCacheFileSizeWhenOpen > 0) {
            o.cacheSegment = mCacheSegmentWhenOpen;
        }
        // Maps the player type to 1 through 4; any other type, or no player, reports 0.
        int type = 0;
        if (mPlayerImpl != null) {
            if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER_ORI) {
                type = 1;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
                type = 2;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
                type = 3;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.IJK_PLAYER) {
                type = 4;
            }
        }
        o.playerType = type;
        o.startPlayTime = mFirstStartPlayTime;
        o.firstRenderTs = mFirstRenderTime;
        // preparedTs reuses the first render time.
        o.preparedTs = mFirstRenderTime;
        o.endTs = endTs;

        o.faileInfo = JsonUtils.encode(o.failList);

        PlayerSdkAVBean avBean = mPlayerSdkReportBean.playerSdkAVBean;
        if (avBean != null) {
            avBean.userCallStartPlay = String.valueOf(o.startPlayTime);
        }
        o.avInfo = JsonUtils.encode(avBean);

        if (mCurBean != null) {
            // The prerender speed stored under the current uuid is parsed as a float into the
            // net-speed report.
            mPlayerSdkReportBean.netSpeedBean.prerenderSpeed = Float.parseFloat(PreLoadErrorManager.getInstance().getValue("prerender_speed", mCurBean.uuid()));
        }
        o.netInfo = JsonUtils.encode(mPlayerSdkReportBean.netSpeedBean);
        JSONObject params = null;
        // Client IP and operator name come from the network quality extension when it has
        // environment params.
        if ((params = NetworkQualityExtensionImpl.getInstance().getNetEnvironmentParams()) != null) {
            o.location = params.optString("clientIP");
            o.operator = params.optString("operatorName");
        }

        if (mCurBean != null) {
            String address = mCurBean.address();
            if (!TextUtils.isEmpty(address)) {
                o.playUrl = address;
            }
        }
        // Buffer switch details recorded for the play URL are copied in; the record is cleared
        // after a non-exit report and kept after an exit report.
        CachePositionRecorder.BufferItem buffer = CachePositionRecorder.getInstance().getBufferItem(o.playUrl);
        if (buffer != null) {
            o.bufferSize = buffer.position;
            o.startBufferName = buffer.startName;
            o.endBufferName = buffer.endName;
            o.switchSize = buffer.switchPosition;
            if (!bean.isExit) {
                CachePositionRecorder.getInstance().clearBufferItem(o.playUrl);
            }
        }
        o.catonCountOfNoSeekPerSecond = bean.catonCountNoSeek1s;
        o.catonTimeOfNoSeekPerSecond = bean.catonTimeNoSeek1s;
        o.catonCountOfReplayPerSecond = bean.catonCountReplay1s;
        o.catonTimeOfReplayPerSecond = bean.catonTimeReplay1s;
        o.catonCountOfSeekPerSecond = bean.catonCountSeek1s;
        o.catonTimeOfSeekPerSecond = bean.catonTimeSeek1s;
        o.catonTimePerSecond = bean.catonTime1s;
        o.catonCountPerSecond = bean.catonCount1s;

        o.catonTime = bean.catonTime;
        o.catonCount = bean.catonCount;

        // Play time is recomputed from the encoded state log by getPlayTime.
        o.playTime = VivoVideoEngine.getPlayTime(o.stateList);

        o.cpuInfo = SystemUtils.calcCpuUsage();
        if (mPlayContext != null && mCurBean != null) {
            o.cacheControlType = mPlayContext.getCacheControlType();
            o.memInfo = SystemUtils.getCurrentMemory(mPlayContext.enableMemInfoRange());
            o.bufferRate = mCurBean.bufferRate();
            o.cacheRate = mCurBean.cacheRate();
            o.cacheCount = mCurBean.cacheCount();
            o.dynamicBuffer = BufferControl.isDynamicBuffer(mCurBean);
        }
        if (mPlayerImpl != null) {
            final VideoSizeInfo videoSizeInfo = mPlayerImpl.getVideoSizeInfo();
            if (videoSizeInfo != null) {
                o.sar = videoSizeInfo.pixelWidthHeightRatio;
                o.degree = videoSizeInfo.unappliedRotationDegrees;
            }

            VivoPlayerView vivoPlayerView = getVivoPlayerView();
            if (vivoPlayerView != null && vivoPlayerView instanceof UnitedPlayerView && ((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() != null) {
                if (((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() instanceof TextureView) {
                    o.surfaceType = 2;
                } else if (((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() instanceof SurfaceView) {
                    o.surfaceType = 1;
                } else {
                    o.surfaceType = 0;
                }
            }
            if (mCurBean != null) {
                // preloadPattern is 2 when the model has no fixed cache size and positive video
                // duration, preload duration and bitrate, otherwise 1.
                o.preloadPattern = (!mCurBean.useFixedCacheSize()
                        && mCurBean.getVideoDurationSeconds() > 0
                        && mCurBean.getPreloadDurationSeconds() > 0
                        && mCurBean.getBitrateKbps() > 0)
                        ? 2
                        : 1;
                o.preloadDuration = mCurBean.getPreloadDurationSeconds();
                o.preloadSize = PreloadSizeRecorder.getInstance().get(mCurBean.address());
            }
            o.bufferPosition = mPlayerImpl.getBufferedPosition();
            o.endPosition = mPlayerImpl.getCurrentPosition();
            o.videoTime = mPlayerImpl.getDuration();

            // downloadSize starts as this video's proxy cache size; the media-info block estimates
            // it only when that is 0 or less.
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUniqueId = mCurBean.playVideoUniqId();
                o.downloadSize = VivoVideoEngineUtils.getCacheSize(PlayContext.getCtxByModule(mPlayerImpl.appId()).getVideoProxyCacheManager(), videoUniqueId);
            }
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUniqueId = mCurBean.playVideoUniqId();
                try {
                    // PCDN flow info, mode (2 when the module uses PCDN, otherwise 0) and provider
                    // are added as extras; an exception here only skips these extras.
                    o.addExtra("pcdn_flow_info", Arrays.toString(PCdnSdkManager.getInstance().getFlowInfo(videoUniqueId)));
                    o.addExtra("pcdn_mode", String.valueOf(PCdnSdkManager.getInstance().isUsePCdn(mPlayContext.getModule()) ? 2 : 0));
                    o.addExtra("pcdn_provider", mPlayContext.getPcdnProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mCurBean != null) {
                String seedAddress = mCurBean.seedAddress();
                if (!TextUtils.isEmpty(seedAddress)) {
                    try {
                        o.addExtra("seedUrl", seedAddress);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                o.addExtra("SoftDecoder", mUseSoftDecoder);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            // Each key read with getLong, getString or getInt is required. A missing key throws,
            // is caught at the end of the block, and skips the remaining fields plus the first
            // copyProxyInfo, calcBitrate and profile calls; proxy info and bitrate are still
            // computed again after the block.
            String mediaInfo = mPlayerImpl.getMediaInfo();
            if (!TextUtils.isEmpty(mediaInfo)) {
                try {
                    BBKLog.i("VivoVideoEngine", "getMediaInfo: " + mediaInfo);
                    JSONObject jsonObject = new JSONObject(mediaInfo);
                    o.moovSize = jsonObject.getLong("moov_size");
                    o.moovPosition = jsonObject.getLong("moov_pos");
                    o.fileSize = jsonObject.getLong("file_size");
                    o.videoFormat = jsonObject.getString("format");
                    o.sBitrate = String.valueOf(jsonObject.getInt("rate"));
                    if (jsonObject.has("video_track")) {
                        JSONArray video_track = jsonObject.getJSONArray("video_track");
                        if (video_track != null) {
                            // Only the first entry of the video track array and of the audio track
                            // array is read.
                            JSONObject videoTrackObject = video_track.getJSONObject(0);
                            if (videoTrackObject != null) {
                                o.vidoeDuration = videoTrackObject.getLong("duration") / 1000;
                                o.frame = videoTrackObject.getInt("fps");
                                o.sFrame = String.valueOf(o.frame);
                                o.codec = videoTrackObject.getString("mime_type");
                                o.width = videoTrackObject.getInt("width");
                                o.height = videoTrackObject.getInt("height");
                                o.firstVideoOffset = videoTrackObject.getInt("first_offset");
                                o.firstVideoPts = String.valueOf(videoTrackObject.getInt("first_pts"));
                            }
                        }
                    }

                    if (jsonObject.has("audio_track")) {
                        JSONArray audio_track = jsonObject.getJSONArray("audio_track");
                        if (audio_track != null) {
                            JSONObject audioTrackObject = audio_track.getJSONObject(0);
                            if (audioTrackObject != null) {
                                o.audioMimeType = audioTrackObject.getString("mime_type");
                                o.audioDuration = audioTrackObject.getLong("duration") / 1000;
                                o.firstAudioOffset = audioTrackObject.getLong("first_offset");
                                o.firstAudioPts = String.valueOf(audioTrackObject.getLong("first_pts"));
                                o.audioSampleRate = String.valueOf(audioTrackObject.getLong("sample_rate"));
                                o.audioChannelCount = String.valueOf(audioTrackObject.getInt("channel_count"));
                            }
                        }
                    }

                    // Played size assumes bytes grow in proportion to position. When moovPosition
                    // is 1 the moov box counts whole and the rest is scaled: fileSize 10,000,000,
                    // moovSize 100,000 and position 30,000 of 60,000 give 100,000 + 4,950,000 =
                    // 5,050,000. For fmp4 the whole file is scaled.
                    if (o.fileSize > 0 && o.videoTime > 0 && o.isPlay) {
                        if (o.moovPosition == 1) {
                            o.playedSize = o.moovSize + (int) ((o.fileSize - o.moovSize) * ((float) o.endPosition / o.videoTime));
                        } else if ("fmp4".equals(o.getVideoFormat())) {
                            o.playedSize = (long) (o.fileSize * ((float) o.endPosition / o.videoTime));
                        }
                    }

                    // The same scaling with the buffered position estimates the downloaded size,
                    // capped at fileSize.
                    if (o.downloadSize <= 0 && o.videoTime > 0 && o.moovPosition == 1) {
                        o.downloadSize = o.moovSize + (int) ((o.fileSize - o.moovSize) * ((float) o.bufferPosition / o.videoTime));
                        if (o.downloadSize > o.fileSize) {
                            o.downloadSize = o.fileSize;
                        }
                    }

                    // A completed play with no seek in the log counts the whole file as both
                    // played and downloaded.
                    if (!TextUtils.isEmpty(o.stateList) && o.stateList.contains("PLAYBACK_COMPLETED") && !o.stateList.contains("CALL_SEEK_TO")) {
                        o.downloadSize = o.playedSize = o.fileSize;
                    }
                    copyProxyInfo(o, mPlayContext.getProxyInfo(o.contentId));
                    calcBitrate(o);
                    PlayDataProfiler.profile(o);
                } catch (Exception e) {
                    BBKLog.i("VivoVideoEngine", "getMediaInfo err: " + e.getMessage());
                }
            } else {
                BBKLog.i("VivoVideoEngine", "getMediaInfo null");
            }
        }

        // Runs even when media info was missing or failed to parse.
        if (mPlayContext != null)
            copyProxyInfo(o, mPlayContext.getProxyInfo(o.contentId));

        if (mPlayerImpl != null) {
            mPlayerImpl.appId();
        }
        o.surfaceError = ExceptionChecker.parseSurfaceError(o);

        // The leave reason tracked during playback is reported only when the video played;
        // otherwise parseLeaveResonWhenNoPlay picks one from which start-play timestamps are
        // missing.
        int leaveReason = mLeaveReason;
        if (!o.isPlay) {
            leaveReason = VivoVideoEngine.parseLeaveResonWhenNoPlay(avBean);
        }
        try {
            o.addExtra("leave_reason", leaveReason);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        calcBitrate(o);
        printPreloadInfo(this, mCurBean, o);
    }

    /**
     * True only when a current bean and a lifecycle listener both exist and the listener says the
     * bean is a downcast live stream.
     */
    private boolean isDowncastLive() {
        IPlayModel bean = this.mCurBean;
        if (bean != null && (this.mLifeCycleListener != null)) {
            return (this.mLifeCycleListener.isDowncastLive(bean));
        }
        return false;
    }

    /**
     * Fills exit-time fields on the legacy bean: content id, trace id (the text "null" when
     * empty), isExit false, which handleNewReportBean overrides right after, the leave duration
     * since the first start, and total and per-second caton figures that BufferInfo computes from
     * the loading info between first render and now.
     */
    private void fillOldReportBean(SinglePlayerFullBean oldBean) {
        if (mCurBean != null) {
            oldBean.contentId = mCurBean.videoId();
        }

        oldBean.traceId = (TextUtils.isEmpty(mPrivateTraceId) ? "null" : mPrivateTraceId);
        oldBean.isExit = false;
        oldBean.leaveDuration = System.currentTimeMillis() - mFirstStartPlayTime;
        if (mPlayerImpl != null && mPlayerImpl.getLoadingInfo() != null
                && (mPlayerImpl.getLoadingInfo().getBufferInfo()) != null) {
            BufferInfo bufferInfo = new BufferInfo(
                    mPlayerImpl.getLoadingInfo().getBufferInfo(),
                    mFirstRenderTime,
                    System.currentTimeMillis());
            BufferInfo.ReportInfo info = bufferInfo.mReportInfo;
            oldBean.catonTime = (int) info.mTotalCatonTime;
            oldBean.catonCount = (int) info.mTotalCatonCount;
            oldBean.catonTime1s = (int) info.mCatonTime;
            oldBean.catonCount1s = (int) info.mCatonCount;
            oldBean.catonCountSeek1s = (int) info.mSeekCatonCount;
            oldBean.catonTimeSeek1s = (int) info.mSeekCatonTime;
            oldBean.catonCountNoSeek1s = (int) info.mNoSeekCatonCount;
            oldBean.catonTimeNoSeek1s = (int) info.mNoSeekCatonTime;
            oldBean.catonCountReplay1s = (int) info.mReplayCatonCount;
            oldBean.catonTimeReplay1s = (int) info.mReplayCatonTime;
        }

    }

    /**
     * Returns a random value from 100 to 199 KiB, i.e. 102,400 to 203,776 bytes; it is passed to
     * the buffering listener at PREPARING, INITIALIZED and BUFFERING_START and logged at
     * BUFFERING_START.
     */
    private long getBufferSpeedByte() {
        return (new Random().nextInt(100) + 100) * 1024L;
    }

    /**
     * The lifecycle listener's Boolean wins when non-null, otherwise PlayContext decides; it is
     * queried again at each prepared, started, first-frame and render event.
     */
    private boolean getFlowControlState() {
        if (mLifeCycleListener != null && mLifeCycleListener.isFlowControl() != null) {
            return mLifeCycleListener.isFlowControl();
        }
        return mPlayContext.flowControlState();
    }

    /**
     * 按加载阶段依次检查，返回第一个未完成阶段的描述，全部完成时返回null
     */
    private static String getNotPlayedInfo(VivoEngineReportBean bean) {
        // For example, an avInfo with positive open_url_start and open_url_end but no sniff_start
        // yields "not sniff".
        String openUrlInfo = parseProgressMsg(bean, "open_url_start", "open_url_end", "not open url", "open url failed");
        if (!TextUtils.isEmpty(openUrlInfo)) {
            return openUrlInfo;
        }
        String sniffInfo = parseProgressMsg(bean, "sniff_start", "sniff_end", "not sniff", "sniff failed");
        if (!TextUtils.isEmpty(sniffInfo)) {
            return sniffInfo;
        }
        String videoCodecInfo = parseProgressMsg(bean, "video_codec_init_start", "video_codec_init_end",
                "not init v_codec", "init v_codec failed");
        if (!TextUtils.isEmpty(videoCodecInfo)) {
            return videoCodecInfo;
        }
        String audioCodecInfo = parseProgressMsg(bean, "audio_codec_init_start", "audio_codec_init_end",
                "not init a_codec", "init a_codec failed");
        if (!TextUtils.isEmpty(audioCodecInfo)) {
            return audioCodecInfo;
        }
        String surfaceInfo = parseProgressMsg(bean, "user_set_surface", "codec_set_surface", "app not set surface",
                "surface not available");
        if (!TextUtils.isEmpty(surfaceInfo)) {
            return surfaceInfo;
        }
        return null;
    }

    /**
     * 根据状态记录(JSON数组，每项含state与state_t)累计实际播放时长
     */
    public static long getPlayTime(String stateRecords) {
        // Walks the entries in order: the first STARTED or RENDER_STARTED opens a span, PAUSED,
        // BUFFERING_START, ERROR or CALL_RESET closes it, and the last entry closes any open span
        // at its time whatever its state. For example STARTED 1000, PAUSED 4000, RENDER_STARTED
        // 5000, CALL_RELEASE 9000 give 3000 + 4000 = 7000. A single entry gives 0, and a parse
        // error logs and returns the sum so far.
        long playTime = 0L;
        if (TextUtils.isEmpty(stateRecords)) {
            return 0L;
        }
        try {
            JSONArray array = new JSONArray(stateRecords);
            int length = array.length();
            long playStartTime = 0L;
            boolean playing = false;
            for (int index = 0; index < length; index++) {
                JSONObject object = (JSONObject) array.get(index);
                long stateTime = object.getLong("state_t");
                String state = object.getString("state");
                int lastIndex = length - 1;
                if (index < lastIndex) {
                    if (isPlayingState(state) && !playing) {
                        playing = true;
                        playStartTime = stateTime;
                    } else if (isPauseState(state)) {
                        if (playStartTime > 0L && playing) {
                            playTime += stateTime - playStartTime;
                        }
                        playStartTime = 0L;
                        playing = false;
                    }
                } else if (index == lastIndex && playing) {
                    playTime += stateTime - playStartTime;
                }
            }
        } catch (Exception e) {
            BBKLog.w("VivoVideoEngine", "to json error: " + e.getMessage());
        }
        BBKLog.i("VivoVideoEngine", "playTime: " + playTime);
        return playTime;
    }

    /**
     * Prefers the timestamp string from the event extras and falls back to now, so an event
     * without a map still records when it arrived.
     */
    private String getStartPlayEventTimestamp(Map<String, String> map) {
        if (map != null && map.containsKey("timestamp")) {
            return map.get("timestamp");
        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Parses a millisecond string and returns 0 for null, empty or non-numeric input, so print can
     * subtract results without checks.
     */
    public static long getTs(String timestamp) {
        long ts = 0L;
        try {
            if (!TextUtils.isEmpty(timestamp)) {
                ts = Long.parseLong(timestamp);
            }
        } catch (Exception e) {
            // not a number: keep 0
        }
        return ts;
    }

    /**
     * States that close a play span in getPlayTime.
     */
    public static boolean isPauseState(String state) {
        return !TextUtils.isEmpty(state)
                && (state.equals("PAUSED") || state.equals("BUFFERING_START") || state.equals("ERROR")
                || state.equals("CALL_RESET"));
    }

    /**
     * States that open a play span in getPlayTime.
     */
    public static boolean isPlayingState(String state) {
        return !TextUtils.isEmpty(state) && (state.equals("STARTED") || state.equals("RENDER_STARTED"));
    }

    /**
     * Legacy fields are filled first because fillNewReportBean reads the caton figures and isExit
     * from mPlayerSdkReportBean; then the aggregate report is sent as event 7 and hardware info as
     * event 8. In a debuggable PlayContext a report missing package, source or scene throws.
     */
    private void handleNewReportBean(boolean isExit) {
        long currentTime = System.currentTimeMillis();
        fillOldReportBean(mPlayerSdkReportBean);

        mPlayerSdkReportBean.isExit = isExit;
        fillNewReportBean(mReportBean, mPlayerSdkReportBean, currentTime);
        // mReportEventListener may be unset, for example after release, so the report is skipped
        // then, as for the hardware report below.
        if (mReportEventListener != null) {
            mReportEventListener.onReport(
                    ReportEvent.create(7,
                            mCurBean,
                            this,
                            mReportBean));
        }

        if (mCurBean != null && mCurBean.ctx() != null) {
            HardwareCapability hwInfo = new HardwareCapability().fillHardwareInfo(mCurBean.ctx().getModule());
            if (hwInfo != null && mReportEventListener != null) {
                mReportEventListener.onReport(
                        ReportEvent.create(8, mCurBean, this, hwInfo));
            }
        }

        PlayContext params = this.mPlayContext;
        if (params != null && params.isDebuggable() && !checkReportBean(mReportBean)) {
            throw new RuntimeException("REPORT_EVENT_NEW_FULL_PLAY_INFO missing report param");
        }

    }

    /**
     * Resizes the buffer range for short videos first; under flow control the prepared callbacks
     * are left to callPrepared instead of firing here.
     */
    private void handleOnPrepared(boolean isFlowControl) {
        resetBufferDurationRange();

        if (isFlowControl) {
            return;
        }

        onPrepared();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPrepared();
        }
    }

    private void pauseOnCallback() {
        pause();
    }

    /**
     * Sets engine state 2 and records the first frame. Without flow control it logs both frame
     * states and notifies onFirstFrame at once. With flow control it stores the first frame and
     * goes through callPrepared; a later frame only calls callPrepared again when the search
     * adapter reports a shared player.
     */
    private void handleOnFirstFrame(FirstFrameInfo firstFrameInfo, boolean isFlowControl) {
        mEngineState = 2;
        if (isFlowControl) {
            if (mDrawFirstFrame != null) {
                if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
                    printDLog("single player receive first frame for sharedPlayer");
                    callPrepared();
                }
            } else {
                mDrawFirstFrame = firstFrameInfo;
                printDLog("single player receive first frame");
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
                callPrepared();
            }
        } else {
            mDrawFirstFrame = firstFrameInfo;
            printDLog("single player receive first frame when flow control == false");
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_FIRST_FRAME"));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
        }
    }

    /**
     * Under flow control STARTED is forwarded only after callPrepared opened the gate; otherwise
     * callPrepared forwards it later because mStarted was set.
     */
    private void handleOnStarted(boolean isFlowControl) {
        if (isFlowControl) {
            if (mCanNotifyStarted) {
                notifyStarted();
            }
        } else {
            notifyStarted();
        }
    }

    /**
     * Handles RENDER_STARTED or the view's fake first frame. The first call stamps
     * mFirstRenderTime and, for non-image models, copies format, bitrate divided by 1000, size and
     * fps into the report and sends event 2; later calls only refresh the AV first-frame times.
     * Live models get a first frame created here, so callPrepared can proceed without a frame from
     * the view.
     */
    private void handleRenderStarted() {
        mPlayerSdkReportBean.isPlay = 1;
        if (mFirstRenderTime == 0L) {
            mPlayerSdkReportBean.netSpeedBean.firstFrameSpeed =
                    VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
            mFirstRenderTime = System.currentTimeMillis();

            getReportPlayerBean().firstRenderTime =  mFirstRenderTime;
            long diffCreateTime = mFirstRenderTime - mFirstStartPlayTime;
            if (mCurBean != null && !mCurBean.isImage()) {
                String videoFormat = mPlayerImpl.getVideoFormat();
                // Bitrate divided by 1000, e.g. 2,500,000 becomes 2500; the same number goes into
                // the report bean and, as text, into the event.
                long bitrate = mPlayerImpl.getBitrate() / 1000L;
                String bitrateStr = String.valueOf(bitrate);
                String videoSize = String.valueOf(mPlayerImpl.getVideoWidth() + "x" + mPlayerImpl.getVideoHeight());

                getReportPlayerBean().cBitrate = bitrate;
                getReportPlayerBean().cVideoFormat = mPlayerImpl.getVideoFormat();
                getReportPlayerBean().cAudioFormat = mPlayerImpl.getAudioFormat();
                getReportPlayerBean().cHeight = mPlayerImpl.getVideoHeight();
                getReportPlayerBean().cWidth = mPlayerImpl.getVideoWidth();
                getReportPlayerBean().cFps = (int) mPlayerImpl.getVideoFrameRate();

                String mediaInfo = mPlayerImpl.getMediaInfo();
                long moovPos = -1L;
                long moovSize = -1L;
                if (!TextUtils.isEmpty(mediaInfo)) {
                    try {
                        BBKLog.i("VivoVideoEngine", "getMediaInfo: " + mediaInfo);
                        JSONObject jsonObject = new JSONObject(mediaInfo);
                        moovSize = jsonObject.getLong("moov_size");
                        moovPos = jsonObject.getLong("moov_pos");
                    } catch (Exception e) {
                        BBKLog.i("VivoVideoEngine", "getMediaInfo err: " + e.getMessage());
                    }
                }
                if (mReportEventListener != null) {
                    ReportFirstFrameInfo info =
                            new ReportFirstFrameInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap,
                                    sCount, mFirstRenderTime, diffCreateTime, diffCreateTime,
                                    mCacheSizeWhenOpen, videoFormat,
                                    bitrateStr, videoSize,
                                    getReportPlayerBean(), moovPos, moovSize);
                    mReportEventListener.onReport(
                            ReportEvent.create(2,
                                    mCurBean, this, info));
                }
            }
            printDLog("singler_player first render diffCreateTime: " + diffCreateTime
                    + ",diffStageTime:" + diffCreateTime);
        }
        long currentTime = System.currentTimeMillis();
        mPlayerSdkReportBean.playerSdkAVBean.firstFrameTime = String.valueOf(currentTime);
        mPlayerSdkReportBean.playerSdkAVBean.userFirstFrameTime = String.valueOf(currentTime);
        mRenderStarted = true;
        if (mCurBean != null && mCurBean.isLive()) {
            mLivePlayerFullBean.mLivePreparedTime = currentTime;
            mLivePlayerFullBean.mRenderStartedTime = currentTime;
            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        }
        if (getFlowControlState()) {
            callPrepared();
        }
    }

    /**
     * 是否是最新的在播放的player
     */
    private boolean isCurrentRealPlay() {

        // A non-recycled engine owns its player, so it counts as current.
        if (!mRecycle) {
            return true;
        }
        if (mIsRelease) {
            return false;
        }

        if (mPlayerImpl instanceof UnitedDataPlayer) {
            IRealPlayer mRealPlayer = ((UnitedDataPlayer) mPlayerImpl).getRealPlayer();
            // For a shared UnitedDataPlayer the engine is current if it is the bound real player,
            // or if no engine is bound and this one is not released; any other player type counts
            // as current.
            return ((mRealPlayer == null && !mIsRelease) || mRealPlayer == this);
        }

        return true;
    }

    /**
     * These notify wrappers drop the callback when another engine owns the shared player, so a
     * recycled player does not report into a listener of an engine it no longer serves.
     */
    private void notifySeekComplete(OnPlayerSeekCompleteListener listener, IMediaPlayer mp) {
        BBKLog.d("VivoVideoEngine", "onSeekComplete");
        if (!isCurrentRealPlay()) {
            return;
        }
        listener.onSeekComplete(mPlayerWrapper);
    }

    private void notifyBufferingUpdate(OnPlayerBufferingUpdateListener listener,
                                       IRealPlayer mp,
                                       long cacheDuration) {
        if (!isCurrentRealPlay()) {
            return;
        }
        listener.onBufferingUpdate(mp, cacheDuration);
    }

    private void notifyInfo(OnPlayerInfoListener listener, IRealPlayer mp, int what, int extra) {
        if (!isCurrentRealPlay()) {
            return;
        }
        // 200: playback completed
        if (what == 200) {
            // With looping on, info 200 is also turned into a PLAYBACK_COMPLETED state through
            // mPlayerListener, which stops buffer listening and fires onCompleted unless the
            // subclass hook vetoes it.
            if (mPlayerListener != null && mPlayerImpl != null && mPlayerImpl.isLooping()) {
                mPlayerListener.onStateChanged(Constants.PlayerState.PLAYBACK_COMPLETED);
            }
            getReportPlayerBean().isPlayCompleted = mPlayCompleted = true;
        }
        listener.onInfo(mp, what, extra);
    }

    private void notifyError(OnPlayerErrorListener listener,
                             IRealPlayer mp,
                             com.vivo.playengine.engine.listener.ErrorInfo errorInfo) {
        if (!isCurrentRealPlay()) {
            return;
        }
        listener.onError(mp, errorInfo);
    }

    /**
     * Returns true; only live beans record the error.
     */
    private boolean onLiveErrorInfo(final IMediaPlayer iMediaPlayer, int what, int extra, Map map) {
        if (mCurBean != null && mCurBean.isLive()) {
            buildErrorInfo(what, extra, map);
        }
        return true;
    }

    /**
     * Stamps live network milestones by event number, with the log line naming each one; unknown
     * events only log. Returns true.
     */
    private boolean onNetworkEvent(int event, Map extend) {
        switch (event) {
            case 5:
                mLivePlayerFullBean.mDnsOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngine", "onNetworkEvent EVENT_WILL_DNS_OPEN ");
                break;

            case 1:
                mLivePlayerFullBean.mHttpOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngine", "onNetworkEvent EVENT_WILL_HTTP_OPEN ");
                break;

            case 6:
                mLivePlayerFullBean.mDnsFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngine", "onNetworkEvent EVENT_DID_DNS_OPEN ");
                break;

            case 2:
                mLivePlayerFullBean.mHttpFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngine", "onNetworkEvent EVENT_DID_HTTP_OPEN ");
                break;

            case 131073:
                mLivePlayerFullBean.mTcpOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngine", "onNetworkEvent CTRL_WILL_TCP_OPEN ");
                break;
            case 131074:
                mLivePlayerFullBean.mTcpFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngine", "onNetworkEvent CTRL_DID_TCP_OPEN ");
                break;
            default:
                BBKLog.d("VivoVideoEngine", "onNetworkEvent default ");
        }
        return true;
    }

    /**
     * Tracks the water level and forwards it to cache control only when the player of the most
     * recently opened engine raised it, so players of older engines do not steer caching. A local
     * file URL is forced to HIGH before forwarding. Levels other than HIGH and LOW are ignored,
     * and the method returns true.
     */
    private boolean onWaterBufferLevelChanged(IMediaPlayer iMediaPlayer, Constants.BufferLevelState event) {
        BBKLog.d("VivoVideoEngine", "water buffer level changed:" + (event)  + ",player:" + iMediaPlayer);
        if (event == Constants.BufferLevelState.BUFFER_LEVEL_HIGH
                || event == Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
            mBufferLevelState = event;
            if (VivoVideoEngineShareData.getLastOpenPlaySdk() != null && VivoVideoEngineShareData.getLastOpenPlaySdk().getPlayer() != null) {
                CacheSlidingWindow.CacheResource cacheInfo = VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean();
                if (cacheInfo != null && !TextUtils.isEmpty(VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean().address())) {
                    if (!TextUtils.isEmpty(cacheInfo.address()) && cacheInfo.address().startsWith("file")) {
                        event = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                        mBufferLevelState = event;
                    }
                    //如果这是最新的实例，通知缓存模块，否则不进行处理
                    if (VivoVideoEngineShareData.getLastOpenPlaySdk().getPlayer().getPlayerImpl()
                            == iMediaPlayer) {
                        BBKLog.d("VivoVideoEngine",
                                "water buffer level changed filter:" + (event)
                                        + ",player:" + iMediaPlayer
                                        + ", uri:" + cacheInfo.address());
                        mPlayContext.getCacheControl()
                                .notifyWaterLevel(
                                        cacheInfo.uuid(),
                                        VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean().address(),
                                        event
                                );
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same ownership gate as the notify wrappers.
     */
    private void lambdaOnTimedText(OnPlayerTimedTextListener lis, IRealPlayer player, TimedText text) {
        if (!isCurrentRealPlay()) {
            return;
        }
        lis.onTimedText(player, text);
    }

    private void lambdaOnVideoSizeChanged(OnPlayerVideoSizeChangedListener listener, IRealPlayer mp, int width, int height) {
        if (!isCurrentRealPlay()) {
            return;
        }
        listener.onVideoSizeChanged(mp, width, height);
    }

    /**
     * Runs on the task thread after an open; a null player or empty URL logs and returns, and any
     * exception from the player is printed instead of thrown.
     */
    private void lambdaSetExtractorDataSource(String playUrl) {
        try {
            if (mPlayerImpl == null) {
                BBKLog.e("VivoVideoEngine", "setExtractorDataSource error.mPlayerImpl is null ");
                return;
            }
            if (StringUtils.isNullOrEmpty(playUrl)) {
                BBKLog.e("VivoVideoEngine", "setExtractorDataSource error.playUrl:" + playUrl);
                return;
            }
            mPlayerImpl.setExtractorDataSource(PlayContext.getAppCtx(), Uri.parse(playUrl));
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }


    /**
     * The caller must make sure mReportEventListener is non-null; buildErrorInfo and
     * collectReportInfo check it first.
     */
    private void notifyLiveReport() {
        final ReportEvent event = ReportEvent.create(5, mCurBean, this, mLivePlayerFullBean);
        mReportEventListener.onReport(event);
    }

    /**
     * Does nothing without a lifecycle listener, including skipping the NOTIFY_STARTED state; the
     * first notification also calls onStarting on both the listener and the subclass.
     */
    private void notifyStarted() {
        if (mLifeCycleListener != null) {
            if (mFirstStart) {
                mLifeCycleListener.onStarting(mFirstStart);
                onStarting(mFirstStart);
                mFirstStart = false;
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_STARTED"));
            mLifeCycleListener.onStarted();
        }
    }


    /**
     * Returns the code of the first start-play milestone that is present but not positive, checked
     * in pipeline order from open URL to user first frame and left through the do-while break;
     * when every present field is positive or absent the result is 100001. Non-numeric text, or a
     * null bean, throws inside the try and leaves -1.
     */
    public static int parseLeaveResonWhenNoPlay(PlayerSdkAVBean playerBean) {
        int reason = -1;
        try {
            do {
                if (!TextUtils.isEmpty(playerBean.openUrlStart)) {
                    long openUrlStartCosy = Long.valueOf(playerBean.openUrlStart);
                    if (openUrlStartCosy <= 0) {
                        reason = 100002;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.openUrlEnd)) {
                    long openUrlEndCost = Long.valueOf(playerBean.openUrlEnd);
                    if (openUrlEndCost <= 0) {
                        reason = 100003;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.sniffVideoStartTime)) {
                    long s = Long.valueOf(playerBean.sniffVideoStartTime);
                    if (s <= 0) {
                        reason = 100004;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.sniffReadDataStartTime)) {
                    long s = Long.valueOf(playerBean.sniffReadDataStartTime);
                    if (s <= 0) {
                        reason = 100005;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.sniffReadDataEndTime)) {
                    long s = Long.valueOf(playerBean.sniffReadDataEndTime);
                    if (s <= 0) {
                        reason = 100006;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.sniffVideoEndTime)) {
                    long s = Long.valueOf(playerBean.sniffVideoEndTime);
                    if (s <= 0) {
                        reason = 100007;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.formatUnpack)) {
                    long s = Long.valueOf(playerBean.formatUnpack);
                    if (s <= 0) {
                        reason = 100008;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.videoCodecInitStart)) {
                    long s = Long.valueOf(playerBean.videoCodecInitStart);
                    if (s <= 0) {
                        reason = 100009;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.videoCodecInitEnd)) {
                    long s = Long.valueOf(playerBean.videoCodecInitEnd);
                    if (s <= 0) {
                        reason = 100010;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(playerBean.decodeVideoStartTime)) {
                    long s = Long.valueOf(playerBean.decodeVideoStartTime);
                    if (s <= 0) {
                        reason = 100011;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.decodeAudioStartTime)) {
                    long s = Long.valueOf(playerBean.decodeAudioStartTime);
                    if (s <= 0) {
                        reason = 100012;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.decodeAudioEndTime)) {
                    long s = Long.valueOf(playerBean.decodeAudioEndTime);
                    if (s <= 0) {
                        reason = 100013;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.decodeVideoStartTime)) {
                    long s = Long.valueOf(playerBean.decodeVideoStartTime);
                    if (s <= 0) {
                        reason = 100014;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(playerBean.decodeAudioEndTime)) {
                    long s = Long.valueOf(playerBean.decodeAudioEndTime);
                    if (s <= 0) {
                        reason = 100015;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.decodeVideoEndTime)) {
                    long s = Long.valueOf(playerBean.decodeVideoEndTime);
                    if (s <= 0) {
                        reason = 100016;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.userSetSurface)) {
                    long s = Long.valueOf(playerBean.userSetSurface);
                    if (s <= 0) {
                        reason = 100017;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.codecSetSurface)) {
                    long s = Long.valueOf(playerBean.codecSetSurface);
                    if (s <= 0) {
                        reason = 100018;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.codecFirstFrameTime)) {
                    long s = Long.valueOf(playerBean.codecFirstFrameTime);
                    if (s <= 0) {
                        reason = 100019;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.userFirstFrameTime)) {
                    long s = Long.valueOf(playerBean.userFirstFrameTime);
                    if (s <= 0) {
                        reason = 100020;
                        break;
                    }
                }
                reason = 100001;
            } while (false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reason;
    }

    /**
     * @param bean data
     * @see #getTs(String)
     */
    public static void print(VivoEngineReportBean bean) {
        // avInfo must decode into a PlayerSdkAVBean; otherwise nothing is logged.
        PlayerSdkAVBean playerBean = JsonUtils.decode(bean.avInfo, PlayerSdkAVBean.class);
        if (playerBean == null) {
            return;
        }
        long startPlayTs = getTs(playerBean.startPlayTime);
        // Falls back to the report's start time when the AV bean has no positive start.
        startPlayTs = startPlayTs <= 0 ? bean.startPlayTime : startPlayTs;
        long sniffReadDataStartTime = getTs(playerBean.sniffReadDataStartTime);
        long sniffReadDataEndTime = getTs(playerBean.sniffReadDataEndTime);
        long formatUnpack = getTs(playerBean.formatUnpack);
        long audioCodecInitStart = getTs(playerBean.audioCodecInitStart);
        long audioCodecInitEnd = getTs(playerBean.audioCodecInitEnd);
        long videoCodecInitStart = getTs(playerBean.videoCodecInitStart);
        long videoCodecInitEnd = getTs(playerBean.videoCodecInitEnd);
        long decodeAudioStart = getTs(playerBean.decodeAudioStartTime);
        long decodeAudioEnd = getTs(playerBean.decodeAudioEndTime);
        long decodeVideoStart = getTs(playerBean.decodeVideoStartTime);
        long decodeVideoEnd = getTs(playerBean.decodeVideoEndTime);
        // 设置surface
        long setSurface = getTs(playerBean.setSurface);
        // 渲染首帧
        long firstRenderTs = bean.firstRenderTs;

        long sniffReadDataCost = sniffReadDataStartTime - startPlayTs;
        long readDataCost = sniffReadDataEndTime - sniffReadDataStartTime;
        long unpackCost = formatUnpack - sniffReadDataEndTime;
        long initCodecCost = Math.min(audioCodecInitStart, videoCodecInitStart) - formatUnpack;
        // audio codec初始化耗时
        long audioCodecInitCost = audioCodecInitEnd - audioCodecInitStart;
        // video codec初始化耗时
        long videoCodecInitCost = videoCodecInitEnd - videoCodecInitStart;
        long decodeCodecCost = decodeVideoStart - videoCodecInitEnd;
        long decodeVideoCost = decodeVideoEnd - decodeVideoStart;
        long decodeAudioCost = decodeAudioEnd - decodeAudioStart;


        /*
         * 至首帧渲染完成的耗时
         * prerender统计至setsurface开始，否则为音视频解码完成
         */

        long renderCost;
        if (getTs(bean.preRenderEndTs) > 0) {
            renderCost = firstRenderTs - setSurface;
        } else {
            renderCost = firstRenderTs - Math.max(decodeAudioEnd, decodeVideoEnd);
        }


        // prerender 起点终点的时间戳
        long preRenderStart = getTs(bean.preRenderStartTs);
        long preRenderEnd = getTs(bean.preRenderEndTs);

        long proxyAddTs = getTs(bean.proxyAddTask);
        long proxyStartTs = getTs(bean.proxyStartTask);

        long cacheSize = bean.cacheSize;
        long moovSize = bean.moovSize;

        // prerender 是否命中
        boolean prerenderHit = preRenderEnd > preRenderStart && preRenderStart > 0;

        // 代理是否命中
        boolean proxyHit = (proxyStartTs > 0 && cacheSize >= 819200L && cacheSize > moovSize) || cacheSize >= bean.fileSize;

        String costInfo = "---cost: " + bean.firstRenderCostTime + "---"
                + "\n" + "startToSniff: " + sniffReadDataCost
                + "\n" + "sniffCost: " + readDataCost
                + "\n" + "sniffToUnpack: " + unpackCost
                + "\n" + "unpackToCodecInit: " + initCodecCost
                + "\n" + "initAudioCodecCost: " + audioCodecInitCost
                + "\n" + "initVideoCodecCost: " +  videoCodecInitCost
                + "\n" + "initCodecToDecode: " +  decodeCodecCost
                + "\n" + "decodeVideoCost: " +  decodeVideoCost
                + "\n" + "decodeAudioCost: " + decodeAudioCost
                + "\n" + "renderCost: " + renderCost
                + "\n" + "---cost end ---";

        String strategyInfo = "---strategy start ---"
                + "\n" + "proxy open: " + (proxyAddTs > 0)
                + "\n" + "proxy hit: " + proxyHit
                + "\n" + "preRender open: " + (preRenderStart > 0)
                + "\n" + "preRender hit: " + prerenderHit
                + "\n" + "---strategy end ---";

        BBKLog.i("VivoVideoEngine-parseData", bean.avInfo);
        BBKLog.i("VivoVideoEngine-parseData", strategyInfo);
        BBKLog.i("VivoVideoEngine-parseData", costInfo);
    }

    /**
     * Decodes avInfo as a string map and classifies one stage: null when start and end are both
     * positive, endErrorMsg when only the start is, startErrorMsg otherwise, so an end without a
     * start counts as not started. For example open_url_start "120" and open_url_end "-1" give
     * "open url failed". Values must be numeric text, or Long.parseLong throws to the caller.
     */
    private static String parseProgressMsg(VivoEngineReportBean bean, String startKey, String endKey, String startErrorMsg, String endErrorMsg) {
        if (bean == null || TextUtils.isEmpty(bean.avInfo) || TextUtils.isEmpty(startKey) || TextUtils.isEmpty(endKey)) {
            return null;
        }
        Map<String, String> infoMap = JsonUtils.decode(bean.avInfo, new TypeToken<Map<String, String>>() {
        }.getType());
        if (infoMap == null || infoMap.isEmpty()) {
            return null;
        }
        String startTag = infoMap.get(startKey);
        String endTag = infoMap.get(endKey);

        boolean hadStart = !TextUtils.isEmpty(startTag) && Long.parseLong(startTag) > 0;
        boolean hadEnd = hadStart && !TextUtils.isEmpty(endTag) && Long.parseLong(endTag) > 0;

        if (hadStart && hadEnd) {
           return null;
        } else if (hadStart) {
            return endErrorMsg;
        } else {
            return startErrorMsg;
        }
    }


    /**
     * Logs a multi-line preload summary: sizes in KiB, a negative cost shown as -1, proxy and
     * prerender timestamps and errors, and the buffer names and position. For unplayed videos, or
     * when cached and played keys differ, it adds the wait time, the first unfinished stage and a
     * paused marker.
     */
    public static void printPreloadInfo(IRealPlayer player, IPlayModel ctx, VivoEngineReportBean bean) {
        final String TAG = "V_PRELOAD_INFO";
        if (player == null || ctx == null || bean == null) {
            BBKLog.i(TAG, "invalid params");
            return;
        }

        String proxyAddTs = bean.proxyAddTask;
        String proxyStartTs = bean.proxyStartTask;
        String proxyReadyTs = bean.proxyReady;
        String proxyError = bean.proxyAddTaskError;

        String preCallTs = bean.preRenderCallTs;
        String preStartTs = bean.preRenderStartTs;
        String preEndTs = bean.preRenderEndTs;
        String preError = bean.prerenderAddError;

        String pos = bean.listPos;
        // Sizes are divided by 1024, e.g. a switchSize of 2,050 bytes prints as 2.
        String switchSize = String.valueOf(bean.switchSize / 1024);
        String localSize = String.valueOf(bean.localSize / 1024);
        long firstRenderCostTime = bean.firstRenderCostTime;
        firstRenderCostTime = firstRenderCostTime < 0 ? -1 : firstRenderCostTime;
        String costTime = String.valueOf(firstRenderCostTime);
        String cacheSize = String.valueOf(bean.cacheSize / 1024);
        String currentSize = String.valueOf(bean.preloadSize / 1024);
        String fileSize = String.valueOf(bean.fileSize / 1024);
        String preReadyFlag = TextUtils.isEmpty(preEndTs) ? "no" : "yes";
        String bufferSize = String.valueOf(bean.bufferSize / 1024);

        String isDynamic = String.valueOf(BufferControl.isDynamicBuffer(ctx));
        Pair<Integer, Integer> waterBuffer = ctx.ctx().getPlayRuntimeConfig().getWaterBufferRange(ctx, player);
        String lowWater = String.valueOf(waterBuffer.first);
        String highWater = String.valueOf(waterBuffer.second);
        String useProxy = String.valueOf(ctx.ctx().isUseProxyDataSource());
        String diskId = Utils.makeDiskId(ctx.playVideoUniqId());
        if (!TextUtils.isEmpty(diskId)) {
            // Only the first four characters of the disk id are logged.
            diskId = diskId.length() > 4 ? diskId.substring(0, 4) : diskId;
        }

        String bufferBaseInfo = String.format("\nbase  [cost: %s, pos: %s, prerender: %s, id: %s, disk: %s]"
                + "\nbuffer[duration: %s, size: %s, start: %s, end: %s]"
                + "\ncache [cache: %s, local: %s, switch: %s, target: %s, file: %s, seg: %s]"
                + "\nproxy [add: %s, start: %s, ready: %s, err: %s]"
                + "\nrender[call: %s, start: %s, end: %s, err: %s, play: %s]",
                costTime, pos, preReadyFlag, bean.contentId, diskId,
                bean.bufferPosition, bufferSize, bean.startBufferName, bean.endBufferName,
                cacheSize, localSize, switchSize, currentSize, fileSize, bean.cacheSegment,
                proxyAddTs, proxyStartTs, proxyReadyTs, proxyError,
                preCallTs, preStartTs, preEndTs, preError, bean.startPlayTime);

        boolean singleListWithPause = false;
        // Flags that the prepared cache key differs from the played key; both keys are then
        // printed.
        if (!TextUtils.isEmpty(bean.cacheKey) && !TextUtils.isEmpty(bean.playKey)) {
            singleListWithPause = !bean.cacheKey.equals(bean.playKey);
        }

        if (!bean.isPlay || singleListWithPause) {
            long waitTimes = System.currentTimeMillis() - bean.startPlayTime;
            String cancelPlay = getNotPlayedInfo(bean);
            String pauseMsg = null;
            if (!TextUtils.isEmpty(bean.stateList) && bean.stateList.contains("CALL_PAUSE")) {
                pauseMsg = "paused";
            }
            bufferBaseInfo += ("\nmsg[wait: " + waitTimes);
            if (!TextUtils.isEmpty(cancelPlay) && !TextUtils.isEmpty(pauseMsg)) {
                bufferBaseInfo += (", " + cancelPlay + ", " + pauseMsg + "]");
            } else if (!TextUtils.isEmpty(cancelPlay)) {
                bufferBaseInfo += (", " + cancelPlay + "]");
            } else if (!TextUtils.isEmpty(pauseMsg)) {
                bufferBaseInfo += (", " + pauseMsg + "]");
            } else {
                bufferBaseInfo += "]";
            }
            if (singleListWithPause) {
                bufferBaseInfo += "\nkey[cache: " + bean.cacheKey + ", play: " + bean.playKey + "]";
            }
        }
        BBKLog.i(TAG, bufferBaseInfo);
    }

    private void printDLog(String log) {
        BBKLog.d("VivoVideoEngine", "%s,sdk :%s, player:%s", log, this, mPlayerImpl);
    }

    /**
     * Stamps the first start only once: the time, the cost since creation, and for non-live,
     * non-image models with an address the proxy cache size, segment and file size at open, with 0
     * for live or image models. Non-image models get report event 1. On every call an open cache
     * of at least 819200 bytes adds the video to cache control's finished list, and CPU usage
     * sampling restarts.
     */
    private void reportStartPlay(IPlayModel bean) {
        if (mFirstStartPlayTime == 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            getReportPlayerBean().firstStartPlayTime = mFirstStartPlayTime;
            long cost = mFirstStartPlayTime - mCreateTime;
            if (bean != null) {
                if (!bean.isLive() && !bean.isImage() && bean.address() != null) {
                    mCacheSizeWhenOpen = VivoVideoEngineUtils.getCacheSize(mPlayContext.getVideoProxyCacheManager(), bean.playVideoUniqId());
                    mCacheSegmentWhenOpen = VivoVideoEngineUtils.getCacheSegment(mPlayContext.getVideoProxyCacheManager(), bean.playVideoUniqId());
                    mCacheFileSizeWhenOpen = VivoVideoEngineUtils.getCacheFileSize(mPlayContext.getVideoProxyCacheManager(), bean.playVideoUniqId());
                } else {
                    mCacheFileSizeWhenOpen = mCacheSizeWhenOpen = 0;
                }
                if (!bean.isImage()) {
                    mPlayerSdkReportBean.cacheSizeWhenOpen = mCacheSizeWhenOpen;
                    if (mReportEventListener != null) {
                        final ReportStartPlayInfo playData = new ReportStartPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mCacheSizeWhenOpen,
                            cost, getReportPlayerBean());
                        ReportEvent reportEvent = ReportEvent.create(1, mCurBean, this, playData);
                        mReportEventListener.onReport(reportEvent);
                    }
                }
            }
            printDLog("singler_player start time:" + cost);
        }
        if (mPlayerSdkReportBean.cacheSizeWhenOpen >= 819200L) {
            mPlayContext.getCacheControl().addFinishCacheVideoId(bean);
        }

        SystemUtils.initCpuUsage();
    }



    /**
     * Prepares the player for this engine: returns at once for the search adapter's shared player
     * or a null player; resets the player when another engine is bound and the player asks for a
     * reset; then binds this engine, clears the first-frame flags here and in the view, and logs
     * CALL_RESET.
     */
    private void resetInternal() {
        printDLog("resetInternal");

        if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
            BBKLog.d("VivoVideoEngine", "share_player resetInternal stop");
            return;
        }
        if (mPlayerImpl == null) {
            return;
        }
        TraceUtil.beginSection("mPlayerImpl.reset");
        if (mPlayerImpl instanceof UnitedDataPlayer && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != null && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != this) {
            if (((UnitedDataPlayer) mPlayerImpl).isNeedReset()) {
                printDLog("reset when init, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
                resetOrPause();
            }
        }
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(this);
        }
        TraceUtil.endSection();

        mDrawFirstFrame = null;
        mRenderStarted = false;
        VivoPlayerView rootView = getVivoPlayerView();
        if (rootView instanceof UnitedPlayerView) {
            ((UnitedPlayerView) rootView).resetFirstFrameInternal();
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_RESET"));
    }

    /**
     * Only calls reset on the player.
     */
    private void resetOrPause() {
            mPlayerImpl.reset();
    }

    /**
     * On release of a recycled engine that still owns the player, resets it and clears its
     * need-reset flag, so the next engine can bind it; when another engine owns it nothing
     * happens.
     */
    private void resetWhenRelease() {
        if (isCurrentRealPlay()) {
            printDLog("reset when release, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
            ((UnitedDataPlayer) mPlayerImpl).setNeedReset(false);
        }
    }
    
    /**
     * Remembers the params and publishes URL, cache key and player as the shared current play info
     * that clearCurrentPlayInfo removes later.
     */
    private void setCurrentPlayInfo(PlayerParams params) {
        mCurrentPlayerParams = params;

        VivoVideoEngineShareData.setCurrentPlayUrl(params.getPlayUrl());
        VivoVideoEngineShareData.setCurrentCacheKey(params.getCacheKey());
        VivoVideoEngineShareData.setCurrentPlayer(this.mPlayerImpl);
    }

	/**
	 * Attaches the frame hooks first, then binds the player to the view and stamps userSetSurface
	 * only when this engine owns the player. The boolean is handed to addFrameListenerIfNeed.
	 */
	private void setPlayViewInternal(VivoPlayerView playerView, PlayContext playContext, boolean requestFocus) {
		printDLog("setPlayViewInternal,playerview:" + playerView);
		if (playerView == null) {
			return;
		}
		addFrameListenerIfNeed(playContext, requestFocus);
		if (isCurrentRealPlay()) {
			TraceUtil.beginSection("playerView.setPlayer");
			mPlayerSdkReportBean.playerSdkAVBean.userSetSurface = String.valueOf(System.currentTimeMillis());
			mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_SET_PLAYER_VIEW"));
			playerView.setPlayer(mPlayerImpl);
			TraceUtil.endSection();
		}
	}

	/**
	 * Collects strategy flags into the report; returns unchanged when the bean, model, its context
	 * or appId is missing. dy_params is true when cacheCount differs from both 5 and 0, or either
	 * rate differs from both 1.0 and 0; for example cacheCount 5, cacheRate 1.0 and bufferRate 1.5
	 * give true.
	 */
	public static void setStrategyInfo(VivoEngineReportBean bean, IPlayModel mCurBean,boolean isUseSoftDecode, boolean isPrepareAsync, String appId) {
		if (bean == null|| mCurBean == null|| mCurBean.ctx() == null|| TextUtils.isEmpty(appId)) {
			return;
		}
		StrategyList list = new StrategyList();
		list.set("dy_buffer", mCurBean.dynamicBuffer() && mCurBean.ctx().enableDynamicBuffer());
		list.set("proxy_source",mCurBean.ctx().isUseProxyDataSource());
		list.set("async",isPrepareAsync);
		list.set("v2_cache",mCurBean.ctx().getCacheControl() instanceof CacheControlV2);
		list.set("proxy",mCurBean.canCache());
		list.set("soft_de",isUseSoftDecode);
		list.set("prerender", !TextUtils.isEmpty(bean.preRenderEndTs));
		list.set("pcdn", mCurBean.isUsePcdn() && PCdnSdkManager.getInstance().isUsePCdn(mCurBean.ctx().getModule()));
		list.set("range", PlayerService.get(appId).settings().getSettings().isUseRangeFetch());
		list.set("dy_params",
				(mCurBean.cacheCount()!=5 && mCurBean.cacheCount()!=0) ||
				(mCurBean.cacheRate()!=1.0F && mCurBean.cacheRate()!=0.0F) ||
				(mCurBean.bufferRate()!=1.0F && mCurBean.bufferRate()!=0.0F));
		bean.strategy = list.getStrategyList();
	}


	/**
	 * Two paths. After a successful prepareAsync it reuses the prepared pipeline: records the
	 * start, replaces params when the same content id has a new URL, calls start() and publishes
	 * the prepared params. Otherwise it reinitialises if needed, builds params, records the start,
	 * opens the player and sets the extractor data source on a background thread.
	 */
	private void startPlayInternal(IPlayModel bean) {
		boolean isRest = false;
		if (bean.useMultiBitrate()) {
			mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("USE_MULTI_BITRATE"));
		}
		mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_START_PLAY"));
		// Bandwidth estimate at the moment play is requested, reported next to the first-frame and
		// release estimates.
		mPlayerSdkReportBean.netSpeedBean.startPlaySpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
		mPlayContext.getCacheControl().addPlayVideoId(bean);
		if (mIsPrepareAsync) {
			if (mErrorCode == 0) {
				printDLog("startPlay url when prepareAsync :" + bean);
				mIsPrepareAsync = false;
				// Marks this play as a reused prepared pipeline for preloadType in the aggregate
				// report.
				mUsePlayerSwap = true;
				reportStartPlay(bean);
				if (mPrepareAsyncParams != null) {
					String cid = mPrepareAsyncParams.getContentId();
					String url = mPrepareAsyncParams.getPlayUrl();
					if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(bean.videoId()) && bean.address() != null) {
						// Same content with a different address swaps the params on the prepared
						// player instead of reopening.
						if (cid.equals(bean.videoId()) && !url.equals(bean.address())) {
							replaceParams(bean);
						}
					}
				}
				start();
				if (mPrepareAsyncParams != null) {
					setCurrentPlayInfo(mPrepareAsyncParams);
				}
				return;
			} else {
				// async prepare failed: reset the player and open it again
				isRest = true;
				mIsPrepareAsync = false;
			}
		}
		// Another engine owning the shared player, or a failed prepare, needs init to reset and
		// rebind before opening.
		if (!isCurrentRealPlay() || isRest) {
			if (isRest) {
				BBKLog.d("VivoVideoEngine", "reset when prepare error:" + mErrorCode);
			}
			init();
		}
		// A second open without an error in between is recorded as an error but still proceeds.
		if (!mCanStartPlay) {
			addErrorMsg("-1", "multi call start play!");
		}
		PlayerParams playerParams = createParams(this.mPlayerSdkReportBean, bean, this, false, mPrivateTraceId);
		// createParams returns null on missing data and may already have notified an error.
		if (playerParams == null) return;

		mUsePlayerSwap = false;
		reportStartPlay(bean);
		String url = playerParams.getPlayUrl();
		// For the search adapter's original view play-when-ready is left as it is; every other
		// open is set to play once ready.
		if (mSearchAdapterListener != null && mSearchAdapterListener.shareIsOrignalPlayView(bean)) {
			BBKLog.d("VivoVideoEngine","share_player open entrance player");
			mPlayerImpl.openPlay(playerParams);
		} else {
			mPlayerImpl.setPlayWhenReady(true);
			TraceUtil.beginSection("mPlayerImpl.openPlay");
			mPlayerImpl.openPlay(playerParams);
			TraceUtil.endSection();
			BBKLog.d("VivoVideoEngine","share_player open common play");
		}
		setCurrentPlayInfo(playerParams);
		// Blocks the next start until handleError reopens it, and clears the error code after the
		// open call.
		mCanStartPlay = false;
		mErrorCode = 0;
		// The URL is captured before the task runs, so a later open does not change what this task
		// sets.
		ThreadUtils.getTaskThread().execute(() -> lambdaSetExtractorDataSource(url));
	}

	/**
	 * Stores the leave reason reported when the video has played.
	 */
	private void updateLeaveResponWhenPlay(int leaveReason) {
		this.mLeaveReason = leaveReason;

	}

	/**
	 * Switches definition through a preload player: releases any earlier one, makes sure playback
	 * runs, then opens a second player at the new address with the bookmark 3.5 s past the model
	 * position and play-when-ready off. On its BUFFERING_END, once 3.5 s have passed since this
	 * call, the main player reopens at that URL and bookmark if the listener agrees, and the
	 * preload player is released.
	 */
	@Override
	public void changeResolution(IPlayModel iPlayModel, final OnDefinitionChangeCompleteListener listener) {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}

		mHandler.removeCallbacks(mPauseRunnable);
		mHandler.removeCallbacks(mPreReleaseRunnable);
		if (mPreLoadPlayer != null) {
			mPreLoadPlayer.release();
			mPreLoadPlayer = null;
		}

		if (iPlayModel == null) {
			return;
		}
		// start() may reinitialise when this engine does not own the player or had an error.
		if (!isPlaying()) {
			start();
		}
		//表示 预加载播放时需要在3.5秒之后 seek+++
		final long nextPlayTime = iPlayModel.getCurrentPosition() + 3500;
		// Releases the preload player after 15 s if the switch has not finished.
		mHandler.postDelayed(mPreReleaseRunnable, 15 * 1000);
		// Wall-clock deadline matching the 3.5 s bookmark offset; a BUFFERING_END 2 s after this
		// call waits another 1.5 s, and one after the deadline switches at once.
		final long nextPlayRealTime = System.currentTimeMillis() + 3500;
		final String finalTarget = iPlayModel.address();
		// An empty target returns after the 15 s release is scheduled, without creating a preload
		// player.
		if (TextUtils.isEmpty(finalTarget)) {
			return;
		}

		PlayerParams preLoadParams = new PlayerParams(finalTarget);
		preLoadParams.setCacheMedia(true);
		preLoadParams.setContentId(finalTarget);
		preLoadParams.setUseCustomLoadControl(true);
		preLoadParams.setBookmarkPoint((int) nextPlayTime);
		mPreLoadPlayer = new UnitedPlayer(PlayContext.getAppCtx(), preLoadParams);
		mPreLoadPlayer.addPlayListener(new IPlayerListener() {
			@Override
			public void onStateChanged(Constants.PlayerState playerState) {
				if (playerState == Constants.PlayerState.BUFFERING_END) {
					long currentTimeMills = System.currentTimeMillis();
					long delayTime = nextPlayRealTime - currentTimeMills;
					if (delayTime <= 0) {
						delayTime = 0;
					}
					printDLog("preload onStateChanged: BUFFERING_END, delayTime = " + delayTime);
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							mHandler.removeCallbacks(mPauseRunnable);
							mHandler.removeCallbacks(mPreReleaseRunnable);
							if (mPlayerImpl != null) {
								// The listener decides whether to switch; the reopened params
								// mirror the preload params: same URL, content id, custom load
								// control and bookmark.
								if (listener != null && listener.onChangeCompleted()) {
									PlayerParams playerParams = new PlayerParams(finalTarget);
									playerParams.setCacheMedia(true);
									playerParams.setContentId(finalTarget);
									//由新播放器自定义loadControl条件
									playerParams.setUseCustomLoadControl(true);
									playerParams.setBookmarkPoint((int) nextPlayTime);
									mPlayerImpl.setPlayWhenReady(true);
									mPlayerImpl.openPlay(playerParams);
								}
							}
							// The preload player is released whether or not the switch happened.
							if (mPreLoadPlayer != null) {
								mPreLoadPlayer.release();
							}
						}
					}, delayTime);
				}
			}

			@Override
			public void onError(int what, String msg, Map<String, Object> extra) {

			}

			@Override
			public void onCmd(Constants.PlayCMD cmd) {

			}

			@Override
			public void onReleased() {

			}

			@Override
			public void onVideoSizeChanged(int width, int height) {

			}

			@Override
			public void onBufferingUpdate(int i) {

			}

			@Override
			public void onBufferingSpeedUpdate(long l) {

			}

			@Override
			public void onTrackChanged(int type) {

			}
		});
		mPreLoadPlayer.setPlayWhenReady(false);
		mPreLoadPlayer.openPlay(preLoadParams);
	}

	/**
	 * Sends the full report set for the current bean: aggregate report via handleNewReportBean as
	 * a non-exit, full play event 3 with the surface replace count, play-stuck event 4 with
	 * loading info and player type, and live event 5 for live beans. Needs both a report listener
	 * and a current bean.
	 */
	public void collectReportInfo() {
		if(mReportEventListener != null&& mCurBean != null) {
			handleNewReportBean(false);
			ReportBaseInfo baseInfo = new ReportFullPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, this.mPlayerSdkReportBean, false);
			baseInfo.getFullBean().replaceSurfaceCount = mReplaceSurfaceCount;

			ReportEvent report = ReportEvent.create(3, mCurBean,  this, baseInfo);
			mReportEventListener.onReport(report);


			ReportPlayStuckInfo stuckInfo = new ReportPlayStuckInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, false,getReportPlayerBean());
			UnitedPlayer player = getPlayer();
			if (player != null) {
				stuckInfo.setMediaLoadingInfo(player.getLoadingInfo());
				stuckInfo.setPlayerType(player.getPlayerType());
			}
			ReportEvent playstuckReport = ReportEvent.create(4, mCurBean, this, stuckInfo);
			mReportEventListener.onReport(playstuckReport);

			if(mCurBean.isLive()) {
				notifyLiveReport();
			}
		}
	}

	/**
	 * Rebinds and configures the player for this engine: resetInternal first so a shared player is
	 * reset and bound, then play-when-ready, screen-on and wake mode, default buffer ranges, the
	 * error, water-level and network listeners, a new info listener, a new state listener
	 * replacing the old one, and finally the view if one was set.
	 */
	protected void doInit() {
        if (mPlayerImpl == null) {
            return;
        }

		resetInternal();

        mPlayerImpl.setPlayWhenReady(true);
        if (mPlayerListener != null) {
            mPlayerImpl.removePlayListener(mPlayerListener);
        }
        mPlayerImpl.setScreenOnWhilePlaying(true);
        mPlayerImpl.setWakeMode(PlayContext.getAppCtx(), 10);
        // Defaults of 5 s and 10 s; createParams and resetBufferDurationRange may override them
        // for each open.
        mPlayerImpl.setBufferDurationRange(5000, 10000);
        mPlayerImpl.setBufferLevel(5000,10000);
        mPlayerImpl.setOnErrorListener(mMediaErrorListener);
        mPlayerImpl.setOnBufferChangedListener((player, state) -> onWaterBufferLevelChanged(player, state));

        mPlayerImpl.setOnNetworkEventListener((what, extra) -> onNetworkEvent(what, extra));


		// Events are handled in the overload below that takes the extras map; the three-argument
		// form returns false.
		mPlayerImpl.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				return false;
			}

			// Records the timestamps of start-play events for the report beans.
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra, Map<String, String> extraInfoMap) {
				if(!isCurrentRealPlay()){
					return false;
				}
				// Codes 10003 to 10007 stamp live milestones named in the log lines; the remaining
				// codes stamp start-play timestamps in the AV bean, each taken from the extras or
				// from now.
				if (what == 10005) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_OPEN_INPUT");
					mLivePlayerFullBean.mOpenInputTime = System.currentTimeMillis();
				} else if (what == 10006) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_FIND_STREAM_INFO");
					mLivePlayerFullBean.mFindStreamInfoTime = System.currentTimeMillis();
				} else if (what == 10007) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_COMPONENT_OPEN");
					mLivePlayerFullBean.mCodecPreparedTime = System.currentTimeMillis();
				} else if (what == 10003) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_AUDIO_DECODED_START");
					mLivePlayerFullBean.mAudioDecodedTime = System.currentTimeMillis();
				} else if (what == 10004) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_VIDEO_DECODED_START");
					mLivePlayerFullBean.mVideoDecodedTime = System.currentTimeMillis();
				}  else if (what == 110) {
					mPlayerSdkReportBean.playerSdkAVBean.sniffVideoStartTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if (what == 111) {
					mPlayerSdkReportBean.playerSdkAVBean.sniffVideoEndTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 100) {

					mPlayerSdkReportBean.playerSdkAVBean.onPreparedTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 103) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeVideoStartTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if (what == 105) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeVideoEndTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 104) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeAudioStartTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if (what == 106) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeAudioEndTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 109) {

					mPlayerSdkReportBean.playerSdkAVBean.startPlayTime = getStartPlayEventTimestamp(extraInfoMap);
					// The start-play time is mirrored into the proxy bean.
					mPlayerSdkReportBean.playerSdkProxyBean.proxyStartPlay = mPlayerSdkReportBean.playerSdkAVBean.startPlayTime;

				} else if  (what == 113) {

					mPlayerSdkReportBean.playerSdkAVBean.formatUnpack  = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 114) {
					// Only the first video codec init is kept, because later events find the field
					// no longer "-1".
					if ("-1".equals(mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart)) {
						mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart = getStartPlayEventTimestamp(extraInfoMap);
					}
					// With FFmpeg soft decoding enabled, a decoder name containing "ffmpeg" marks
					// the soft decoder as used for release and the report.
					if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode()) {
						if (extraInfoMap != null && extraInfoMap.containsKey("name")) {
							String decoderName = extraInfoMap.get("name");
							if (!TextUtils.isEmpty(decoderName) && decoderName.contains("ffmpeg")) {
								mUseSoftDecoder = true;
							}
						}
					}

				} else if  (what == 115) {

					mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitEnd = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 116) {

					// A surface event stamps both setSurface and codecSetSurface and logs the
					// surface and its validity as a JSON state; a failure while building the JSON
					// logs the state with "null" instead.
					mPlayerSdkReportBean.playerSdkAVBean.setSurface = getStartPlayEventTimestamp(extraInfoMap);
					mPlayerSdkReportBean.playerSdkAVBean.codecSetSurface = getStartPlayEventTimestamp(extraInfoMap);

					if (extraInfoMap != null) {
						try {
							String surface = "null";
							if (extraInfoMap.get("surface") != null) {
								surface = extraInfoMap.get("surface");
							}
							String surfaceValid = extraInfoMap.get("surfaceValid");
							JSONObject surfaceJson = new JSONObject();
							surfaceJson.put("surface", surface);
							surfaceJson.put("surfaceValid", surfaceValid);
							mPlayerSdkReportBean.playerSdkStateBeans.add(
									new PlayerStateBean("NOTIFY_PLAYER_SURFACE_CHANGE",
											surfaceJson.toString()));
						} catch (Exception e) {
							mPlayerSdkReportBean.playerSdkStateBeans.add(
									new PlayerStateBean("NOTIFY_PLAYER_SURFACE_CHANGE",
											"null"));
						}
					}


				}  else if (what == 117) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeNothingRead  = getStartPlayEventTimestamp(extraInfoMap);

				} else if (what == 118) {

					mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitStart = getStartPlayEventTimestamp(extraInfoMap);

				} else if  (what == 119) {

					mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitEnd = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 120) {

					mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataStartTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if  (what == 121) {

					mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataEndTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 1002) {

					mPlayerSdkReportBean.playerSdkAVBean.codecFirstFrameTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if  (what == 130) {

					mPlayerSdkReportBean.playerSdkAVBean.openUrlStart = getStartPlayEventTimestamp(extraInfoMap);

				} else if  (what == 131) {

					mPlayerSdkReportBean.playerSdkAVBean.openUrlEnd = getStartPlayEventTimestamp(extraInfoMap);

				}
				// Every event, recognised or not, is passed to the app's info listener, and the
				// method returns false for each.
				if(mInfoListener != null){
					mInfoListener.onInfo(mPlayerWrapper, what, extra);
				}
				return false;
			}
		});

        // Mirrors each state into the report log and network state info, lets the subclass veto
        // through onStateChanged, then drives lifecycle callbacks, buffer control, first-frame
        // handling and the leave reason.
        mPlayerListener = new IPlayerListener() {
            @Override
            public void onStateChanged(Constants.PlayerState playerState) {
                BBKLog.i("VivoVideoEngine", "onStateChanged: " + playerState.name());
				if(!isCurrentRealPlay()){
					return;
				}
                mPlayerState = playerState;

                if (getCurrentBean() != null
                        && getCurrentBean().address() != null
                        && getCurrentBean().uuid() != null) {
                    NetworkStateInfo.notifyPlayerState(
                            playerState, getCurrentBean().address(), getCurrentBean().uuid());
                }

                printDLog("onStateChangedReceive: " + playerState.name());
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(playerState.name()));
                // RENDER_STARTED is handled even when the subclass hook returns false, because the
                // prepared and first-frame flow needs mRenderStarted.
                if (!VivoVideoEngine.this.onStateChanged(playerState) && playerState != Constants.PlayerState.RENDER_STARTED) {
                    return;
                }
                switch (playerState) {
                    case PLAYBACK_COMPLETED:
                        mBufferControl.stopListen();
                        SinglePlayerFullBean singlePlayerFullBean = getReportPlayerBean();
                        mPlayCompleted = true;
                        singlePlayerFullBean.isPlayCompleted = true;
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCompleted();
                        }
                        break;
                    case IDLE:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onIdle();
                        }
                        break;
                    case STOPPED:
                    case END:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onStopped();
                        }
                        break;
                    case PREPARING:
                    case INITIALIZED:
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLivePreparingTime = System.currentTimeMillis();
                        }

                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        if (mBufferUpdateListener != null) {
                            // Preparing states send a random byte speed from getBufferSpeedByte to
                            // the buffering listener.
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper,
                                    getBufferSpeedByte());
                        }
                        break;
                    case PREPARED:
                        handleOnPrepared(getFlowControlState());
                        break;
                    case STARTED:
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLiveStartPullTime = System.currentTimeMillis();
                        }
                        mStarted = true;
                        handleOnStarted(getFlowControlState());
                        mBufferControl.startListen();
                        break;
                    case RENDER_STARTED:
                        handleRenderStarted();
                        break;
                    case PAUSED:
                        mBufferControl.stopListen();
                        onLifeCyclePaused();
                        break;
                    case BUFFERING_START:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        BBKLog.i("VivoVideoEngine", "onBufferingUpdate: speed byte: "
                                + getBufferSpeedByte());

                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper,
                                    getBufferSpeedByte());
                        }

                        // No leave-reason update when buffering follows state 4.
                        if (mEngineState != 3) {
                            // For example seekTo sets 4, so the next BUFFERING_START keeps the
                            // seek reason 200002; buffering during normal play sets 200003; a
                            // repeated BUFFERING_START before BUFFERING_END changes nothing.
                            boolean update = mEngineState == 4;
                            mEngineState = 3;
                            if (!update) {
                                updateLeaveResponWhenPlay(200003);
                            }
                        }

                        break;
                    case BUFFERING_END:
                        // Buffer end clears the seek flag and restores state 2 and reason 200001.
                        maybeCatonFromSeek = false;
                        mEngineState = 2;
                        updateLeaveResponWhenPlay(200001);

                        break;
                    default:
                        break;
                }
            }

            // Errors reach handleError only while this engine owns the player.
            @Override
            public void onError(int errorCode, String errorExtra, Map<String, Object> extra) {
				if(!isCurrentRealPlay()){
					return;
				}
                handleError(errorCode, errorExtra, extra);
            }

            @Override
            public void onCmd(Constants.PlayCMD cmd) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
				if(!isCurrentRealPlay()){
					return;
				}
                VivoVideoEngine.this.onVideoSizeChanged(width, height);

                if (mSizeChangedListener != null) {
                    mSizeChangedListener.onVideoSizeChanged(mPlayerWrapper, width, height);
                }
            }

            @Override
            public void onTrackChanged(int trackType) {

            }


            // The log line runs before the ownership check; the listener then gets the percentage
            // and, through onBufferingPositionUpdate, the buffered position.
            @Override
            public void onBufferingUpdate(int bufferPercent) {
                BBKLog.i("VivoVideoEngine", "onBufferingUpdate: percent: " + bufferPercent
                        + ", buffer position:" + getBufferedPosition());
				if(!isCurrentRealPlay()){
					return;
				}
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, bufferPercent);
                }
                onBufferingPositionUpdate(getBufferedPosition(), bufferPercent);
            }

            @Override
            public void onBufferingSpeedUpdate(long bufferSpeed) {
				if(!isCurrentRealPlay()){
					return;
				}
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, bufferSpeed);
                }
            }

			@Override
			public void onReleased() {
				if(!isCurrentRealPlay()){
					return;
				}
				if (mLifeCycleListener != null) {
					mLifeCycleListener.onReleased();
				}
			}
		};

        // Registered with this engine's hash code as a tag.
        mPlayerImpl.addPlayListener(mPlayerListener, String.valueOf(this.hashCode()));

        // A view set before init gets its first-frame tracking reset and is bound again with this
        // player.
        VivoPlayerView vivoPlayerView = getVivoPlayerView();
        if (vivoPlayerView != null && mPlayContext != null) {
            if (vivoPlayerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView)vivoPlayerView).resetFirstFrameInternal();
            }

            setPlayViewInternal(vivoPlayerView, mPlayContext, mNeedFakeFirstFrame);
        }
	}

    @Override
    public IPlayModel getCurrentBean() {
		return mCurBean;
	}

	/**
	 * Logs when another engine owns the player and then returns ""; exceptions from the player
	 * also give "".
	 */
	@Override
	public String getAudioFormat() {
        try {
			boolean currentRealPlay = isCurrentRealPlay();
            if (!currentRealPlay) {
				BBKLog.w("VivoVideoEngine","getAudioFormat Failed");
			}

            return mPlayerImpl != null && currentRealPlay ?
                    mPlayerImpl.getAudioFormat() : "";
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
	}

	/**
	 * Not gated by ownership; returns -1 without a player.
	 */
	@Override
	public int getAudioSessionId() {
		return mPlayerImpl != null ? mPlayerImpl.getAudioSessionId() : -1;
	}

	/**
	 * Returns 0 for a foreign owner, no player or a non-positive value; the long is cast to int.
	 */
	@Override
	public int getBufferedPosition() {
		boolean currentRealPlay = isCurrentRealPlay();
		if (!currentRealPlay) {
			BBKLog.w("VivoVideoEngine","getBufferedPosition Failed");
		}
		long result = mPlayerImpl != null && currentRealPlay ? mPlayerImpl.getBufferedPosition() : 0;
		return result > 0L ? (int)result : 0;
	}

	@Override
	public String getContainerFormat() {
        try {
			boolean currentRealPlay = isCurrentRealPlay();
            if (!currentRealPlay) {
				BBKLog.w("VivoVideoEngine","getContainerFormat Failed");
			}

            return mPlayerImpl != null && currentRealPlay ?
                    mPlayerImpl.getContainerFormat() : "";
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
	}

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerState;
    }

    @Override
    public int getCurrentPosition() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "getCurrentPosition Failed");
        }
        int position = 0;
        // Non-positive positions become 0.
        if (mPlayerImpl != null && isCurrentRealPlay) {
            long positionTime = mPlayerImpl.getCurrentPosition();
            position = positionTime > 0 ? (int) positionTime : 0;
        }
        return position;
    }

    @Override
    public int getDuration() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "getDuration Failed");
        }
        int duration = 0;
        if (mPlayerImpl != null && isCurrentRealPlay) {
            long durationTime = mPlayerImpl.getDuration();
            duration = durationTime > 0 ? (int) durationTime : 0;

        }
        return duration;
    }

    public OnPlayerErrorListener getErrorListener() {
        return mErrorListener;
    }

    public long getFirstRenderTime() {
        return mFirstRenderTime;
    }

    public long getFirstStartTime() {
        return mFirstStartPlayTime;
    }

    public LivePlayerFullBean getLivePlayerFullBean() {
        return mLivePlayerFullBean;
    }

    @Override
    public String getMediaFormatByIndex(int trackType, int index) {
        try {
            if (mPlayerImpl != null) {
                return mPlayerImpl.getMediaFormat(trackType, index);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    @Override
    public int getMediaTrackCount(int trackType) {
        try {
            if (mPlayerImpl != null) {
                return mPlayerImpl.getMediaTrackCount(trackType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return 0;
    }

    @Override
    public Map<Integer, String> getMediaTrackMap(int trackType) {
        // Returns an empty map when there is no player, no track or an exception; otherwise
        // SoundtrackUtils converts the player's map.
        Map<Integer, String> map = new HashMap<Integer, String>();
        try {
            if (mPlayerImpl != null &&
                    mPlayerImpl.getMediaTrackMap(trackType) != null &&
                    mPlayerImpl.getMediaTrackMap(trackType).size() > 0) {
                //转换为主播需要的数据格式
                map = SoundtrackUtils.soundTrackName(mPlayerImpl.getMediaTrackMap(trackType));
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return map;
    }

    @Override
    public int getOriginalBufferedPosition() {
        // Unlike getBufferedPosition, a negative value is passed through after the int cast.
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "getBufferedPosition Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            return (int) mPlayerImpl.getBufferedPosition();
        }
        return 0;
    }

    @Override
    public int getOriginalCurrentPosition() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "getCurrentPosition Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            return (int) mPlayerImpl.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getOriginalDuration() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "getDuration Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            return (int) mPlayerImpl.getDuration();
        }
        return 0;
    }

    @Override
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }

    @Override
    public UnitedPlayer getPlayer() {
        return mPlayerImpl;
    }

    /**
     * Returns the content id only while a prepareAsync is pending on an unreleased engine, and ""
     * otherwise.
     */
    @Override
    public String getPrepareAsyncContentId() {
        if (!isRelease() && mIsPrepareAsync && mPrepareAsyncParams != null) {
            String contentID = mPrepareAsyncParams.getContentId();
            if (!TextUtils.isEmpty(contentID)) {
                return contentID;
            }
        }
        return "";
    }

    @Override
    public String getProxyUrl() {
        if (mPlayerImpl != null) {
            return mPlayerImpl.getProxyUrl();
        }
        return null;
    }

    @Override
    public SinglePlayerFullBean getReportPlayerBean() {
        return mPlayerSdkReportBean;
    }

    @Override
    public int getSelectedMediaTrack(int trackType) {
        try {
            if (mPlayerImpl != null) {
                return mPlayerImpl.getSelectedMediaTrack(trackType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return 0;
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public String getTraceId() {
        return mPrivateTraceId;
    }

    @Override
    public String getVideoFormat() {
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w("VivoVideoEngine", "getVideoFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                return mPlayerImpl.getVideoFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        if (mPlayerImpl == null) {
            return null;
        }
        return mPlayerImpl.getVideoSizeInfo();
    }

    @Override
    public VivoPlayerView getVivoPlayerView() {
        if (mVivoPlayerView == null) {
            return null;
        }
        return mVivoPlayerView.get();
    }

    /**
     * Records the error: state 5, an error code that makes the next start reinitialise, and start
     * calls allowed again. The description prefers a non-empty error_stack from the extras. The
     * error listener always hears it, but the report gets it only when the current bean's address
     * resolves to a real play URL.
     */
    protected void handleError(int what, String desc, Map<String, Object> extra) {
        mEngineState = 5;
        mErrorCode = what;
        mCanStartPlay = true;   //SDK提供了错误回调，所以也要reset开启播放能力

        String description;
        if (extra != null && extra.containsKey("error_stack")) {
            description = (String) extra.get("error_stack");
            if (TextUtils.isEmpty(description)) {
                description = desc;
            }
        } else {
            description = desc;
        }
        printDLog("onError,code:" + what + ",message:" + description);
        if (mErrorListener != null) {
            mErrorListener.onError(mPlayerWrapper,
                    new com.vivo.playengine.engine.listener.ErrorInfo(
                            String.valueOf(what),
                            -1,
                            description,
                            extra));
        }
        // 播放错误事件上报
        if (mCurBean != null && !TextUtils.isEmpty(mCurBean.address())) {
            String playUrl = VideoUtils.getRealPlayUrl(Uri.parse(mCurBean.address()));
            if (TextUtils.isEmpty(playUrl)) {
                return;
            }
            addErrorMsg(String.valueOf(what), description);
        }
    }

    @Override
    public void init() {
        printDLog("init");
        doInit();
    }

    @Override
    public boolean isLooping() {
        printDLog("isLooping");
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "isLooping Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            return mPlayerImpl.isLooping();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "isLooping Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            return mPlayerImpl.isPlaying();
        }
        return false;
    }

    /**
     * PREPARED and the playing states, including PAUSED, count as prepared; PLAYBACK_COMPLETED,
     * STOPPED and a null state do not.
     */
    @Override
    public boolean isPrepared() {
        return mPlayerState == Constants.PlayerState.PREPARED ||
                mPlayerState == Constants.PlayerState.GOP_STARTED ||
                mPlayerState == Constants.PlayerState.STARTED ||
                mPlayerState == Constants.PlayerState.BEGIN_PLAY ||
                mPlayerState == Constants.PlayerState.PAUSED;
    }

    @Override
    public boolean isPreparing() {
        return mPlayerState == Constants.PlayerState.PREPARING;
    }

    @Override
    public boolean isRelease() {
        return mIsRelease;
    }

    /**
     * Sends an exit report only when the shared current player is a UnitedDataPlayer bound to this
     * engine.
     */
    @Override
    public void onActivityPause() {
        super.onActivityPause();
        UnitedPlayer player = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(player instanceof UnitedDataPlayer)) {
            return;
        }
        UnitedDataPlayer sharePlayer = (UnitedDataPlayer) player;
        if (sharePlayer.getRealPlayer() == this) {
            handleNewReportBean(true);
        }
    }

    /**
     * Subclass hook; the default hands the buffered position to the buffering listener.
     */
    protected void onBufferingPositionUpdate(long bufferPosition, int bufferPercentage) {
        if (mBufferUpdateListener != null) {
            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, bufferPosition);
        }
    }

    /**
     * Subclass hook; the default forwards the pause to the lifecycle listener.
     */
    protected void onLifeCyclePaused() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPaused();
        }
    }

    @Override
    public void onPlayerBusy() {
        printDLog("player busy");
    }

    /**
     * Bypasses createParams and reporting; only the time is stamped, for firstRenderCostTime.
     */
    @Override
    @Deprecated
    public void openPlay(PlayerParams playerParams) {
        if (mPlayerImpl == null || playerParams == null) {
            return;
        }
        mStartPlayTimeForOpenPlay = System.currentTimeMillis();
        mPlayerImpl.openPlay(playerParams);
    }

    /**
     * Pauses through the view, not the player. Without a view or ownership only the monitor
     * listener hears it, and the stack text is stored with the CALL_PAUSE state.
     */
    @Override
    public void pause(String stack) {
        printDLog("pause");
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "pause Failed");
        }
        if (mMonitorListener != null) {
            mMonitorListener.onEnginePaused();
        }
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView != null && isCurrentRealPlay) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_PAUSE", stack));
            printDLog("pause success,stack:" + stack);
            playerView.pause();
        }
    }

    /**
     * Synchronous prepare is not supported and throws.
     */
    @Override
    public void prepare() {
        throw new RuntimeException("Stub");
    }

    /**
     * Plain prepare of whatever source is set; unlike prepareAsync(IPlayModel, boolean) it leaves
     * mIsPrepareAsync unchanged.
     */
    @Override
    public void prepareAsync() {
        printDLog("prepareAsync");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_PREPARE_ASYNC"));
        mPlayerImpl.prepareAsync();
    }

    /**
     * Tears down in order: drop an invalid cache entry, stop buffer listening, clear shared play
     * info, cancel preload and send reports while listeners still exist, detach the state
     * listener, reset a recycled player or release an owned one, re-add the view after soft
     * decoding, unbind the view, then null every listener and the player.
     */
    @Override
    public void release() {
        if (mIsRelease) {
            return;
        }
        // Deletes the cache entry that addErrorMsg marked invalid; the flag is cleared whether or
        // not a delete happened.
        if (mInvalidCache && mPlayContext != null &&
                mPlayContext.getVideoProxyCacheManager() != null &&
                mCurBean != null && !TextUtils.isEmpty(mCurBean.cacheKey())) {
            mPlayContext.getVideoProxyCacheManager().deleteCache(mCurBean.cacheKey());
        }
        mInvalidCache = false;
        mBufferControl.stopListen();
        mPlayerSdkReportBean.netSpeedBean.releaseSpeed =
                VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_RELEASE"));
        printDLog("release");
        if (mPlayerImpl != null) {
            clearCurrentPlayInfo();
            if (mCurBean != null) {
                mCurBean.setUseProxy(true);
                if (!mCurBean.isLive()) {
                    mPlayContext.getCacheControl().cancelPreload(mCurBean);
                }
                collectReportInfo();
            }
            mPlayerImpl.removePlayListener(mPlayerListener);
            if (mRecycle) {
                resetWhenRelease();
            } else {
                mPlayerImpl.release();
            }
        }
        if (mMonitorListener != null) {
            mMonitorListener.onEngineReleased();
        }
        VivoPlayerView playerView = getVivoPlayerView();
        // Done only when FFmpeg soft decoding was used; the view keeps its index among its
        // siblings.
        if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode() &&
                mUseSoftDecoder && playerView != null) {
            BBKLog.d("VivoVideoEngine", "replace surface when release");
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != null && parent.indexOfChild(playerView) != -1) {
                int index = parent.indexOfChild(playerView);
                parent.removeView(playerView);
                parent.addView(playerView, index);
            }
        }
        if (playerView != null) {
            playerView.unbindPlayer();
            if (playerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) playerView).setFrameListener(null, mNeedFakeFirstFrame);
            }
            mVivoPlayerView = null;
        }
        mStartPlayTimeForOpenPlay = 0;
        mReportEventListener = null;
        mLifeCycleListener = null;
        mBufferUpdateListener = null;
        mSizeChangedListener = null;
        mErrorListener = null;
        mInfoListener = null;
        mTimedTextListener = null;
        mPlayerListener = null;
        mPlayerImpl = null;
        // Set last, so a second release returns at the top.
        mIsRelease = true;

        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
    }

    /**
     * Replaces URL, content id and cache key on the open player without reopening it; needs a
     * non-null player.
     */
    public void replaceParams(IPlayModel playModel) {
        BBKLog.d("VivoVideoEngine", "call replace params");
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_REPLACE_PARAMS"));
        PlayerParams params = new PlayerParams(playModel.address());
        params.setContentId(playModel.videoId());
        params.setCacheKey(playModel.playVideoUniqId());
        mPlayerImpl.replacePlayerParams(params);
    }

    /**
     * Only logs; the actual reset happens in resetInternal during init.
     */
    @Override
    public void reset() {
        printDLog("reset");
    }

    /**
     * Caps the buffer range at the video length for short proxied videos. It acts only with a
     * proxy data source, a cacheable bean and a positive duration below the range maximum, when
     * that maximum exceeds 10 s. The duration is floored to whole seconds with a 10 s minimum:
     * 8,400 ms gives 7,000..10,000 and 15,600 ms gives 12,000..15,000.
     */
    public void resetBufferDurationRange() {
        IPlayModel bean = mCurBean != null ? mCurBean : mPreBean;
        if (mPlayerImpl == null || bean == null
                || !mPlayContext.isUseProxyDataSource() || !bean.canCache()) {
            return;
        }

        Pair<Integer, Integer> waterRange = mPlayContext.getPlayRuntimeConfig()
                .getWaterBufferRange(bean, this);
        long duration = mPlayerImpl.getDuration();
        if (duration <= 0 || duration >= waterRange.second
                || waterRange.second <= 10000) {
            return;
        }

        int newMax = Math.max(((int) duration) / 1000 * 1000, 10000);
        mPlayerImpl.setBufferDurationRange(newMax - 3000, newMax);
    }

    /**
     * Marks a seek for caton and leave-reason tracking; the CALL_SEEK_TO state also keeps
     * fillNewReportBean from counting a completed play as fully downloaded.
     */
    @Override
    public void seekTo(int position) {
        printDLog("seekTo, position:" + position);
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "seekTo Failed");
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
        mPlayerSdkReportBean.playerSdkStateBeans.add(
                new PlayerStateBean("CALL_SEEK_TO", String.valueOf(position)));
        maybeCatonFromSeek = true;
    }

    @Override
    public void selectMediaTrack(int trackType, int index) {
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.selectMediaTrack(trackType, index);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    @Override
    public void setBufferDurationRange(int minBufDuration,
                                       int maxBufDuration) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferDurationRange(minBufDuration, maxBufDuration);
        }
    }

    /**
     * The arguments are passed to the player as seek-start and play-start buffer levels.
     */
    @Override
    public void setBufferLeve(int seekStartLevel, int playStartLevel) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferLevel(seekStartLevel, playStartLevel);
        }
    }

    @Override
    public void setDataSource(String uri) {
        printDLog("setDataSource");
        if (mPlayerImpl == null) {
            return;
        }
        try {
            mPlayerImpl.setDataSource(uri);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    @Override
    public void setSearchAdapterListener(SearchAdapterListener listener) {
        mSearchAdapterListener = listener;
    }

    /**
     * When the current listener is a ReportEventCacheListener, the new listener is set inside it
     * instead of replacing it.
     */
    @Override
    public void setReportEventListener(ReportEventListener listener) {
        if (mReportEventListener instanceof ReportEventCacheListener) {
            ((ReportEventCacheListener) mReportEventListener).setReportListener(listener);
        } else {
            mReportEventListener = listener;
        }
    }

    @Override
    public void setVideoTrackEnabled(boolean enabled) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTrackEnabled(enabled);
        }
    }

    /**
     * Requires a non-null PlayContext; the player may be null. Stamps the creation time, builds
     * the trace id and copies the volume settings.
     */
    public VivoVideoEngine(UnitedPlayer player, PlayContext playContext, boolean recycle) {
        printDLog("player sdk create");
        sCount++;
        mRecycle = recycle;
        if (playContext == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayContext = playContext;
        mCreateTime = System.currentTimeMillis();
        mPrivateTraceId = String.valueOf(mCreateTime) + '_' + Integer.toHexString(hashCode());
        mPlayerImpl = player;
        mEnableOptVolume = playContext.isEnableOptVolume();
        mBaseAudioVolume = playContext.getBaseAudioVolume();
        mPlayerSdkReportBean.position = sCount;

    }

    private void printDLog(String s, Throwable tr) {
        BBKLog.d("VivoVideoEngine", s + ",sdk :" + this + ", player:" + mPlayerImpl, tr);
    }

    private static void printDLog(String s, VivoVideoEngine videoEngine) {
        BBKLog.d("VivoVideoEngine", "%s,sdk :%s, player:%s", s, videoEngine, videoEngine == null ? "null" : videoEngine.mPlayerImpl);
    }


    /**
     * Sets the current bean and marks this engine as the last opener, sends the last water level,
     * records the starting buffer position, re-adds the view after errors 302200 or 401012 on
     * non-cacheable models, notifies network state, then opens through startPlayInternal and sets
     * state 1.
     */
    @Override
    public void startPlay(IPlayModel bean) {
        printDLog("startPlay");
        if (null != bean) {
            mReportBean.playKey = bean.playVideoUniqId();
        }

        mCurBean = bean;
        VivoVideoEngineShareData.setLastOpenPlaySdk(VivoVideoEngine.this);

        if (mBufferLevelState != null && !TextUtils.isEmpty(bean.address())) {
            if (mPlayerImpl != null) {
                BBKLog.d("VivoVideoEngine", "water buffer level changed filter1:" + mBufferLevelState + ",player:" + mPlayerImpl.getPlayerImpl());
                mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), bean.address(), mBufferLevelState);
            }
        }

        if (mPlayerImpl == null) {
            return;
        }

        mReportBean.startBufferPos = mPlayerImpl.getBufferedPosition();

        // 不支持缓存的视频遇到这两个错误码时，重新挂载播放视图并重置
        if (!bean.canCache() && (mErrorCode == 302200 || mErrorCode == 401012)) {
            View view = getVivoPlayerView();
            if (view != null) {
                BBKLog.d("VivoVideoEngine", "replace surface, code:" + mErrorCode);
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null && parent.indexOfChild(view) != -1) {
                    int index = parent.indexOfChild(view);
                    parent.removeView(view);
                    parent.addView(view, index);
                    mReplaceSurfaceCount++;
                }
            }

            // doInit rebinds the listeners and the re-added view before the open.
            doInit();
        }
        String address = bean.address();

        if (!StringUtils.isNullOrEmpty(address)) {
            String realPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(address));
            NetworkStateInfo.startPlay(realPlayUrl, bean.uuid());
        }

        startPlayInternal(bean);
        mEngineState = 1;
    }

    /**
     * Subclass hook called before the size listener for the owning engine.
     */
    protected void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void setSeekDelegate(SeekDelegate delegate) {
        mSeekDelegate = delegate;
    }


    /**
     * Subclass hook called with the first started notification.
     */
    protected void onStarting(boolean isPlayer) {
    }

    @Override
    public void updateVolume(float volume, float baseAudioVolume) {
        UnitedPlayer unitedPlayer = mPlayerImpl;
        if (unitedPlayer != null) {
            unitedPlayer.updateVolume(volume, baseAudioVolume);
        }
    }

    @Override
    public void setVolume(float v) {
        printDLog("setVolume");
        UnitedPlayer realplayer = mPlayerImpl;
        if (realplayer == null) {
            return;
        }

        realplayer.setVolume(v);
    }

    @Override
    public void setSpeed(float speed) {
        printDLog("setSpeed:" + speed);
        mSpeed = speed;
        UnitedPlayer realplayer = mPlayerImpl;
        if (realplayer == null) {
            return;
        }

        realplayer.setSpeed(speed);
    }

    /**
     * Preloads a model without playing it. It records prerender error 2 without a player, 3 when
     * the runtime config refuses, and 4 when params cannot be built; otherwise it opens with
     * play-when-ready off and keeps the params for startPlayInternal.
     */
    @Override
    public void prepareAsync(IPlayModel bean, boolean startProxyCache) {
        printDLog("prepareAsyncWithBean");
        if (bean == null) {
            return;
        }
        if (mPlayerImpl == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error",
                    bean.uuid(), 2);
            return;
        }

        if (!bean.ctx().getPlayRuntimeConfig().canPreloadPlayer(bean, this)) {
            PreLoadErrorManager.getInstance().setValue("prerender_error",
                    bean.uuid(), 3);
            return;
        }
        mPreBean = bean;
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_PREPARE_ASYNC"));
        mPlayerSdkReportBean.isPreload = true;
        PlayerParams params = createParams(mPlayerSdkReportBean, bean, this, true, mPrivateTraceId);

        if (params == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error",
                    bean.uuid(), 4);
            return;
        }
        // 网络状态上报
        if (!StringUtils.isNullOrEmpty(bean.address())) {
            String realPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(bean.address()));
            NetworkStateInfo.startPrepare(realPlayUrl, bean.uuid());
        }

        getReportPlayerBean().prepareAsyncTime = System.currentTimeMillis();
        // Lets the next startPlayInternal reuse this prepared pipeline instead of opening again.
        mIsPrepareAsync = true;
        params.setStartProxyCache(startProxyCache);
        mPlayerImpl.setPlayerParams(params);
        mPlayerImpl.setPlayWhenReady(false);
        mPlayerImpl.openPlay(params);
        mPrepareAsyncParams = params;

    }

    /**
     * Resumes when this engine owns the player and has no error, reporting error "10001" if no
     * bean was set; otherwise it reinitialises and reopens the current bean.
     */
    @Override
    public void start() {
        printDLog("start");
        if (mPlayerImpl == null) {
            return;
        }
        VivoVideoEngineShareData.setLastOpenPlaySdk(VivoVideoEngine.this);
        // Refreshes the start time only after reportStartPlay has stamped a first one.
        if (mFirstStartPlayTime != 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
        }

        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_START"));
        // 情况一：当前播放器有效且无错误时，需要判断是否有起播数据
        if (isCurrentRealPlay() && mErrorCode == 0) {
            if (mCurBean == null) {
                if (mErrorListener != null) {
                    mErrorListener.onError(mPlayerWrapper,
                            new com.vivo.playengine.engine.listener.ErrorInfo("10001", -1));
                }
                return;
            }
            mPlayerImpl.start();
            if (mCurrentPlayerParams != null) {
                setCurrentPlayInfo(mCurrentPlayerParams);
            }
        } else { // 情况二：其余情况下强制重置，再根据起播数据重新起播
            if (mErrorCode != 0) {
                BBKLog.d("VivoVideoEngine", "reset when error:" + mErrorCode);
            }
            init();
            if (mCurBean != null) {
                startPlayInternal(mCurBean);
            }
        }
    }

    /**
     * Stores the view weakly and binds it; the provider's fakeFirstFrame value is saved into
     * mNeedFakeFirstFrame inside the same call. Needs a player.
     */
    @Override
    public void setPlayerView(IPlayViewProvider provider) {
        printDLog("setplayerview,playerview:" + provider);

        if (mPlayerImpl == null) {
            return;
        }

        mVivoPlayerView = new WeakReference<>(provider.getPlayView());
        if (getVivoPlayerView() != null) {
            setPlayViewInternal(provider.getPlayView(), mPlayContext, mNeedFakeFirstFrame = provider.fakeFirstFrame());
        }
    }

    @Override
    public void setDataSource(Context context, Uri data) {
        printDLog("setDataSource");

        if (mPlayerImpl == null) {
            return;
        }

        try {
            mPlayerImpl.setDataSource(context, data);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    @Override
    public void setSuspendBuffering(boolean isSuspend) {
        printDLog("setSuspendBuffering");

        if (mPlayerImpl != null) {
            mPlayerImpl.setSuspendBuffering(isSuspend);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        printDLog("setLooping");
        if (mPlayerImpl == null)
            return;
        mPlayerImpl.setLooping(isLooping);
    }

    /**
     * Not measured; returns -1.
     */
    @Override
    public float getDownloadSpeed() {
        return -1;
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        printDLog("setVideoTextureView null");

        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTextureView(textureView);
        }
    }

    /**
     * Stops only a player this engine owns, and logs CALL_STOP after the call.
     */
    @Override
    public void stop() {
        printDLog("stop");
        boolean currentPlayer = isCurrentRealPlay();
        if (!currentPlayer)
            BBKLog.w("VivoVideoEngine", "stop Failed");
        UnitedPlayer realplayer = mPlayerImpl;
        if (realplayer == null || !currentPlayer) {
            return;
        }

        realplayer.stop();
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_STOP"));
    }

    /**
     * Each setter wraps the caller's listener in a lambda that checks ownership when called, not
     * when set.
     */
    @Override
    public void setOnErrorListener(OnPlayerErrorListener listener) {
        printDLog("setOnErrorListener");
        mErrorListener = (iRealPlayer, errorInfo) -> notifyError(listener, iRealPlayer, errorInfo);
    }

    @Override
    public void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener listener) {
        printDLog("setOnBufferingUpdateListener");
        mBufferUpdateListener = (player, percent) -> notifyBufferingUpdate(listener, player, percent);
    }

    /**
     * Installed on the player directly, so it needs a player at the time of the call.
     */
    @Override
    public void setOnSeekCompleteListener(OnPlayerSeekCompleteListener listener) {
        printDLog("setOnSeekCompleteListener");

        if (mPlayerImpl == null) {
            return;
        }

        mPlayerImpl.setOnSeekCompleteListener(player -> notifySeekComplete(listener, player));
    }

    @Override
    public void setOnInfoListener(OnPlayerInfoListener listener) {
        printDLog("setOnInfoListener");
        mInfoListener = (player, what, extra) -> notifyInfo(listener, player, what, extra);
    }

    @Override
    public void setOnTimedTextListener(OnPlayerTimedTextListener listener) {
        printDLog("setOnTimedTextListener");
        mTimedTextListener = (player, text) -> lambdaOnTimedText(listener, player, text);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnPlayerVideoSizeChangedListener listener) {
        printDLog("setOnVideoSizeChangedListener");
        mSizeChangedListener = (player, width, height) -> lambdaOnVideoSizeChanged(listener, player, width, height);
    }

    /**
     * Gates each callback on ownership and mirrors started, stopped, completed, first-frame and
     * prepared to the monitor listener.
     */
    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener listener) {
        printDLog("setOnLifeCycleListener");
        mLifeCycleListener = new OnPlayerLifeCycleListener() {

            @Override
            public void onStarted() {
                printDLog("onStarted");
                if (!isCurrentRealPlay()) {
                    printDLog("onStarted : not currentRealPlay");
                    return;
                }
                listener.onStarted();
                if (mMonitorListener != null) {
                    mMonitorListener.onStarted();
                }
            }

            @Override
            public void onStopped() {
                printDLog("onStopped");
                if (!isCurrentRealPlay()) {
                    printDLog("onStopped : not currentRealPlay");
                    return;
                }

                listener.onStopped();
                if (mMonitorListener != null) {
                    mMonitorListener.onStopped();
                }
            }

            @Override
            public void onCompleted() {
                printDLog("onCompleted");
                if (!isCurrentRealPlay()) {
                    printDLog("onCompleted : not currentRealPlay");
                    return;
                }

                listener.onCompleted();
                if (mMonitorListener != null) {
                    mMonitorListener.onCompleted();
                }
            }

            @Override
            public void onPaused() {
                printDLog("onPaused");
                if (!isCurrentRealPlay()) {
                    printDLog("onPaused : not currentRealPlay");
                    return;
                }

                listener.onPaused();
            }

            @Override
            public void onFirstFrame(FirstFrameInfo info) {
                printDLog("onFirstFrame");
                if (!isCurrentRealPlay()) {
                    printDLog("onFirstFrame : not currentRealPlay");
                    return;
                }

                listener.onFirstFrame(info);

                if (mMonitorListener != null) {
                    mMonitorListener.onFirstFrame(info);
                }
            }

            @Override
            public void onCarton(CatonFrameInfo info) {
                printDLog("onCarton");
                if (!isCurrentRealPlay()) {
                    printDLog("onCarton : not currentRealPlay");
                    return;
                }

                listener.onCarton(info);
            }

            @Override
            public void onIdle() {
                printDLog("onIdle");
                if (!isCurrentRealPlay()) {
                    printDLog("onIdle : not currentRealPlay");
                    return;
                }

                listener.onIdle();
            }

            @Override
            public void onPreparing() {
                printDLog("onPreparing");
                if (!isCurrentRealPlay()) {
                    printDLog("onPreparing : not currentRealPlay");
                    return;
                }

                listener.onPreparing();
            }

            @Override
            public void onPrepared() {
                printDLog("onPrepared");
                if (!isCurrentRealPlay()) {
                    printDLog("onPrepared : not currentRealPlay");
                    return;
                }

                listener.onPrepared();
                if (mMonitorListener != null) {
                    mMonitorListener.onPrepared();
                }
            }

            // Passed through without an ownership check, since getFlowControlState reads it for
            // every engine.
            @Override
            public Boolean isFlowControl() {
                return listener.isFlowControl();
            }

            @Override
            public void onReleased() {
                printDLog("onReleased");
                if (!isCurrentRealPlay()) {
                    printDLog("onReleased : not currentRealPlay");
                    return;
                }

                listener.onReleased();
            }
        };
    }

    /**
     * Subclass hook called just before the listener's onPrepared.
     */
    protected void onPrepared() {
    }

    @Override
    public void changeToDlnaMode(boolean enable) {

    }

    /**
     * Subclass hook; returning false skips the lifecycle handling of that state, except for
     * RENDER_STARTED.
     */
    protected boolean onStateChanged(Constants.PlayerState state) {
        return true;
    }

    private void handleNewReport() {
    }

}
