/*
 * Wraps a play-engine RealPlayer in the playerbase BaseInternalPlayer contract. Control calls such
 * as start, pause, seekTo and destroy are forwarded to the engine, and engine callbacks come back
 * as framework status codes and player events. The constructor builds the engine player through
 * initAndCheckPlayer, and each control method calls it again before using mPlayer. setDataSource
 * must come before start, because start reads the url, id and data source that it stores;
 * start(int) leaves a position in mStartPos that start applies after playback begins. Both control
 * calls and state callbacks feed a check that reports playback while the screen is locked.
 */
package com.vivo.mirafen.news.video.play;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.gson.Gson;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.kk.taurus.playerbase.render.IRender;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.news.video.VideoBufferLevelManager;
import com.vivo.mirafen.news.video.VideoPerfTracing;
import com.vivo.mirafen.utils.common.KeyguardStateTracker;
import com.vivo.mirafen.utils.common.ProcessUtils;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.RealPlayer;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.VivoEngineReportBean;
import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

import event.BundlePool;
import app.common2.JsonUtil;
import app.common2.JsonWriter;
import app.log.AppLog;
import app.http.NetworkManager;

import java.util.HashMap;
import java.util.Map;

import vivo.util.VLog;

public class UnitedMediaPlayer extends BaseInternalPlayer {
    private static final String TAG = "UnitedMediaPlayer";
    private RealPlayer mPlayer;
    /**
     * Volume metadata from updateVolume; start passes it to the engine only when its id matches
     * the current mVideoId, and otherwise builds a plain VideoPlayInfo.
     */
    private VideoPlayInfo mVolumePlayInfo;
    private DataSource mDataSource;
    private String mVideoUrl = "";
    private String mVideoId = "";
    /**
     * Pending start offset set by start(int); syncStartPosition seeks to it and resets it to 0
     * after a successful seek, and destroy clears it.
     */
    private int mStartPos = 0;
    /**
     * Last screen-on flag applied to the inner player; initAndCheckPlayer applies it again to each
     * player it builds.
     */
    private boolean isScreenOnWhilePlaying = true;
    private IPlayViewProvider mPlayViewProvider;
    /**
     * Set by onError and consumed by the report listener, which marks one engine report as failed
     * and clears the flag, so one error tags at most one report.
     */
    private boolean mIsFailed = false;
    /**
     * Playback intent tracked by this class: true after start and resume, false after pause,
     * reset, stop and destroy; isPlaying combines it with the framework state.
     */
    private boolean mIsPlaying = false;

    public UnitedMediaPlayer(){
        initAndCheckPlayer();
    }

    /**
     * Reports playback activity that happens while the keyguard is locked. reason is 1 for the
     * start and resume calls and 2 for engine state changes. It returns without reporting for
     * STOPPED, when the keyguard is not locked, or when the news process has its app in the
     * foreground; otherwise it records the top activity's simple name, falling back to "null" when
     * none is known.
     */
    private void checkKeyguardLocked(int reason, String state) {
        if (TextUtils.equals(Constants.PlayerState.STOPPED.name(),state)) {
            return;
        }

        KeyguardStateTracker keyguardStateTracker = KeyguardStateTracker.getInstance(AppContextProvider.getContext());
        if (!keyguardStateTracker.isKeyguardLocked2()) {
            return;
        }

        String curActivity = "null";
        if (ProcessUtils.isNewsProcess(AppContextProvider.getContext())) {
            AppForegroundMonitor instance = AppForegroundMonitor.getInstance();
            if (instance != null) {
                Activity topActivity;
                if (instance.isForeground()) {
                    return;
                }
                topActivity = instance.getTopActivity();
                if (topActivity != null) {
                    curActivity = topActivity.getClass().getSimpleName();
                }
            }
        }

        // For state changes, a non-playing state is reported only once the locked duration reaches
        // 5000, and END is never reported; start and resume calls skip both filters.
        long lockedDuration = keyguardStateTracker.getLockedDuration();
        //锁屏状态只上报成功播放或者播放中的周期数量
        if (reason == 2) {
            if (!isPlaying() && lockedDuration < 5000) {
                return;
            }
            //播放完成的不进行统计
            if (TextUtils.equals(Constants.PlayerState.END.name(),state)) {
                return;
            }
        }
        // expose joins process name, locked duration and top activity with commas, e.g. a locked
        // duration of 6200 with no known activity ends in ",6200,null".
        String expose = ProcessUtils.getProcessName(AppContextProvider.getContext()) + "," + lockedDuration + "," + curActivity;
        reportKeyguardLockedPlayingByFFPM(reason, state, expose);
    }

    /**
     * Builds mPlayer only when it is null, so the repeated calls from the control methods cost
     * little. It first asks the module's RealPlayerFactory for a player prepared ahead for
     * mVideoId and keeps it if it is not released; otherwise it creates and inits a new
     * united-type player. Either way the five listeners are attached, screen-on and
     * play-when-ready are applied, looping is turned off and the buffer range is set to
     * 5000..10000.
     */
    private void initAndCheckPlayer(){
        if (mPlayer == null) {
            AppLog.debugLegacy(TAG, "initAndCheckPlayer");
            PlayerParams playerParams = new PlayerParams();
            playerParams.setSupportUrlRedirect(false);
            playerParams.setUseCustomLoadControl(true);

            PlayContext playContext = PlayContext.getCtxByModule("com.vivo.mirafen");
            RealPlayerFactory factory = playContext.getRealPlayerFactory();
            mPlayer = factory.getPrepareAsyncRealPlayer(mVideoId);
            if (mPlayer != null && !mPlayer.isRelease()) {
                AppLog.info(TAG, "initPlayer: got a prerender player " + mPlayer);
            } else {
                mPlayer = RealPlayerFactory.create(PlayerType.UNITED_PLAYER, "com.vivo.mirafen");
                mPlayer.init();
                AppLog.info(TAG, "initPlayer: new a player " + mPlayer.toString());
            }

            mPlayer.setOnLifeCycleListener(mPlayerLifeCycleListener);
            mPlayer.setOnErrorListener(mOnPlayerErrorListener);
            mPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
            mPlayer.setOnVideoSizeChangedListener(mOnPlayerVideoSizeChangedListener);
            mPlayer.setReportEventListener(mReportEventListener);
            // Both setters act only when mPlayer is exactly a VivoVideoEngine with a non-null
            // inner player; for any other engine class they do nothing.
            setScreenOnWhilePlaying(isScreenOnWhilePlaying);
            setPlayWhenReady(true);
            mPlayer.setLooping(false);
            mPlayer.setBufferDurationRange(5000, 10000);
        }
    }

    /**
     * Ignores the percent argument and derives progress from the buffered position over the
     * duration, e.g. 3000 buffered of 12000 gives 25; the duration check avoids dividing by zero
     * or by a negative length.
     */
    private final OnPlayerBufferingUpdateListener onBufferingUpdateListener = new OnPlayerBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IRealPlayer iMediaPlayer, long percent) {
                if (mPlayer != null && mPlayer.getDuration() > 0) {
                    long percentage = (long) (mPlayer.getBufferedPosition() * 100f / mPlayer.getDuration());
                    submitBufferingUpdate(percentage, null);
                }
        }
    };

    private final com.vivo.playengine.engine.listener.OnPlayerErrorListener mOnPlayerErrorListener = new com.vivo.playengine.engine.listener.OnPlayerErrorListener() {
        @Override
        public void onError(IRealPlayer iMediaPlayer, ErrorInfo errorInfo) {
            onStateChanged(Constants.PlayerState.ERROR);
            if (iMediaPlayer != null && errorInfo != null) {
                mIsFailed = true;
            }
            if (errorInfo == null) {
                return;
            }
            // A non-numeric main code leaves errCode at 0, which is still reported below.
            int errCode = 0;
            try {
                errCode = Integer.parseInt(errorInfo.main);
            } catch (Exception e) {
                AppLog.info(TAG, "on error and parse error code failed");
            }
            AppLog.error(TAG, "onError,errorCode:" + errCode + ",msg:" + errorInfo.errorMsg + ",other:" + errorInfo.toString());

            // error code 401001 is not reported
            if (errCode == 401001) {
                return;
            }
            // Ignore ErrorCode=302200 or ErrorCode=303300 when paused
            if ((errCode == 302200 || errCode == 303300) && !isPlaying()) {
                AppLog.debugLegacy(TAG, "ErrorCode=302200 after pause ignore, not affecting next play; state:" + getState());
                return;
            }
            {
                // The FFPM event carries the absolute error code, so negative engine codes are
                // reported as positive, with the network type as event name and the error message
                // and sub code as JSON.
                FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(73, 3, Math.abs(errCode), 1, mVideoId);
                event.setEventName(String.valueOf(NetworkManager.getInstance().getNetworkType()));
                HashMap<String, String> map = new HashMap<>();
                map.put("error", errorInfo.errorMsg);
                map.put("sub", String.valueOf(errorInfo.sub));
                event.setMessage(JsonWriter.toJson5(map));
                FFPMReporter.getInstance().reportEventInternal(event);
            }
            // The framework is notified with the signed code, after the FFPM report.
            submitErrorEvent(errCode, null);
        }
    };

    /**
     * Maps each engine lifecycle callback to a player state and routes it through onStateChanged;
     * onReleased maps to END.
     */
    private final OnPlayerLifeCycleListener mPlayerLifeCycleListener = new OnPlayerLifeCycleListener() {
        @Override
        public void onPreparing() {
            onStateChanged(Constants.PlayerState.PREPARING);
        }

        @Override
        public void onPrepared() {
            onStateChanged(Constants.PlayerState.PREPARED);
        }

        @Override
        public void onFirstFrame(FirstFrameInfo change) {
            onStateChanged(Constants.PlayerState.RENDER_STARTED);
        }

        @Override
        public void onStarted() {
            onStateChanged(Constants.PlayerState.STARTED);
        }

        @Override
        public void onPaused() {
            onStateChanged(Constants.PlayerState.PAUSED);
        }

        @Override
        public void onStopped() {
            onStateChanged(Constants.PlayerState.STOPPED);
        }

        @Override
        public void onCompleted() {
            onStateChanged(Constants.PlayerState.PLAYBACK_COMPLETED);
        }

        @Override
        public void onReleased() {
            AppLog.debugLegacy(TAG, "onReleased");
            onStateChanged(Constants.PlayerState.END);
        }

        @Override
        public void onIdle() {
            onStateChanged(Constants.PlayerState.IDLE);
        }
    };

    /**
     * Each state first passes through the locked-screen check with reason 2, then updates the
     * framework status and submits the matching player event. STARTED and RENDER_STARTED both
     * record first-frame time for mVideoId. STOPPED has no branch here, so an engine stop changes
     * no status; the stop method sets its own status instead. PREPARING and BUFFERING_END carry a
     * zero long_data in a pooled bundle.
     */
    private void onStateChanged(Constants.PlayerState state) {
        AppLog.debugLegacy(TAG, "onStateChanged:" + state.name());
        checkKeyguardLocked(2, state.name());

        if (state == Constants.PlayerState.STARTED) {
            VideoPerfTracing.INSTANCE.buildFirstFrameTime(mVideoId);
            updateStatus(3);
            submitPlayerEvent(-99015, null);

        } else if (state == Constants.PlayerState.GOP_STARTED) {
            // nothing to do
        } else if (state == Constants.PlayerState.PAUSED) {
            updateStatus(4);
            submitPlayerEvent(-99005, null);
        } else if (state == Constants.PlayerState.PREPARED) {
            updateStatus(2);
            submitPlayerEvent(-99018, null);
        } else if (state == Constants.PlayerState.PREPARING) {
            Bundle bundle = BundlePool.obtain();
            bundle.putLong("long_data", 0L);
            submitPlayerEvent(-99010, bundle);
        } else if (state == Constants.PlayerState.BUFFERING_END) {
            Bundle bundle = BundlePool.obtain();
            bundle.putLong("long_data", 0L);
            submitPlayerEvent(-99011, bundle);
        } else if (state == Constants.PlayerState.END) {
            updateStatus(-2);
        } else if (state == Constants.PlayerState.ERROR) {
            updateStatus(-1);
        } else if (state == Constants.PlayerState.IDLE) {
            updateStatus(0);
        } else if (state == Constants.PlayerState.INITIALIZED) {
            updateStatus(1);
        } else if (state == Constants.PlayerState.RENDER_STARTED) {
            VideoPerfTracing.INSTANCE.buildFirstFrameTime(mVideoId);
        } else if (state == Constants.PlayerState.PLAYBACK_COMPLETED) {
            updateStatus(6);
            submitPlayerEvent(-99016, null);
        }
    }

    /**
     * Forwards width and height as int_arg1 and int_arg2; int_arg3 and int_arg4 are always sent as
     * zero.
     */
    private final OnPlayerVideoSizeChangedListener mOnPlayerVideoSizeChangedListener = new OnPlayerVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IRealPlayer iMediaPlayer, int i, int i1) {
            AppLog.debugLegacy(TAG, "onVideoSizeChanged,width:" + i + ",height:" + i1);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", i);
            bundle.putInt("int_arg2", i1);
            bundle.putLong("int_arg3", 0L);
            bundle.putInt("int_arg4", 0);
            submitPlayerEvent(-99017, bundle);
        }
    };

    private final ReportEventListener mReportEventListener = new ReportEventListener() {
        @Override
        public void onReport(ReportEvent reportEvent) {
            if (reportEvent == null) {
                return;
            }
            int id = reportEvent.getEventId();
            if (id == 7) {
                VivoEngineReportBean bean = (VivoEngineReportBean) reportEvent.getExtra();
                bean.pkgName = AppContextProvider.getContext().getPackageName();
                // Consuming mIsFailed here ties the failure set by onError to the next handled
                // report only.
                if (mIsFailed) {
                    bean.isFailed = 1;
                    mIsFailed = false;
                }
                String json = "";
                try {
                    json = new Gson().toJson(bean);
                } catch (Exception e){
                    AppLog.error(TAG, "ReportEventListener to json error");
                }
                if (!TextUtils.isEmpty(json)) {
                    Map<String, String> map = JsonUtil.parseJsonToMap(json);
                    VivoDataReporter.getInstance().reportEvent(1, "35|10036", map);
                }
            }
        }
    };

    /**
     * Logs at error level and sends an FFPM event keyed by reason, with the state as its label.
     * For reason 1, the start and resume path, a stack trace of the current call is attached as
     * the message, so the call path into playback is visible.
     */
    private void reportKeyguardLockedPlayingByFFPM(int reason, String state, String expose) {
        AppLog.error(TAG, "reportKeyguardLockedPlaying reason:" + reason + ", state:" + state + ", expose:" + expose);
        FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(75, 3, reason, 1, state);
        event.setEventName(expose);
        if (reason == 1) {
            event.setMessage(VLog.getStackTraceString(new Throwable()));
        }
        FFPMReporter.getInstance().reportEventInternal(event);
    }

    /**
     * Passes the flag to the inner player only for an exact VivoVideoEngine; start uses this to
     * honour a one-shot playWhenReady from the data source.
     */
    private void setPlayWhenReady(boolean b) {
        if (mPlayer != null && mPlayer.getClass() == VivoVideoEngine.class) {
            if (((VivoVideoEngine) mPlayer).getPlayer() == null) {
                return;
            }
            ((VivoVideoEngine) mPlayer).getPlayer().setPlayWhenReady(b);
        }
    }

    /**
     * Called by start after startPlay. A seek that throws leaves mStartPos in place, so the next
     * start tries it again.
     */
    private void syncStartPosition() {
        if (mStartPos > 0) {
            try {
                mPlayer.seekTo(mStartPos);
                mStartPos = 0;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mPlayer == null){
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (mPlayer == null){
            return 0;
        }
        // Non-positive engine durations are reported as 0; positive values are narrowed to int.
        long duration = mPlayer.getDuration();
        if (duration > 0){
            return (int) duration;
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoHeight() {
        initAndCheckPlayer();
        // Only an exact VivoVideoEngine exposes its inner player's size; subclasses, other engines
        // and a missing inner player all give 0.
        if (mPlayer.getClass() == VivoVideoEngine.class) {
            if (((VivoVideoEngine) mPlayer).getPlayer() == null) {
                return 0;
            }
            return ((VivoVideoEngine) mPlayer).getPlayer().getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        initAndCheckPlayer();
        if (mPlayer.getClass() == VivoVideoEngine.class) {
            if (((VivoVideoEngine) mPlayer).getPlayer() == null) {
                return 0;
            }
            return ((VivoVideoEngine) mPlayer).getPlayer().getVideoWidth();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        // True if this class started playback or the framework state equals 3; a null player is
        // never playing.
        return mIsPlaying || getState() == 3;
    }

    @Override
    public void pause() {
        AppLog.debugLegacy(TAG, "pause");
        initAndCheckPlayer();
        // The same event code is also submitted when the engine reports PAUSED through
        // onStateChanged.
        mPlayer.pause();
        mIsPlaying = false;
        submitPlayerEvent(-99005, null);
    }

    @Override
    public void prepareVideoData(DataSource dataSource) {
        AppLog.debugLegacy(TAG, "prepareVideoData");
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable("serializable_data", dataSource);
        submitPlayerEvent(-99000, bundle);
        if (TextUtils.isEmpty(mVideoUrl)) {
            mVideoUrl = dataSource.getData();
        }
        mDataSource = dataSource;
    }

    @Override
    public void reset() {
        AppLog.debugLegacy(TAG, "reset");
        initAndCheckPlayer();
        // Status 0 is set right away rather than waiting for the engine's idle callback.
        mPlayer.reset();
        mIsPlaying = false;
        updateStatus(0);
        submitPlayerEvent(-99008, null);
    }

    @Override
    public void resume() {
        // Restarts the engine without startPlay, then runs the locked-screen check with reason 1
        // labelled "resume".
        AppLog.debugLegacy(TAG, "resume");
        initAndCheckPlayer();
        mPlayer.start();
        mIsPlaying = true;
        submitPlayerEvent(-99006, null);
        checkKeyguardLocked(1, "resume");
    }

    @Override
    public void seekTo(int timeMs) {
        AppLog.debugLegacy(TAG, "seekTo," + timeMs);
        // Positive targets move back one millisecond, e.g. 5000 becomes 4999; 0 and negative
        // values pass unchanged, and the event carries the adjusted value.
        if (timeMs > 0) {  // step back by one millisecond
            timeMs--;
        }
        initAndCheckPlayer();
        mPlayer.seekTo(timeMs);
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", timeMs);
        submitPlayerEvent(-99013, bundle);
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        // Stores the url, the tag as video id, and the source itself; start reads all three later.
        AppLog.debugLegacy(TAG, "setDataSource:" + dataSource.getData());
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable("serializable_data", dataSource);
        submitPlayerEvent(-99001, bundle);
        mVideoUrl = dataSource.getData();
        mVideoId = dataSource.getTag();
        mDataSource = dataSource;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {

    }

    @Override
    public void setPlayerView(IRender surfaceRenderView) {
        // Keeps the render view only if it also provides a play view; start hands it to the engine
        // on every call.
        if (surfaceRenderView instanceof IPlayViewProvider){
            mPlayViewProvider = (IPlayViewProvider) surfaceRenderView;
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mPlayer != null && mPlayer.getClass() == VivoVideoEngine.class) {
            if (((VivoVideoEngine) mPlayer).getPlayer() == null) {
                return;
            }
            UnitedPlayer player = ((VivoVideoEngine) mPlayer).getPlayer();
            isScreenOnWhilePlaying = screenOn;
            player.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The base class keeps the speed, so start can read it back through getSpeed and apply it
        // to the engine again.
        super.setSpeed(speed);
        initAndCheckPlayer();
        mPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        AppLog.debugLegacy(TAG, "setSurface");
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        initAndCheckPlayer();
        mPlayer.setVolume(leftVolume);
    }

    @Override
    public void start() {
        // Without a url, start reports error -88019 to the framework and never touches the engine.
        if (TextUtils.isEmpty(mVideoUrl)) {
            AppLog.error(TAG, " start video error");
            submitErrorEvent(-88019, null);
            return;
        }
        // The cached size is only logged.
        float cachedSize = PlayContext.getVideoProxyManagerByModule("com.vivo.mirafen")
                .getVideoCacheSize(mVideoUrl);
        AppLog.debugLegacy(TAG, "start play cachedSize:" + cachedSize + ", videoUrl:" +mVideoUrl + " ,videoId:" + mVideoId);
        initAndCheckPlayer();
        mPlayer.setPlayerView(mPlayViewProvider);

        // Volume info built earlier gets the current url copied in, because updateVolume captured
        // whatever url was set at that time.
        if (mVolumePlayInfo != null && TextUtils.equals(mVideoId, mVolumePlayInfo.playVideoUniqId())) {
            mVolumePlayInfo.mVideoUrl = mVideoUrl;
            mPlayer.startPlay(mVolumePlayInfo);
        } else {
            mPlayer.startPlay(new VideoPlayInfo(mVideoUrl, mVideoId));
        }

        // playWhenReady is one-shot: the source's value is used once and reset to true, so later
        // starts play as soon as ready.
        boolean playWhenReady = true;
        if (mDataSource != null) {
            playWhenReady = mDataSource.playWhenReady;
            mDataSource.playWhenReady = true;
        }
        setPlayWhenReady(playWhenReady);
        mIsPlaying = true;

        // The pending offset is applied only after startPlay, so the seek targets the media just
        // started.
        syncStartPosition();

        submitPlayerEvent(-99004, null);
        // Applies the speed kept by the base class to the engine on every start.
        setSpeed(getSpeed());

        checkKeyguardLocked(1, "start");
    }

    @Override
    public void stop() {
        AppLog.debugLegacy(TAG, "stop");
        initAndCheckPlayer();
        mPlayer.stop();
        mIsPlaying = false;
        updateStatus(5);
        submitPlayerEvent(-99007, null);
    }

    @Override
    public String toString() {
        return "videoId:" + mVideoId + " ,videoUrl:" + mVideoUrl;
    }

    @Override
    public void updateVolume(String meanVolumePara, String maxVolumePara, String videoIdPara) {
        AppLog.debugLegacy(TAG, "updateVolume meanVol:" + meanVolumePara + ",maxVol:" + maxVolumePara);
        mVolumePlayInfo = new VideoPlayInfo(mVideoUrl, videoIdPara);
        mVolumePlayInfo.maxVolume = maxVolumePara;
        mVolumePlayInfo.meanVolume = meanVolumePara;
    }

    @Override
    public void start(int startPos) {
        AppLog.debugLegacy(TAG, "start from pos:" + startPos);
        initAndCheckPlayer();
        mStartPos = startPos;
        start();
    }

    @Override
    public void destroy() {
        super.destroy();
        AppLog.debugLegacy(TAG, "destroy");
        initAndCheckPlayer();
        mStartPos = 0;
        mPlayer.release();
        mIsPlaying = false;
        submitPlayerEvent(-99009, null);
        VideoBufferLevelManager.INSTANCE.setBufferLevelState(null);
    }

    /**
     * Play model handed to the engine: the video id serves as cache key, unique id and uuid, and
     * the url as address.
     */
    private static final class VideoPlayInfo implements IPlayModel{

        private String mVideoUrl;
        private String mVideoId;
        public String meanVolume;
        public String maxVolume;

        VideoPlayInfo(String videoUrl, String videoId){
            this.mVideoUrl = videoUrl;
            this.mVideoId = videoId;
        }

        @Override
        public String address() {
            return mVideoUrl;
        }

        @Override
        public String browserReqString() {
            return null;
        }

        @Override
        public String cacheKey() {
            return mVideoId;
        }

        @Override
        public boolean canCache() {
            if (TextUtils.isEmpty(cacheKey())) {
                return false;
            }
            // 如果URL不是HTTP开头，不需要代理
            String addr = address();
            if (!TextUtils.isEmpty(addr) && !addr.startsWith("http")) {
                AppLog.info(TAG, "url not starts with http, do not cache: " + addr);
                return false;
            }
            if (!TextUtils.isEmpty(addr) && addr.contains("m3u8")) {
                AppLog.info(TAG, "video type is m3u8" + addr);
                return false;
            }
            return true;
        }

        @Override
        public PlayContext ctx() {
            return PlayContext.getCtxByModule("com.vivo.mirafen");
        }

        @Override
        public int getCurrentPosition() {
            return 0;
        }

        @Override
        public int getImagePosition() {
            return 0;
        }

        @Override
        public String getShareUrl() {
            return null;
        }

        @Override
        public String maxVolume() {
            return maxVolume;
        }

        @Override
        public String meanVolume() {
            return meanVolume;
        }

        @Override
        public String playVideoUniqId() {
            return mVideoId;
        }

        @Override
        public void setUseProxy(boolean useProxy) {

        }

        @Override
        public boolean useMultiBitrate() {
            return false;
        }

        @Override
        public String uuid() {
            return mVideoId;
        }
    }
}
