package com.vivo.playengine.engine;
import android.net.Uri;
import android.text.TextUtils;
import com.vivo.playengine.engine.effect.VideoSurface;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode,
    LeaveReason, StateMachine {
    public UnitedPlayer mPlayerImpl;
    protected IPlayModel mCurBean;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    protected OnPlayerErrorListener mErrorListener;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private VideoSurface mVideoSurface;
    private PlayContext mPlayContext;
    private String mPrivateTraceId;

    private volatile boolean mIsPrepareAsync = false;
    private String mPrepareVidoeId;
    private boolean mInvalidCache = false;
    private float mSpeed = 1.0f;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private volatile boolean mIsRelease = false;
    private boolean isReleasing = false;
    private int mEngineState = 0;
    private int mErrorCode;
    private Constants.PlayerState mPlayerState;
    private boolean mIsPlayBusy = false;
    private boolean mCanStartPlay = true;
    private Boolean mIsClientSupportSr;
    private boolean mStarted;

    private long mFirstStartPlayTime;
    private long mFirstRenderTime;
    private long mPosition; // 当前播放器内记录的position
    private long mBufferedPosition;
    private int mDuration;
    private volatile boolean isSeeking;
    private BufferControl mBufferControl = new BufferControl();
    private PlayerFrameCallback mFrameCallback;
    private OnPlayerInfoListener mInfoListener;

    @Override
    public Publishable<Map<Integer, String>> getMediaTrackMap(int trackType) {
        if (mPlayerImpl == null) {
            return Publishable.just(new HashMap<>());
        }
        return Publishable.<Map<Integer, String>>fromCallable(() -> fetchMediaTrackMap(trackType))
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
        return Publishable.fromCallable(() -> fetchMediaTrackCount(trackType))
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
        return Publishable.fromCallable(() -> fetchMediaFormatByIndex(trackType, index))
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_MEDIAFORMATBYINDEX"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public void selectMediaTrack(int trackType, int index) {
        executeAsync(() -> doSelectMediaTrack(trackType, index), "SELECT_MEDIATRACK");
    }

    @Override
    public Publishable<Integer> getSelectedMediaTrack(int trackType) {
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        }
        return Publishable.fromCallable(() -> fetchSelectedMediaTrack(trackType))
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
        return Publishable.fromCallable(() -> fetchVideoFormat())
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
        return Publishable.fromCallable(() -> fetchAudioFormat())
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
        return Publishable.fromCallable(() -> fetchContainerFormat())
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_CONTAINERFORMAT"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public void prepare() {
        throw new RuntimeException("Stub");
    }

    @Override
    public void prepareAsync() {
        executeAsync(() -> doPrepareAsync(), "PREPAREASYNC");
    }

    @Override
    public void seekTo(int position) {
        // isSeeking is set and the cached position is reset on the caller thread before the seek
        // is queued. Until the async seek updates them, getCurrentPosition returns -1 instead of a
        // stale position.
        isSeeking = true;
        resetPositionInfo();
        executeAsync(() -> doSeekTo(position), "SEEKTO");
    }

    @Override
    public void pause(String reason) {
        executeAsync(() -> doPause(reason), "PAUSE");
    }

    /**
     * Runs synchronously on the caller thread, not on the async handler. It requires mPlayerImpl
     * to be non-null. The bean's address, video id and unique id become the new source, content id
     * and cache key.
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
        printDLog("reset");
    }

    /**
     * Idempotent. Returns at once once mIsRelease is set, so repeated calls never delete the cache
     * twice or queue a second doRelease.
     */
    @Override
    public void release() {
        if (mIsRelease) {
            return;
        }
        // The proxy cache entry for the current key is deleted only when mInvalidCache was set,
        // and only when the context, its cache manager, the bean and a non-empty cache key are all
        // present. The flag is cleared right after, whether or not a deletion happened.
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
        // clearCurrentPlayInfo runs only on the first release attempt. isReleasing is set right
        // after, so a later call that gets past the mIsRelease check does not clear the info
        // again.
        if (!isReleasing) {
            clearCurrentPlayInfo();
        }
        isReleasing = true;
        // Release is queued through executeAsyncEnd rather than executeAsync, so it goes through
        // its own path on the async handler. init uses the matching executeAsyncStart.
        executeAsyncEnd(() -> doRelease());
    }

    @Override
    public void init() {
        executeAsyncStart(() -> doInit());
    }

    @Override
    public void setDataSource(String dataSource) {
        executeAsync(() -> doSetDataSource(dataSource), "SET_DATASOURCE");
    }

    @Override
    public void setLooping(boolean looping) {
        executeAsync(() -> doSetLooping(looping), "SET_LOOPING");
    }

    @Override
    public int getBufferedPosition() {
        // Returns 0 with a warning when this is not the current real player. A non-positive cached
        // value is also returned as 0.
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

        executeAsync(() -> doSetBufferDurationRange(startRange, endRange), "SET_BUFFERDURATIONRANGE");
    }

    @Override
    public void setBufferLeve(int low, int high) {
        executeAsync(() -> doSetBufferLeve(low, high), "SET_BUFFERLEVE");
    }

    @Override
    public Publishable<Boolean> isLooping() {
        printDLog("isLooping");
        if (mPlayerImpl == null) {
            return Publishable.just(false);
        }
        return Publishable.fromCallable(() -> fetchLooping())
            .subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("IS_LOOPING"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener listener) {
        printDLog("setOnBufferingUpdateListener");
        // Each listener is wrapped so that events go through the dispatch helper rather than
        // calling the listener directly. Setting a new listener replaces the previous wrapper.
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

    /**
     * Unlike the other queries, this one has no null-player default, so it always runs
     * fetchPlaying on the async handler. mPlayContext must be set before it is called.
     */
    @Override
    public Publishable<Boolean> isPlaying() {
        return Publishable.fromCallable(() -> fetchPlaying())
            .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("ISPLAYING"))
            .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        executeAsync(() -> doActivityPause(), "onActivityPause");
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

    /**
     * Priority of this player relative to others. The player that is current in the shared data
     * always wins with Integer.MAX_VALUE. A player being released or already released scores 0.
     * Otherwise a non-negative playerWeight from the bean selects weighted sorting. A missing bean
     * or a negative weight falls back to unweighted sorting.
     */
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
        // This early return duplicates the null check below, so the failure warning is skipped
        // when there is no player at all.
        if (mPlayerImpl == null) {
            return 0;
        }
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getCurrentPosition Failed");
        }
        if (mPlayerImpl != null && currentRealPlay) {
            // -1 means the position is unknown, either during a seek or after a reset. Callers
            // must handle it separately from 0. Any other non-positive value is clamped to 0.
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
     * mEngineState is set to 5, and play may be started again through mCanStartPlay. An
     * "error_stack" entry in the extra map replaces the message when it is non-empty. The error
     * reaches the listener first. It is added to the error messages only when the current bean has
     * an address that resolves to a non-empty real play URL.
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
        // For this code only, a UnitedDataPlayer is flagged through markNeedDestory before
        // listeners run.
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
        // Any state after preparation, including paused and both started states, counts as
        // prepared.
        return mPlayerState == Constants.PlayerState.PREPARED
            || mPlayerState == Constants.PlayerState.GOP_STARTED
            || mPlayerState == Constants.PlayerState.STARTED
            || mPlayerState == Constants.PlayerState.BEGIN_PLAY
            || mPlayerState == Constants.PlayerState.PAUSED;
    }

    @Override
    public VivoPlayerView getVivoPlayerView() {
        // The view is held weakly. This returns null if it was never set or has since been
        // collected.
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
        // The id of an in-flight async prepare. It is returned only while the player is not
        // released or releasing, an async prepare is active and the id is non-empty. Otherwise ""
        // is returned.
        if (!isReleasing && !isRelease()) {
            return mIsPrepareAsync && !TextUtils.isEmpty(mPrepareVidoeId)
                ? mPrepareVidoeId
                : "";
        } else {
            return "";
        }
    }
}
