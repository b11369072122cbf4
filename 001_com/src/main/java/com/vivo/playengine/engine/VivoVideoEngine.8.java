package com.vivo.playengine.engine;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.SoundtrackUtils;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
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
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VivoVideoEngine extends RealPlayer implements
        IRealPlayerSyncApi, ErrorCode, LeaveReason, StateMachine {

    public UnitedPlayer mPlayerImpl;
    protected IPlayModel mPreBean;
    protected IPlayModel mCurBean;

    private PlayContext mPlayContext;
    private Constants.PlayerState mPlayerState;
    private boolean mIsPrepareAsync = false;
    private boolean mInvalidCache = false;
    private String mPrivateTraceId;

    protected OnPlayerErrorListener mErrorListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerTimedTextListener mTimedTextListener;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private ReportEventListener mReportEventListener;

    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private IPlayerListener mPlayerListener;
    private SeekDelegate mSeekDelegate;

    private boolean mRecycle;
    private boolean mNeedFakeFirstFrame;
    private BufferControl mBufferControl;
    private PlayerParams mPrepareAsyncParams;
    private UnitedPlayer mPreLoadPlayer;

    private boolean mIsRelease = false;
    private float mSpeed = 1F;

    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean(); //NOSONAR
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean(); //NOSONAR

    private long mStartPlayTimeForOpenPlay = 0;
    private boolean mCanStartPlay = true;
    private boolean maybeCatonFromSeek = false;
    private long mFirstStartPlayTime;
    private long mFirstRenderTime;

    private int mEngineState = 0;
    private int mErrorCode;
    private boolean mUseSoftDecoder;

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerState;
    }

    @Override
    public int getCurrentPosition() {
        // Every position and duration getter logs a warning when this engine is not the current
        // real player, then returns 0 without querying the player.
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "getCurrentPosition Failed");
        }
        int position = 0;
        if (mPlayerImpl != null && isCurrentRealPlay) {
            long positionTime = mPlayerImpl.getCurrentPosition();
            // Negative or zero positions reported by the player are clamped to 0. Values are
            // narrowed from long to int, so positions beyond Integer.MAX_VALUE ms wrap.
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
        // The track and format accessors swallow player exceptions. They return "", 0 or an empty
        // result instead of throwing.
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
        Map<Integer, String> map = new HashMap<Integer, String>();
        try {
            // getMediaTrackMap is called up to three times on the player. An empty or null map
            // leaves the returned map as an empty HashMap, never null.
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
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "getBufferedPosition Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            // Unlike getCurrentPosition and getDuration, the "Original" getters return the raw
            // cast value without clamping negatives.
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

    @Override
    public String getPrepareAsyncContentId() {
        // The content id is exposed only while not released, after an async prepare with stored
        // params. Otherwise the result is an empty string rather than null.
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
     * Records state 5 and the error code. It re-enables starting playback, because the SDK
     * reported the failure itself.
     */
    protected void handleError(int what, String desc, Map<String, Object> extra) {
        mEngineState = 5;
        mErrorCode = what;
        mCanStartPlay = true;   //SDK提供了错误回调，所以也要reset开启播放能力

        String description;
        // A non-empty "error_stack" entry in extra takes precedence over desc as the description.
        // A null or empty entry falls back to desc.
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

    @Override
    public boolean isPrepared() {
        // PAUSED, STARTED, GOP_STARTED and BEGIN_PLAY all count as prepared, since each can only
        // follow PREPARED.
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

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // The report bean is refreshed on pause only when the shared current player wraps this
        // exact engine instance.
        UnitedPlayer player = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(player instanceof UnitedDataPlayer)) {
            return;
        }
        UnitedDataPlayer sharePlayer = (UnitedDataPlayer) player;
        if (sharePlayer.getRealPlayer() == this) {
            handleNewReportBean(true);
        }
    }

    protected void onBufferingPositionUpdate(long bufferPosition, int bufferPercentage) {
        if (mBufferUpdateListener != null) {
            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, bufferPosition);
        }
    }

    protected void onLifeCyclePaused() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPaused();
        }
    }

    @Override
    public void onPlayerBusy() {
        printDLog("player busy");
    }

    @Override
    @Deprecated
    public void openPlay(PlayerParams playerParams) {
        // The start time is recorded only when both a player and params exist, so a no-op call
        // leaves it unchanged.
        if (mPlayerImpl == null || playerParams == null) {
            return;
        }
        mStartPlayTimeForOpenPlay = System.currentTimeMillis();
        mPlayerImpl.openPlay(playerParams);
    }

    @Override
    public void pause(String stack) {
        printDLog("pause");
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngine", "pause Failed");
        }
        // The monitor is told about the pause even when this engine is not the current real
        // player. The view is paused, and the call logged, only when it is.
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

    @Override
    public void prepare() {
        throw new RuntimeException("Stub");
    }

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
     * Releasing is idempotent: once mIsRelease is set, later calls return at once. It is set only
     * after the player, view and listeners have been detached.
     */
    @Override
    public void release() {
        if (mIsRelease) {
            return;
        }
        // A cache entry flagged invalid is deleted before anything else is torn down, while
        // mCurBean and mPlayContext are still available. The flag is then cleared either way.
        if (mInvalidCache && mPlayContext != null &&
                mPlayContext.getVideoProxyCacheManager() != null &&
                mCurBean != null && !TextUtils.isEmpty(mCurBean.cacheKey())) {
            mPlayContext.getVideoProxyCacheManager().deleteCache(mCurBean.cacheKey());
        }
        mInvalidCache = false;
        // mBufferControl is dereferenced without a null check, so it must be assigned before the
        // first release.
        mBufferControl.stopListen();
        mPlayerSdkReportBean.netSpeedBean.releaseSpeed =
                VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_RELEASE"));
        printDLog("release");
        if (mPlayerImpl != null) {
            // Play info and report data are gathered before the listener is removed and the player
            // is recycled or released. Once that happens, mPlayerImpl is nulled and cannot be
            // queried.
            clearCurrentPlayInfo();
            if (mCurBean != null) {
                mCurBean.setUseProxy(true);
                if (!mCurBean.isLive()) {
                    mPlayContext.getCacheControl().cancelPreload(mCurBean);
                }
                collectReportInfo();
            }
            mPlayerImpl.removePlayListener(mPlayerListener);
            // A recycled player is reset for reuse instead of released. Only a non-recycled player
            // is destroyed here.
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
        // With FFmpeg soft decoding, the player view is removed and re-added at the same child
        // index. The view keeps its position in the parent while its surface is replaced.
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
            // The frame listener is cleared on the view so it no longer points back into this
            // engine after release.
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
        mIsRelease = true;

        // The preload player is released last, independently of whether mPlayerImpl was present.
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
    }

    public void replaceParams(IPlayModel playModel) {
        BBKLog.d("VivoVideoEngine", "call replace params");
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_REPLACE_PARAMS"));
        // mPlayerImpl is not null-checked here, so this must not be called after release.
        PlayerParams params = new PlayerParams(playModel.address());
        params.setContentId(playModel.videoId());
        params.setCacheKey(playModel.playVideoUniqId());
        mPlayerImpl.replacePlayerParams(params);
    }

    @Override
    public void reset() {
        printDLog("reset");
    }

    /**
     * Fits the buffer window to short proxied, cacheable clips so the player does not aim to
     * buffer past the end of the media. It falls back to the previous model when no current one is
     * set.
     */
    public void resetBufferDurationRange() {
        IPlayModel bean = mCurBean != null ? mCurBean : mPreBean;
        // mPlayContext is dereferenced only after the player and model checks pass. It must be
        // non-null whenever a player exists.
        if (mPlayerImpl == null || bean == null
                || !mPlayContext.isUseProxyDataSource() || !bean.canCache()) {
            return;
        }

        Pair<Integer, Integer> waterRange = mPlayContext.getPlayRuntimeConfig()
                .getWaterBufferRange(bean, this);
        long duration = mPlayerImpl.getDuration();
        // Only shrink the buffer window when the clip is shorter than the configured upper water
        // mark and that mark is above 10 seconds. An unknown or non-positive duration leaves the
        // configured range untouched.
        if (duration <= 0 || duration >= waterRange.second
                || waterRange.second <= 10000) {
            return;
        }

        // Round the duration down to whole seconds, with a floor of 10000 ms. For example, a
        // duration of 25400 ms gives a maximum of 25000 and a minimum of 22000. A 7000 ms clip
        // gives a maximum of 10000 and a minimum of 7000.
        int newMax = Math.max(((int) duration) / 1000 * 1000, 10000);
        mPlayerImpl.setBufferDurationRange(newMax - 3000, newMax);
    }

    /**
     * Seeking is ignored when this engine is not the current real player or has no player.
     * Otherwise the engine state becomes 4 before the seek is issued.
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
        // A SeekDelegate, when set, takes over the seek entirely instead of calling the player
        // directly.
        if (mSeekDelegate != null) {
            mSeekDelegate.handleSeek(mPlayerImpl, position);
        } else {
            mPlayerImpl.seekTo(position);
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(
                new PlayerStateBean("CALL_SEEK_TO", String.valueOf(position)));
        // Marks that a following stall may have been caused by this seek rather than by playback.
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
}
