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

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi,
        ErrorCode,
        LeaveReason,
        StateMachine {
    private static final boolean DEBUG_HTTP2 = false;
    /**
     * Caton thresholds are in milliseconds: 8000 ms is 8 s, and 1000 ms is 1 s.
     */
    public static final long DEFAULT_KAIXINKAN_CATON_TIME = 8000L;
    public static final long DEFAULT_VIDEO_CATON_TIME = 1000L;
    private static final String ERROR_KEY = "error_msg";
    private static final String IS_VIVO_ERROR_CODE = "is_vivo_error_code";
    private static final String KEY_FFMPEG = "ffmpeg";
    private static final String KEY_NAME = "name";
    /**
     * 819200 bytes is 800 × 1024, that is 800 KiB.
     */
    public static final long PRELOAD_LIMIT_SIZE = 819200L;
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
    private static int sCount = 0;
    public UnitedPlayer mPlayerImpl;
    @Nullable
    Handler mHandler;
    private PlayerParams mPrepareAsyncParams;
    protected OnPlayerErrorListener mErrorListener;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    Runnable mPauseRunnable;
    Runnable mPreReleaseRunnable;
    protected boolean mPlayCompleted;
    protected IPlayModel mCurBean;
    protected IPlayModel mPreBean;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerDownloadListener mOnPlayerDownloadListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private OnPlayerTimedTextListener mTimedTextListener;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    private ReportEventListener mReportEventListener;
    private IMediaPlayer.OnErrorListener mMediaErrorListener;
    private IRealPlayer.PlayerFrameCallback mFrameCallback;
    private String mPrivateTraceId;
    private String mPrepareVidoeId;
    private AsyncMsg mLastMsg;
    private volatile boolean mIsPrepareAsync = false;
    private long mPrepareAsyncTime = 0;
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    private boolean mInvalidCache = false;
    private float mSpeed = 1.0f;
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private boolean mFirstStart = true;
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private volatile boolean mIsRelease = false;
    private boolean isReleasing = false;
    private boolean mIsPlayBusy = false;
    private boolean mEnableOptVolume = false;
    private volatile FirstFrameInfo mDrawFirstFrame = null;
    private volatile boolean mHasRealFirstFrame;
    private boolean mRenderStarted = false;
    private boolean mCanStartPlay = true;
    private boolean maybeCatonFromSeek = false;
    private AtomicInteger mInternalId = new AtomicInteger(0);
    private volatile boolean mCanGetPostion = false;
    private Runnable mGetPostionRunnable;
    private BufferControl mBufferControl = new BufferControl();
    private int mEngineState = 0;
    private int mLeaveReason = 100001;
    private boolean firstBufferStart = true;
    private Constants.BufferLevelState mBufferLevelState;
    private PlayContext mPlayContext;
    private SeekDelegate mSeekDelegate;
    private int count;
    private int mErrorCode;
    private int mDuration;
    private long mPosition;
    private long mBufferedPosition;
    private long mCreateTime;
    private UnitedPlayer mPreLoadPlayer;
    private String mCacheSegmentWhenOpen;
    private long mCacheSizeWhenOpen;
    private long mCacheFileSizeWhenOpen;
    private boolean mIsFirstReportError;
    private volatile boolean isSeeking;
    private boolean mRecycle;
    private Boolean mIsClientSupportSr;
    private boolean mUseSoftDecoder;
    private long mFirstRenderTime;
    private boolean mNeedFakeFirstFrame;
    private PlayerParams mCurrentPlayerParams;
    private boolean mCanNotifyStarted;
    private long mFirstStartPlayTime;
    private boolean mStarted;
    private boolean isFirstStarted;
    private boolean isShowToast;
    private int mEffectCloseReason;
    private Constants.PlayerState mPlayerState;
    private IPlayerListener mPlayerListener;
    private Surface mOriginSurface;
    private Surface mSurfaceHolder;
    private boolean mEffectIsOpen;
    private int mTotalFrame;
    private VideoTextureRenderer mVideoTextureRenderer;
    private VideoSurface mVideoSurface;
    private int mReplaceSurfaceCount;
    private float mBaseAudioVolume;

    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext context) {
        this(player, context, false);
    }

    private void addErrorMsg(String errorType, String errorMsg) {
        // A null message adds nothing to either error list.
        if (errorMsg != null) {
            mReportBean.failList.add(new ErrorInfo(errorType, errorMsg, System.currentTimeMillis()));
            mPlayerSdkReportBean.errorMsgs.add(errorMsg);
        }
        // A broken NAL unit points to a corrupt cached file
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("Invalid NAL length")) {
            mInvalidCache = true;
        }
    }

    private void addFrameListenerIfNeed(PlayContext playcontext, boolean useFlowControl) {
        if (mVivoPlayerView == null) {
            return;
        }
        VivoPlayerView vivoPlayerView = getVivoPlayerView();
        if (vivoPlayerView == null) {
            return;
        }
        // The frame listener is installed only for a UnitedPlayerView whose hook view is a
        // TextureView that is not yet available. In that case the method returns after installing
        // it, and the first frame comes later through onKeyFrame.
        if (vivoPlayerView instanceof UnitedPlayerView) {
            UnitedPlayerView unitedPlayerView = (UnitedPlayerView) vivoPlayerView;
            if (unitedPlayerView.getHookSurfaceView() instanceof TextureView
                    && !((TextureView) unitedPlayerView.getHookSurfaceView()).isAvailable()) {
                IPlayModel model = mCurBean == null ? mPreBean : mCurBean;
                long catonTime = playcontext.getPlayRuntimeConfig().catonTime(model);
                // A caton time of zero or less from the runtime config falls back to the context's
                // default caton time. The model is the current bean, or the previous one when no
                // current bean is set.
                unitedPlayerView.addCartonCheckTask(catonTime <= 0L ? playcontext.getCatonTime() : catonTime,
                        playcontext.isCatonCheckWhenStart());
                unitedPlayerView.setFrameListener(new UnitedPlayerView.FrameListener() {
                    public void onFrameCaton(CatonFrameInfo catonFrameInfo) {
                        // A stall after the first frame is recorded differently from a stall
                        // before anything was drawn, so the report can tell a frozen playback from
                        // one that never started.
                        if (mDrawFirstFrame != null) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED, getPlayerViewState()));
                        } else {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED_BEFORE_PLAY, getPlayerViewState()));
                        }
                        // Marks the stall as possibly caused by a seek, so listeners can tell it
                        // apart from a real network or decode stall.
                        catonFrameInfo.seekCaton = maybeCatonFromSeek;

                        printDLog("is seek carton:" + catonFrameInfo.seekCaton);

                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCarton(catonFrameInfo);
                        }
                    }

                    @Override
                    public boolean isCatonCheckEnable() {
                        // The state and the view reference are read once into locals, so the whole
                        // check sees one consistent snapshot even if the fields change on another
                        // thread mid-check.
                        Constants.PlayerState playerStateSnapped = mPlayerState;
                        Reference ref = mVivoPlayerView;
                        // Stall checks run only while a player state is known and it is not
                        // paused, stopped or completed, the engine is not released, and the view
                        // is still alive and attached to a window. Otherwise a normal pause or a
                        // detached view would be reported as a stall.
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
                                // A frame info of the wrong type for its action code is dropped
                                // silently rather than cast.
                                if(!(frameInfo instanceof FirstFrameInfo)) return;
                                onFirstFrame((FirstFrameInfo) frameInfo);
                                // When a fake first frame is needed, render start is triggered
                                // here once, because the player may not report it on its own. The
                                // mRenderStarted check keeps it from firing twice.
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
        // Reached only when no TextureView is waiting for its surface. No frame callback will
        // arrive, so the first frame is taken as drawn at once, stamped with the current time.
        mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        handleOnFirstFrame(mDrawFirstFrame, getFlowControlState());
    }

    private void callPrepared() {
        // MediaPlayer cannot parse the first frame, so rendering is treated as already started.
        // Without this, the prepared and first-frame notifications below would never fire for that
        // player type.
        if (mPlayerImpl != null && mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {// mediplayer 不支持首帧解析,直接设置为已画出首帧
            mRenderStarted = true;
        }
        BBKLog.d(TAG, "callPrepared : %s, %s, %s", mDrawFirstFrame, mRenderStarted, this);
        // Prepared and first-frame callbacks are held back until both the first frame is drawn and
        // rendering has started. Whichever of the two arrives second completes the pair and
        // triggers the notification.
        if (mDrawFirstFrame != null && mRenderStarted) {
            getDurationInternal().subscribe(new SimpleSubscribe<Integer>() {
                @Override
                public void onNext(Integer integer) {
                    mDuration = integer;
                }
            });
            setEffectIsOpen();
            // onPrepared reaches listeners only when flow control is on. The first-frame
            // notification below is sent either way.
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
            // Started can be announced only after the first frame. If start was already requested,
            // it is announced here; otherwise it is announced later, once the player starts.
            mCanNotifyStarted = true;
            if (mStarted) {
                notifyStarted();
            }
        }
    }

    private void buildErrorInfo(int what, int extra, Map<String, Object> map) {
        // Reports only the first error of a playback; mIsFirstReportError is cleared at the end,
        // so later errors are ignored until something sets it again.
        if (!mIsFirstReportError) {
            BBKLog.d(TAG, "live has report errorinfo");
            return;
        }
        LiveVivoPlayerBean liveVivoPlayerBean = new LiveVivoPlayerBean();
        liveVivoPlayerBean.mWhat = what;
        liveVivoPlayerBean.mExtra = extra;
        // A missing or null message becomes an empty string, so the encoded bean always carries
        // the field.
        if (map != null && map.containsKey(ERROR_KEY) && map.get(ERROR_KEY) != null) {
            liveVivoPlayerBean.mErrorMsg = map.get(ERROR_KEY).toString();
        } else {
            liveVivoPlayerBean.mErrorMsg = "";
        }
        if (map != null && map.containsKey(IS_VIVO_ERROR_CODE)) {
            // Only presence of the key is checked here. A null value stored under it would fail on
            // toString.
            liveVivoPlayerBean.mIsVivoErrorCode = map.get(IS_VIVO_ERROR_CODE).toString();
        }
        String errorInfo = JsonUtils.encode(liveVivoPlayerBean);
        mLivePlayerFullBean.mErrorInfo = errorInfo;

        if (mReportEventListener != null) {
            notifyLiveReport();
        }

        mIsFirstReportError = false;
    }

    private void clearCurrentPlayInfo() {
        UnitedPlayer unitedPlayer = VivoVideoEngineShareData.getCurrentPlayer();
        // The shared current-play data is cleared only when the current player wraps this engine.
        // Another engine's entry is left alone.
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
     * A report needs package name, content source and play scene. The first missing one is logged
     * and the report is rejected.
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

    private void copyProxyInfo(VivoEngineReportBean report, PlayerSdkProxyBean proxyInfo) {
        // Either side null makes this a no-op, leaving the report's proxy fields untouched.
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

    private void buildPreRenderInfo(VivoEngineReportBean report, SinglePlayerFullBean playerSdkInfo) {
        if (report == null || playerSdkInfo == null) {
            return;
        }

        List<PlayerStateBean> stateList = playerSdkInfo.playerSdkStateBeans;

        if (stateList == null || stateList.size() <= 0) {
            return;
        }

        // Scans the recorded states in order. The start of prepare is taken from the last
        // CALL_PREPARE_ASYNC seen, and the end from the first PREPARED seen. The scan stops at
        // CALL_START_PLAY, so state changes after playback starts are never counted as pre-render.
        // If playback starts before PREPARED, no end time is set.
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
}
