package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventCacheListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.popcorn.io.NetworkStateInfo;
import java.lang.ref.WeakReference;

/** 单个实际播放实例多次复用，成员变量只会新增，所以需要use之前调用init进行预处理 */
public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi, ErrorCode, LeaveReason, StateMachine {
    public UnitedPlayer mPlayerImpl;
    private ReportEventListener mReportEventListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    private OnPlayerTimedTextListener mTimedTextListener;
    protected OnPlayerErrorListener mErrorListener;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private SeekDelegate mSeekDelegate;
    private static int sCount;
    private boolean mStarted = false;
    private boolean mCanNotifyStarted = false;
    private boolean mNeedFakeFirstFrame;

    private boolean mIsPrepareAsync = false;
    private Constants.BufferLevelState mBufferLevelState;
    private IMediaPlayer.OnErrorListener mMediaErrorListener = (iMediaPlayer, i, i1, map) -> handleMediaError(iMediaPlayer, i, i1, map);
    private PlayerParams mCurrentPlayerParams;
    private PlayerParams mPrepareAsyncParams;
    protected IPlayModel mCurBean;
    protected IPlayModel mPreBean;
    private float mBaseAudioVolume;
    private float mSpeed = 1.0f;
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private boolean mEnableOptVolume = false;
    private int mErrorCode;
    private int mEngineState = 0;
    private long mFirstStartPlayTime;
    private int mReplaceSurfaceCount;
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private PlayContext mPlayContext;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;

    @Override
    public void setSearchAdapterListener(SearchAdapterListener listener) {
        mSearchAdapterListener = listener;
    }

    @Override
    public void setReportEventListener(ReportEventListener listener) {
        // When the current listener is a caching wrapper, the new listener is handed to that
        // wrapper instead of replacing it, so events it already holds keep their route.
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

    private boolean mRecycle = false;
    private UnitedPlayer mPreLoadPlayer;

    protected boolean mPlayCompleted = false;
    private BufferControl mBufferControl = new BufferControl();
    private boolean mIsFirstReportError = true;
    private long mCreateTime;

    public VivoVideoEngine(UnitedPlayer player, PlayContext playContext, boolean recycle) {
        printDLog("player sdk create");
        // The static counter is read as this instance's position in the report bean; it only grows
        // and is not thread-safe.
        sCount++;
        mRecycle = recycle;
        // The count above is already raised before this check, so a rejected construction still
        // advances it.
        if (playContext == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayContext = playContext;
        mCreateTime = System.currentTimeMillis();
        // Trace id is creation millis plus the hex identity hash, e.g. "1700000000000_1a2b3c".
        mPrivateTraceId = String.valueOf(mCreateTime) + '_' + Integer.toHexString(hashCode());
        mPlayerImpl = player;
        // Volume options are taken once from the context at construction and are not reread later.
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


    @Override
    public void startPlay(IPlayModel bean) {
        printDLog("startPlay");
        if (null != bean) {
            mReportBean.playKey = bean.playVideoUniqId();
        }

        mCurBean = bean;
        VivoVideoEngineShareData.setLastOpenPlaySdk(VivoVideoEngine.this);

        // The cache water level is pushed only when a buffer level was already recorded and the
        // model has an address; it is keyed by uuid and address.
        if (mBufferLevelState != null && !TextUtils.isEmpty(bean.address())) {
            if (mPlayerImpl != null) {
                BBKLog.d("VivoVideoEngine", "water buffer level changed filter1:" + mBufferLevelState + ",player:" + mPlayerImpl.getPlayerImpl());
                mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), bean.address(), mBufferLevelState);
            }
        }

        // Everything from here on needs the player; the model and the shared last-open engine are
        // still recorded above even when it is null.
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
                // The index is looked up again after the check, so the view goes back to exactly
                // the slot it occupied; a view whose parent no longer lists it is left alone and
                // the count is not raised.
                if (parent != null && parent.indexOfChild(view) != -1) {
                    int index = parent.indexOfChild(view);
                    parent.removeView(view);
                    parent.addView(view, index);
                    // Counts each surface replacement done by this instance; it is never reset
                    // here.
                    mReplaceSurfaceCount++;
                }
            }

            doInit();
        }
        String address = bean.address();

        if (!StringUtils.isNullOrEmpty(address)) {
            String realPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(address));
            NetworkStateInfo.startPlay(realPlayUrl, bean.uuid());
        }

        startPlayInternal(bean);
        // State 1 is set only after startPlayInternal returns, so an exception there leaves the
        // earlier state.
        mEngineState = 1;
    }

    protected void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void setSeekDelegate(SeekDelegate delegate) {
        mSeekDelegate = delegate;
    }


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
        // The speed is stored even when the player is null, so it is kept for later use.
        mSpeed = speed;
        UnitedPlayer realplayer = mPlayerImpl;
        if (realplayer == null) {
            return;
        }

        realplayer.setSpeed(speed);
    }


    Runnable mPauseRunnable = () -> runPendingPause();

    /**
     * Releases only the preload player, not mPlayerImpl.
     */
    Runnable mPreReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPreLoadPlayer != null) {
                mPreLoadPlayer.release();
            }
        }
    };

    private String mPrivateTraceId;

    @Override
    public void prepareAsync(IPlayModel bean, boolean startProxyCache) {
        printDLog("prepareAsyncWithBean");
        if (bean == null) {
            return;
        }
        if (mPlayerImpl == null) {
            // Each early exit of preload records its own reason code for this uuid: 2 when there
            // is no player, 3 when the runtime config refuses preload, 4 when no params could be
            // built.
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
        // Preload is marked on the report bean before params are built, so createParams sees
        // isPreload already set.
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
        mIsPrepareAsync = true;
        params.setStartProxyCache(startProxyCache);
        // The params are set on the player before openPlay, and play-when-ready is turned off, so
        // preparation loads the media without starting playback.
        mPlayerImpl.setPlayerParams(params);
        mPlayerImpl.setPlayWhenReady(false);
        mPlayerImpl.openPlay(params);
        // Kept so a later start can reuse what preload opened; the field is written only after
        // openPlay returns.
        mPrepareAsyncParams = params;

    }

    @Override
    public void start() {
        printDLog("start");
        if (mPlayerImpl == null) {
            return;
        }
        VivoVideoEngineShareData.setLastOpenPlaySdk(VivoVideoEngine.this);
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

    @Override
    public void setPlayerView(IPlayViewProvider provider) {
        printDLog("setplayerview,playerview:" + provider);

        if (mPlayerImpl == null) {
            return;
        }

        // The view is held weakly so the engine does not keep a detached view alive; if it is
        // already collected nothing is attached.
        mVivoPlayerView = new WeakReference<>(provider.getPlayView());
        if (getVivoPlayerView() != null) {
            // The fake-first-frame flag is stored as a side effect of this call and reused later.
            setPlayViewInternal(provider.getPlayView(), mPlayContext, mNeedFakeFirstFrame = provider.fakeFirstFrame());
        }
    }

    @Override
    public void setDataSource(Context context, Uri data) {
        printDLog("setDataSource");

        if (mPlayerImpl == null) {
            return;
        }

        // A failing data source is only logged; callers get no signal.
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

    @Override
    public float getDownloadSpeed() {
        // Always -1; this engine does not measure download speed.
        return -1;
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        printDLog("setVideoTextureView null");

        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTextureView(textureView);
        }
    }

    @Override
    public void stop() {
        printDLog("stop");
        boolean currentPlayer = isCurrentRealPlay();
        if (!currentPlayer)
            BBKLog.w("VivoVideoEngine", "stop Failed");
        UnitedPlayer realplayer = mPlayerImpl;
        // Stop is ignored when this engine is not the current real player, so a stale instance
        // cannot stop playback it no longer owns.
        if (realplayer == null || !currentPlayer) {
            return;
        }

        realplayer.stop();
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_STOP"));
    }

    @Override
    public void setOnErrorListener(OnPlayerErrorListener listener) {
        printDLog("setOnErrorListener");
        // The caller's listener is wrapped so every error passes through dispatchError; setting a
        // new listener replaces the wrapper.
        mErrorListener = (iRealPlayer, errorInfo) -> dispatchError(listener, iRealPlayer, errorInfo);
    }

    @Override
    public void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener listener) {
        printDLog("setOnBufferingUpdateListener");
        mBufferUpdateListener = (player, percent) -> dispatchBufferingUpdate(listener, player, percent);
    }

    @Override
    public void setOnSeekCompleteListener(OnPlayerSeekCompleteListener listener) {
        printDLog("setOnSeekCompleteListener");

        if (mPlayerImpl == null) {
            return;
        }

        // Unlike the other listener setters, this one is bound on the player directly and is
        // dropped when the player is null.
        mPlayerImpl.setOnSeekCompleteListener(player -> dispatchSeekComplete(listener, player));
    }

    @Override
    public void setOnInfoListener(OnPlayerInfoListener listener) {
        printDLog("setOnInfoListener");
        mInfoListener = (player, what, extra) -> dispatchInfo(listener, player, what, extra);
    }

    @Override
    public void setOnTimedTextListener(OnPlayerTimedTextListener listener) {
        printDLog("setOnTimedTextListener");
        mTimedTextListener = (player, text) -> dispatchTimedText(listener, player, text);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnPlayerVideoSizeChangedListener listener) {
        printDLog("setOnVideoSizeChangedListener");
        mSizeChangedListener = (player, width, height) -> dispatchVideoSizeChanged(listener, player, width, height);
    }

    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener listener) {
        printDLog("setOnLifeCycleListener");
        // Each callback below except isFlowControl is dropped when this engine is no longer the
        // current real player; the monitor listener receives only started, stopped, completed,
        // first frame and prepared.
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

            // Answered even when this engine is not current, since it asks for a setting rather
            // than reporting an event.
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

    protected void onPrepared() {
    }

    @Override
    public void changeToDlnaMode(boolean enable) {

    }

    protected boolean onStateChanged(Constants.PlayerState state) {
        return true;
    }

    private void handleNewReport() {
    }
}
