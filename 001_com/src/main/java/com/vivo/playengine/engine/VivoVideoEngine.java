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

public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi, ErrorCode, LeaveReason, StateMachine {
    private static final String TAG = "VivoVideoEngine";

    private static int sCount;

    /**
     * 是否开启调试http2开关
     */
    private static final boolean DEBUG_HTTP2 = false;

    private static final String IS_VIVO_ERROR_CODE = "is_vivo_error_code";
    private static final String ERROR_KEY = "error_msg";

    public static final long DEFAULT_VIDEO_CATON_TIME = 1000;
    public static final long DEFAULT_KAIXINKAN_CATON_TIME = 8000;

    public static final long PRELOAD_LIMIT_SIZE = 800 * 1024;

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

    private static final String KEY_FFMPEG = "ffmpeg";
    private static final String KEY_NAME = "name";

    public static final String PROXY_CACHE_DIR = ".proxy-cache";

    /**
     * 是否已预准备
     */
    private boolean mIsPrepareAsync = false;

    private SeekDelegate mSeekDelegate;
    private boolean mUsePlayerSwap = false;
    private boolean mUseSoftDecoder;

    private boolean mUseProxy = true;

    /**
     * 缓存文件是否无效
     */
    private boolean mInvalidCache = false;

    private float mSpeed = 1.0f;

    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();

    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;

    private ReportEventListener mReportEventListener;

    private boolean mFirstStart = true;
    private boolean mIsRelease = false;
    private boolean mEnableOptVolume = false;

    private long mCreateTime;
    // 首帧绘制成功时间
    private long mFirstRenderTime;
    // 记录触发第一次start时的当前时间
    private long mFirstStartPlayTime;

    private long mCacheFileSizeWhenOpen;
    private String mCacheSegmentWhenOpen;
    private long mCacheSizeWhenOpen;

    private WeakReference<VivoPlayerView> mVivoPlayerView;

    private Constants.PlayerState mPlayerState;
    private Constants.BufferLevelState mBufferLevelState;

    private OnPlayerInfoListener mInfoListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private OnPlayerTimedTextListener mTimedTextListener;

    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;

    protected OnPlayerLifeCycleListener mLifeCycleListener;
    protected IPlayModel mPreBean;
    protected IPlayModel mCurBean;
    private int mErrorCode;
    protected OnPlayerErrorListener mErrorListener;

    private OnPlayerDownloadListener mOnPlayerDownloadListener;
    private IPlayerListener mPlayerListener;
    private IMediaPlayer.OnErrorListener mMediaErrorListener;

    private FirstFrameInfo mDrawFirstFrame;

    private boolean mRenderStarted;

    private boolean mCanNotifyStarted;
    private boolean mStarted;

    // 是否可以开始播放
    private boolean mCanStartPlay = true;
    //是否可能因为seek发生卡顿
    private boolean maybeCatonFromSeek = false;

    private long mStartPlayTimeForOpenPlay = 0;

    private boolean mRecycle;

    // 记录播放器状态的内部变量，非系统播放器状态
    private int mEngineState = 0;

    // 记录播放离开原因
    private int mLeaveReason = 100001;

    protected boolean mPlayCompleted;

    private float mBaseAudioVolume;

    public UnitedPlayer mPlayerImpl;

    private BufferControl mBufferControl;

    @Nullable
    Handler mHandler;

    Runnable mPauseRunnable;
    Runnable mPreReleaseRunnable;

    // 预加载player
    private UnitedPlayer mPreLoadPlayer;

    private boolean mNeedFakeFirstFrame;

    private String mPrivateTraceId;
    private boolean mIsFirstReportError;

    // 播放参数集成
    private PlayContext mPlayContext;

    private PlayerParams mPrepareAsyncParams;
    private PlayerParams mCurrentPlayerParams;

    private int mReplaceSurfaceCount = 0;

    public VivoVideoEngine(UnitedPlayer unitedPlayer, PlayContext playContext) {
        this(unitedPlayer, playContext, false);
    }

    /**
     * A null androidError records nothing. The text "Invalid NAL length" marks the cache file as
     * invalid so it can be handled apart from ordinary failures.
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
     * Frame-based first-frame and stall detection is only possible when the view is a
     * UnitedPlayerView hooking a TextureView. In every other case, including a missing view, the
     * first frame is assumed at the current time and handled immediately.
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
                // A per-model stall threshold from the runtime config takes precedence. Zero or a
                // negative value falls back to the context's global stall time.
                long carton = playContext.getPlayRuntimeConfig().catonTime(curBean);
                if (carton <= 0) {
                    carton = playContext.getCatonTime();
                }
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
                            // When a fake first frame is needed, the drawn first frame stands in
                            // for a render-start event that never came, so callPrepared can still
                            // fire.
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
                        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED, String.valueOf(useTime)));
                    }

                    public void onFrameCaton(CatonFrameInfo catonFrameInfo) {
                        // A stall before any drawn first frame is recorded under a separate state
                        // so pre-play stalls can be told apart from playback stalls.
                        if (mDrawFirstFrame != null) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED));
                        } else {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED_BEFORE_PLAY));
                        }
                        catonFrameInfo.seekCaton = maybeCatonFromSeek;
                        printDLog("is seek carton:" + catonFrameInfo.seekCaton);
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCarton(catonFrameInfo);
                        }
                    }

                    public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
                        handleOnFirstFrame(firstFrameInfo, getFlowControlState());
                    }
                }, videoInitialCartonChecked);
                return;
            }
        }
        mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        handleOnFirstFrame(mDrawFirstFrame, getFlowControlState());
    }

    /**
     * Live error info is built and reported only once per mIsFirstReportError cycle. Later errors
     * are logged and dropped until the flag is set again.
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
        // containsKey alone is checked here, so a key mapped to null would throw on toString.
        if (message != null && message.containsKey(IS_VIVO_ERROR_CODE)) {
            liveVivoPlayerBean.mIsVivoErrorCode = message.get(IS_VIVO_ERROR_CODE).toString();
        }

        mLivePlayerFullBean.mErrorInfo = JsonUtils.encode(liveVivoPlayerBean);

        // The flag is cleared even without a report listener, so an error raised before a listener
        // is attached is never reported.
        if (mReportEventListener != null) {
            notifyLiveReport();
        }
        mIsFirstReportError = false;
    }

    /**
     * Derives the pre-render window from the recorded state list. If either bean is null or the
     * list is empty, preRenderStartTs and preRenderEndTs are left untouched.
     */
    private void buildPreRenderInfo(VivoEngineReportBean reportBean, SinglePlayerFullBean singlePlayerFullBean) {
        if (reportBean == null || singlePlayerFullBean == null) {
            return;
        }
        if (singlePlayerFullBean.playerSdkStateBeans == null || singlePlayerFullBean.playerSdkStateBeans.size() <= 0) {
            return;
        }
        // Only states recorded before the first CALL_START_PLAY count. The last CALL_PREPARE_ASYNC
        // seen before that point gives the start, and the first PREPARED ends the scan. Entries
        // with an empty state are skipped.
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
     * Fills bitrate and sBitrate from file size and duration, but only when neither already holds
     * a positive value and both size and duration are positive. A null bean is ignored.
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
            // An existing positive sBitrate wins and nothing is recomputed. A null or unparsable
            // sBitrate also returns, so the fallback computation only runs when sBitrate parses to
            // zero or less.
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
        // The cast to int drops the fractional bits per second before scaling. Example: fileSize
        // 2,000,000 bytes and vidoeDuration 10,500 ms give duration 10, bitrate 1,600,000, so
        // bitrate becomes 1600 and sBitrate becomes "1600000.0".
        float bitrate = (int) ((ivoEngineReportBean.fileSize * 8) / duration);
        ivoEngineReportBean.bitrate = bitrate / 1000;
        ivoEngineReportBean.sBitrate = String.valueOf(bitrate);
    }

    /**
     * Both the first frame and render start must have arrived before prepared, first-frame and
     * started are announced, so this is called from either side and acts only on the later of the
     * two.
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
            // started is only forwarded if start was already requested. Otherwise
            // mCanNotifyStarted lets a later start notify at once.
            if (mStarted) {
                notifyStarted();
            }
        }
    }

    /**
     * Reporting requires package name, content source and play scene. The first one that is empty
     * is logged and fails the check.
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
     * Shared current-play data is cleared only when the shared current player wraps this engine,
     * so releasing another engine does not wipe the active one's info.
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
     * Copies proxy download and task fields into the report bean. If either argument is null,
     * nothing is copied.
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

}
