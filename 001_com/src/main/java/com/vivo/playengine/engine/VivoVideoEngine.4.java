package com.vivo.playengine.engine;
import android.text.TextUtils;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.model.report.BufferInfo;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi, ErrorCode, LeaveReason, StateMachine {

    private static int sCount;
    protected IPlayModel mCurBean;
    /**
     * 看去开始时开始播放时间
     */
    private long mFirstStartPlayTime;
    /**
     * 首帧渲染时间
     */
    private long mFirstRenderTime;
    private boolean mCanNotifyStarted;
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    /**
     * 边读边播开始打开时的缓存大小，用于统计首帧startCacheSize
     */
    private long mCacheSizeWhenOpen;
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private boolean mIsRelease = false;
    private FirstFrameInfo mDrawFirstFrame = null;
    private boolean mRenderStarted = false;
    private int mEngineState = 0;
    public UnitedPlayer mPlayerImpl;
    private ReportEventListener mReportEventListener;
    private boolean mRecycle;
    protected boolean mPlayCompleted;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private IPlayerListener mPlayerListener;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    private PlayContext mPlayContext;
    private String mPrivateTraceId;

    private Constants.BufferLevelState mBufferLevelState;

    private boolean isDowncastLive() {
        IPlayModel bean = this.mCurBean;
        if (bean != null && (this.mLifeCycleListener != null)) {
            return (this.mLifeCycleListener.isDowncastLive(bean));
        }
        return false;
    }

    private void fillOldReportBean(SinglePlayerFullBean oldBean) {
        if (mCurBean != null) {
            oldBean.contentId = mCurBean.videoId();
        }

        // The literal "null" is written when there is no trace id, so the report field is never
        // empty.
        oldBean.traceId = (TextUtils.isEmpty(mPrivateTraceId) ? "null" : mPrivateTraceId);
        oldBean.isExit = false;
        // If mFirstStartPlayTime was never set, this is measured from the epoch and comes out as
        // the current time in milliseconds.
        oldBean.leaveDuration = System.currentTimeMillis() - mFirstStartPlayTime;
        // The stall fields are only filled when the player has buffer info; otherwise they keep
        // the values they already hold.
        if (mPlayerImpl != null && mPlayerImpl.getLoadingInfo() != null
                && (mPlayerImpl.getLoadingInfo().getBufferInfo()) != null) {
            BufferInfo bufferInfo = new BufferInfo(
                    mPlayerImpl.getLoadingInfo().getBufferInfo(),
                    mFirstRenderTime,
                    System.currentTimeMillis());
            BufferInfo.ReportInfo info = bufferInfo.mReportInfo;
            // The long totals are narrowed to int, so values above Integer.MAX_VALUE wrap.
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
     * Returns a random value from 100 to 199 KiB, that is 102400 to 203776 bytes. It is not a
     * measured speed.
     */
    private long getBufferSpeedByte() {
        return (new Random().nextInt(100) + 100) * 1024L;
    }

    private boolean getFlowControlState() {
        // A non-null answer from the lifecycle listener wins over the play context; null means the
        // listener has no opinion. mPlayContext must be set whenever the listener gives no answer.
        if (mLifeCycleListener != null && mLifeCycleListener.isFlowControl() != null) {
            return mLifeCycleListener.isFlowControl();
        }
        return mPlayContext.flowControlState();
    }

    /**
     * 按加载阶段依次检查，返回第一个未完成阶段的描述，全部完成时返回null
     */
    private static String getNotPlayedInfo(VivoEngineReportBean bean) {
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
        long playTime = 0L;
        // Null or empty input yields 0 without parsing.
        if (TextUtils.isEmpty(stateRecords)) {
            return 0L;
        }
        try {
            JSONArray array = new JSONArray(stateRecords);
            int length = array.length();
            long playStartTime = 0L;
            boolean playing = false;
            // Each element must be a JSON object with a long "state_t" and a string "state"; a
            // missing key or other shape throws, is logged, and returns whatever time was summed
            // before that element.
            for (int index = 0; index < length; index++) {
                JSONObject object = (JSONObject) array.get(index);
                long stateTime = object.getLong("state_t");
                String state = object.getString("state");
                // The last record is handled apart: it never opens or closes a play span, it only
                // closes a span still open. With STARTED at 1000, PAUSED at 4000, STARTED at 6000
                // and a last record at 9000, the result is 3000 + 3000 = 6000.
                int lastIndex = length - 1;
                if (index < lastIndex) {
                    // A second playing state while already playing is ignored, so STARTED then
                    // RENDER_STARTED keeps the earlier start time.
                    if (isPlayingState(state) && !playing) {
                        playing = true;
                        playStartTime = stateTime;
                    } else if (isPauseState(state)) {
                        // A pause before any play adds nothing. A span that started at state_t 0
                        // is also dropped, because 0 doubles as the "no start" marker.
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
            // A parse error does not fail the call; the partial sum is still logged and returned.
            BBKLog.w("VivoVideoEngine", "to json error: " + e.getMessage());
        }
        BBKLog.i("VivoVideoEngine", "playTime: " + playTime);
        return playTime;
    }

    private String getStartPlayEventTimestamp(Map<String, String> map) {
        if (map != null && map.containsKey("timestamp")) {
            return map.get("timestamp");
        }
        return String.valueOf(System.currentTimeMillis());
    }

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

    public static boolean isPauseState(String state) {
        return !TextUtils.isEmpty(state)
                && (state.equals("PAUSED") || state.equals("BUFFERING_START") || state.equals("ERROR")
                || state.equals("CALL_RESET"));
    }

    public static boolean isPlayingState(String state) {
        return !TextUtils.isEmpty(state) && (state.equals("STARTED") || state.equals("RENDER_STARTED"));
    }

    private void handleNewReportBean(boolean isExit) {
        long currentTime = System.currentTimeMillis();
        fillOldReportBean(mPlayerSdkReportBean);

        // isExit must be set after fillOldReportBean, because that call always resets it to false.
        mPlayerSdkReportBean.isExit = isExit;
        fillNewReportBean(mReportBean, mPlayerSdkReportBean, currentTime);
        // mReportEventListener is used here without a null check, unlike the hardware report
        // below, so it must be set before this runs.
        mReportEventListener.onReport(
                ReportEvent.create(7,
                        mCurBean,
                        this,
                        mReportBean));

        if (mCurBean != null && mCurBean.ctx() != null) {
            HardwareCapability hwInfo = new HardwareCapability().fillHardwareInfo(mCurBean.ctx().getModule());
            if (hwInfo != null && mReportEventListener != null) {
                mReportEventListener.onReport(
                        ReportEvent.create(8, mCurBean, this, hwInfo));
            }
        }

        PlayContext params = this.mPlayContext;
        // This only throws in debuggable contexts, so a report missing a required parameter fails
        // loudly in debug builds and is still sent in release builds.
        if (params != null && params.isDebuggable() && !checkReportBean(mReportBean)) {
            throw new RuntimeException("REPORT_EVENT_NEW_FULL_PLAY_INFO missing report param");
        }

    }

    private void handleOnPrepared(boolean isFlowControl) {
        // The buffer duration range is reset even under flow control, where the prepared callbacks
        // are skipped and left to the first-frame or render path.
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

    private void handleOnFirstFrame(FirstFrameInfo firstFrameInfo, boolean isFlowControl) {
        // The engine state is set before the branches, so it changes even when a repeated first
        // frame is otherwise ignored.
        mEngineState = 2;
        if (isFlowControl) {
            // Under flow control only the first frame is recorded. A later one only re-triggers
            // callPrepared when a shared player is in use.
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
            // Without flow control every first frame overwrites the stored info and is passed
            // straight to the listener.
            mDrawFirstFrame = firstFrameInfo;
            printDLog("single player receive first frame when flow control == false");
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_FIRST_FRAME"));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
        }
    }

    private void handleOnStarted(boolean isFlowControl) {
        if (isFlowControl) {
            // Under flow control the started notice waits for mCanNotifyStarted.
            if (mCanNotifyStarted) {
                notifyStarted();
            }
        } else {
            notifyStarted();
        }
    }

    private void handleRenderStarted() {
        mPlayerSdkReportBean.isPlay = 1;
        // mFirstRenderTime is used as a run-once guard: the first-render report and bitrate
        // capture happen only while it is 0.
        if (mFirstRenderTime == 0L) {
            mPlayerSdkReportBean.netSpeedBean.firstFrameSpeed =
                    VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
            mFirstRenderTime = System.currentTimeMillis();

            getReportPlayerBean().firstRenderTime =  mFirstRenderTime;
            // This is the time from play start to first render, sent in both the create and stage
            // slots. For example, a start at 10000 and a render at 10450 give 450.
            long diffCreateTime = mFirstRenderTime - mFirstStartPlayTime;
            // Image items skip the media query and the first-frame report, but the render time is
            // still recorded.
            if (mCurBean != null && !mCurBean.isImage()) {
                String videoFormat = mPlayerImpl.getVideoFormat();
                // The bitrate is converted from bits to kilobits by integer division; 2500000
                // becomes 2500.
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
                // -1 means the moov values are unknown, and it is kept when the media info is
                // empty or a key is missing.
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
        // The frame timestamps and the live timings are refreshed on every render start, not only
        // the first.
        long currentTime = System.currentTimeMillis();
        mPlayerSdkReportBean.playerSdkAVBean.firstFrameTime = String.valueOf(currentTime);
        mPlayerSdkReportBean.playerSdkAVBean.userFirstFrameTime = String.valueOf(currentTime);
        mRenderStarted = true;
        if (mCurBean != null && mCurBean.isLive()) {
            mLivePlayerFullBean.mLivePreparedTime = currentTime;
            mLivePlayerFullBean.mRenderStartedTime = currentTime;
            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        }
        // Under flow control, prepared is signalled from render start instead of from the prepared
        // callback.
        if (mPlayContext.flowControlState()) {
            callPrepared();
        }
    }

    /**
     * 是否是最新的在播放的player
     */
    private boolean isCurrentRealPlay() {

        // A non-recycled engine owns its player, so it is always current.
        if (!mRecycle) {
            return true;
        }
        if (mIsRelease) {
            return false;
        }

        // With a shared data player, this engine is current only if the player is bound to it, or
        // bound to no one while this engine is still unreleased.
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            IRealPlayer mRealPlayer = ((UnitedDataPlayer) mPlayerImpl).getRealPlayer();
            return ((mRealPlayer == null && !mIsRelease) || mRealPlayer == this);
        }

        return true;
    }

    private void notifySeekComplete(OnPlayerSeekCompleteListener listener, IMediaPlayer mp) {
        BBKLog.d("VivoVideoEngine", "onSeekComplete");
        // Callbacks from a player that has since been handed to another engine are dropped, so
        // stale events do not reach this engine's listeners.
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
            // A looping player does not leave its state machine, so completion is also pushed as a
            // state change.
            if (mPlayerListener != null && mPlayerImpl != null && mPlayerImpl.isLooping()) {
                mPlayerListener.onStateChanged(Constants.PlayerState.PLAYBACK_COMPLETED);
            }
            // This sets both the engine flag and the report flag in one assignment.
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

    private boolean onLiveErrorInfo(final IMediaPlayer iMediaPlayer, int what, int extra, Map map) {
        // Only live items build error info. It always returns true, so the error counts as
        // handled.
        if (mCurBean != null && mCurBean.isLive()) {
            buildErrorInfo(what, extra, map);
        }
        return true;
    }

    private boolean onNetworkEvent(int event, Map extend) {
        switch (event) {
            // Each case stamps the current time for one network phase of the live report. Unknown
            // events are only logged.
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
        // Always reports the event as handled.
        return true;
    }

    private boolean onWaterBufferLevelChanged(IMediaPlayer iMediaPlayer, Constants.BufferLevelState event) {
        BBKLog.d("VivoVideoEngine", "water buffer level changed:" + (event)  + ",player:" + iMediaPlayer);
        // Only HIGH and LOW are kept; other levels are logged and otherwise ignored.
        if (event == Constants.BufferLevelState.BUFFER_LEVEL_HIGH
                || event == Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
            mBufferLevelState = event;
            if (VivoVideoEngineShareData.getLastOpenPlaySdk() != null && VivoVideoEngineShareData.getLastOpenPlaySdk().getPlayer() != null) {
                CacheSlidingWindow.CacheResource cacheInfo = VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean();
                if (cacheInfo != null && !TextUtils.isEmpty(VivoVideoEngineShareData.getLastOpenPlaySdk().getCurrentBean().address())) {
                    // Sources whose address starts with "file" are local, so they are always
                    // treated as a high water level.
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

}
