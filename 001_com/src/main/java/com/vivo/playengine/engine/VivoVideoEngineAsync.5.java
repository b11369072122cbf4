package com.vivo.playengine.engine;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import com.vivo.playengine.engine.effect.VideoSurfaceTexture;
import com.vivo.playengine.engine.effect.VideoTextureRenderer;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.util.SoundtrackUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.AsyncMsg;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode, LeaveReason, StateMachine {
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    private long mFirstStartPlayTime;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private volatile boolean mIsRelease = false;
    private volatile FirstFrameInfo mDrawFirstFrame = null;

    private boolean mRenderStarted = false;

    private static int sCount = 0;

    private VideoTextureRenderer mVideoTextureRenderer;
    private ReportEventListener mReportEventListener;
    private String mPrivateTraceId;
    private boolean mRecycle;
    private PlayContext mPlayContext;

    public UnitedPlayer mPlayerImpl;
    private long mCacheSizeWhenOpen;
    private long mFirstRenderTime;
    private Constants.BufferLevelState mBufferLevelState;

    protected IPlayModel mCurBean;
    protected OnPlayerLifeCycleListener mLifeCycleListener;

    private volatile boolean isSeeking;

    private void handleRenderStarted() {
        this.mPlayerSdkReportBean.isPlay = 1;
        // The block runs once per playback; later render-started callbacks skip the first-frame
        // report but still refresh the timestamps below and call callPrepared again.
        if (mFirstRenderTime == 0) {
            this.mPlayerSdkReportBean.netSpeedBean.firstFrameSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
            long now = System.currentTimeMillis();
            mFirstRenderTime = now;
            getReportPlayerBean().firstRenderTime = now;
            // Time from start-play to first render, e.g. start at 1000 ms and render at 1450 ms
            // gives 450. This relies on mFirstStartPlayTime being set; while it is 0 the value is
            // the raw wall-clock time.
            long firstRenderTime = this.mFirstRenderTime - this.mFirstStartPlayTime;
            long diffStageTime = firstRenderTime;
            if (mCurBean != null && !mCurBean.isImage()) {
                String videoFormat = mPlayerImpl.getVideoFormat();
                // getBitrate is divided by 1000 and cut to a whole number, e.g. 2500000 becomes
                // 2500.
                long bitrate = mPlayerImpl.getBitrate() / 1000;
                String bitRate = String.valueOf(bitrate);
                String videoSize = String.valueOf(mPlayerImpl.getVideoWidth() + "x" + mPlayerImpl.getVideoHeight());
                getReportPlayerBean().cBitrate = bitrate;
                getReportPlayerBean().cVideoFormat = mPlayerImpl.getVideoFormat();
                getReportPlayerBean().cAudioFormat = mPlayerImpl.getAudioFormat();
                getReportPlayerBean().cHeight = mPlayerImpl.getVideoHeight();
                getReportPlayerBean().cWidth = mPlayerImpl.getVideoWidth();
                getReportPlayerBean().cFps = (int) mPlayerImpl.getVideoFrameRate();
                // The listener is captured now so the UI-thread task keeps the same instance even
                // if the field changes before it runs.
                final ReportEventListener eventListener = this.mReportEventListener;
                String videoExtra = mPlayerImpl.getMediaInfo();
                // -1 marks moov_size and moov_pos as unknown when media info is empty or has no
                // such keys; a parse failure keeps both at -1 and is only logged.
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
                        // The cost is worked out from the per-state timeline in
                        // playerSdkStateBeans, starting from firstRenderTime.
                        long realCostTime = getRealCostTime(mCurBean, firstRenderTime, mPlayerSdkReportBean.playerSdkStateBeans);
                        scene.setCostFromStartPlayTime(realCostTime);
                    }
                    final ReportEvent reportEvent = ReportEvent.create(2, mCurBean, this, scene);
                    // The report is delivered on the UI thread, not on the thread that received
                    // the render callback.
                    executeOnUIThread(() -> reportFirstFrameEvent(eventListener, reportEvent));
                }
            }
            printDLog("singler_player first render diffCreateTime: " + diffStageTime + ",diffStageTime:" + diffStageTime);
        }
        long firstFrameTime = System.currentTimeMillis();
        this.mPlayerSdkReportBean.playerSdkAVBean.firstFrameTime = "" + firstFrameTime;
        this.mPlayerSdkReportBean.playerSdkAVBean.userFirstFrameTime = "" + firstFrameTime;
        mRenderStarted = true;

        if (mCurBean != null && mCurBean.isLive()) {
            mLivePlayerFullBean.mLivePreparedTime = firstFrameTime;
            mLivePlayerFullBean.mRenderStartedTime = firstFrameTime;
            // mDrawFirstFrame is volatile, so readers on other threads see the new frame info once
            // it is assigned.
            this.mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        }
        // callPrepared runs after mRenderStarted is set, for every render-started event, including
        // repeats.
        callPrepared();
    }

    private boolean hasCallStartPlay() {
        // mFirstStartPlayTime stays 0 until playback is first started, so any positive value means
        // start was called.
        return mFirstStartPlayTime > 0;
    }

    private void initTextureRender() {
        mVideoTextureRenderer = VideoTextureRenderer.getInstance();
    }

    /**
     * False when recycling is on and this instance was released or the shared player is now bound
     * to another IRealPlayer; the read helpers then return zero or empty values.
     */
    private boolean isCurrentRealPlay() {
        if (!mRecycle) {
            // single instance don't need check
            return true;
        }
        if (mIsRelease) {
            return false;
        }

        // Only a UnitedDataPlayer can hand over to another IRealPlayer; any other player type is
        // owned by this instance alone.
        if (!(mPlayerImpl instanceof UnitedDataPlayer)) {
            return true;
        }
        IRealPlayer realPlayer = ((UnitedDataPlayer) mPlayerImpl).getRealPlayer();
        // mIsRelease was already false at the check above, so in practice this returns true
        // whenever no real player is bound yet.
        if (realPlayer == null && !mIsRelease) {
            // no realPlayer , trust myself
            return true;
        }
        // With recycling on, a shared UnitedDataPlayer answers only the instance bound as its real
        // player; the others must treat reads as failed and skip callbacks.
        return realPlayer == this;
    }

    private boolean isDowncastLive() {
        if(mCurBean != null && mLifeCycleListener != null) {
            return mLifeCycleListener.isDowncastLive(mCurBean);
        }
        return false;
    }

    private boolean isEffectIsOpenInternal() {
        // Super-resolution and HDR effects are never turned on below API 26 (O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (!VideoTextureRenderer.isSrAlgSupported() || mPlayerImpl == null || mCurBean == null || !isClientSupportSr()) {
            return false;
        }
        int width = mPlayerImpl.getVideoWidth();
        int height = mPlayerImpl.getVideoHeight();
        // Size is unknown until the stream reports it; a 0 or negative width or height turns the
        // effect off.
        if (width <= 0 || height <= 0) {
            return false;
        }
        boolean isSupportOrHDR = VideoSurfaceTexture.isSupportSr(width, height);
        if (isSupportOrHDR) {
            // A supported size alone is not enough; SR or HDR must also be enabled. The
            // non-short-circuit | calls both checks.
            isSupportOrHDR = VideoSurfaceTexture.isSrEnable() | VideoSurfaceTexture.isHDREnable();
        }
        return isSupportOrHDR;
    }

    /**
     * A null or empty state counts as neither paused nor playing.
     */
    private static boolean isPauseState(String mState) {
        if (TextUtils.isEmpty(mState)) {
            return false;
        }
        // Buffering, error and reset are grouped with PAUSED as states where playback is not
        // moving forward.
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

    private boolean isPreloadEffect() {
        // Checks only global flags and platform support, with no stream size, so it can be used
        // before the video size is known.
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

    private boolean onWaterLevelChanged(IMediaPlayer player, Constants.BufferLevelState state) {
        BBKLog.d("VivoVideoEngineAsync", "water buffer level changed:" + state + ",player:" + player);
        // Only HIGH and LOW change the stored level; any other level is ignored, but true is still
        // returned.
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
                    // The cache is told the new level only when the event comes from the player of
                    // the most recently opened instance, so events from other players are dropped.
                    if (unitedPlayer.getPlayerImpl() == player) {
                        BBKLog.d("VivoVideoEngineAsync", "water buffer level changed filter:" + state + ",player:" + player+", uri:" + bean.address());
                        mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), shareData.getCurrentBean().address(), mBufferLevelState);
                    }
                }
            }
        }
        return true;
    }

    private void onSeekCompleted(IMediaPlayer iMediaPlayer) {
        BBKLog.d("VivoVideoEngineAsync", "onSeekComplete");
        if (!isCurrentRealPlay()) {
            return;
        }
        // The seek flag is cleared before the cached position is reset, so a repeated
        // seek-complete event does nothing more.
        if (isSeeking) {
            isSeeking = false;
            resetPositionInfo();
        }
    }

    private boolean onNetworkEvent(int event, Map args) {
        switch (event) {
            // Network event codes are recorded as live-report timestamps; unknown codes are only
            // logged.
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

    private AsyncMsg createEndAsyncMsg(CancelableRunnable cancelableRunnable) {
        // The release message has no priority and is tagged "RELEASE"; the start message below has
        // priority and is tagged "INIT".
        return new AsyncMsg(mPrivateTraceId, cancelableRunnable, false, true, false, "RELEASE");
    }

    private AsyncMsg createStartAsyncMsg(CancelableRunnable cancelableRunnable) {
        return new AsyncMsg(mPrivateTraceId, cancelableRunnable, true, false, false, "INIT");
    }

    private String readAudioFormat() {
        try {
            boolean currentRealPlay = isCurrentRealPlay();
            if (!currentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getAudioFormat Failed");
            }
            // When this instance is not the current real player, the read falls through and
            // returns "" instead of asking the shared player.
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

    private Integer readDuration() {
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getDuration Failed");
        }
        if (mPlayerImpl != null && currentRealPlay) {
            long duration = mPlayerImpl.getDuration();
            int result = 0;
            // A negative or zero duration, as for unknown or live streams, is reported as 0; the
            // cast to int wraps for values above Integer.MAX_VALUE ms.
            if (duration > 0) {
                result = (int) duration;
            }
            return result;
        }
        return 0;
    }

    /**
     * Unlike the other reads, this one does not check isCurrentRealPlay.
     */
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

    private Map readMediaTrackMap(int mediaType) {
        Map resultMap = new HashMap<>();
        try {
            // An empty or missing track map gives back an empty HashMap, never null.
            if (mPlayerImpl != null && mPlayerImpl.getMediaTrackMap(mediaType) != null &&  mPlayerImpl.getMediaTrackMap(mediaType).size() > 0) {
                resultMap = SoundtrackUtils.soundTrackName(mPlayerImpl.getMediaTrackMap(mediaType));
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return resultMap;
    }

    private Pair<Integer, Integer> readPositionInfo() {
        boolean currentRealPlay = isCurrentRealPlay();
        if (!currentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getPositionInfo Failed");
        }
        if (mPlayerImpl != null && currentRealPlay) {
            long position = mPlayerImpl.getCurrentPosition();
            int currentPosition = 0;
            // Positions of 0 or less become 0; current and buffered positions are clamped
            // separately.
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

    private boolean onPlayerError(IMediaPlayer player, int what, int extra, Map map) {
        // Errors are turned into error info only for live content; true is always returned.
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

    private void handleActivityPause() {
        UnitedPlayer curPlayer = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(curPlayer instanceof UnitedDataPlayer)) {
            return;
        }

        UnitedDataPlayer sdkPlayer = (UnitedDataPlayer) curPlayer;
        IRealPlayer realPlayer = sdkPlayer.getRealPlayer();
        // Only the instance bound to the shared current player flushes its report bean when the
        // activity pauses.
        if (realPlayer == this) {
            handleNewReportBean(true);
        }
    }

}
