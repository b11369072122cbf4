/*
 * Shared base for player engines: it owns the media description, the settings, the play reporter,
 * the traffic statistics and the event dispatcher, and it turns engine callbacks into listener
 * events through the dispatcher. Playback begins with openPlay. It records the params with the
 * reporter and the traffic statistics, can resolve a URL redirect first, then calls startPlayback.
 * startPlayback applies the params to the info and settings, clears the dispatcher flags and the
 * pause flag, runs the onStart hook, and hands a file descriptor or URL to the subclass through
 * setFdSource or setUrlSource. Traffic statistics start with playback or the STARTED state, stop
 * on PAUSED, and are reset on completion, release and errors.
 */
package com.vivo.playersdk.player.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.mediabase.proxy.ProxyInfoManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.UrlRedirectUtil;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.extra.TrafficStatics;
import com.vivo.playersdk.player.impl.ExoPlayerImpl;
import com.vivo.playersdk.report.MediaLoadingInfo;
import com.vivo.playersdk.reporting.PlayReporter;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePlayerImpl implements IMediaPlayer {
    /**
     * Returned by pendingPause and cleared at every startPlayback; subclasses set it.
     */
    protected boolean pausePending = false;
    private Constants.PlayerType playerType;
    protected MediaBaseSetting mediaSetting;
    protected MediaBaseInfo mediaBaseInfo;
    protected PlayReporter reporter;
    protected TrafficStatics trafficStatics;
    protected PlayerEventDispatcher eventDispatcher;
    /**
     * Fallback for appId() until openPlay stores playerParams.
     */
    private String defaultAppId;
    /**
     * One handler is shared by the traffic statistics, the event dispatcher and runOnWorker, so
     * their work is posted to the same thread.
     */
    protected Handler handler;
    protected boolean preload = false;
    /**
     * Null until openPlay runs; from then on appId() reads the app id from here instead of
     * defaultAppId.
     */
    protected PlayerParams playerParams;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * TrafficStatics is built. It reads eventDispatcher only when a speed update arrives.
     */
    TrafficStatics.TrafficStaticsListener trafficListener = new TrafficStatics.TrafficStaticsListener() {
        @Override
        public void onBufferingSpeedUpdate(long buffingSpeed) {
            eventDispatcher.dispatchBufferingSpeedUpdate(buffingSpeed);
        }
    };

    /**
     * A null handler is replaced by one on the context's main looper before anything else is
     * built, so every collaborator gets the same non-null handler. The reporter is created before
     * the dispatcher because the dispatcher takes it.
     */
    public BasePlayerImpl(Context context, Constants.PlayerType type, String appId, Handler handler) {
        this.playerType = type;
        this.defaultAppId = appId;
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        this.handler = handler;
        trafficStatics = new TrafficStatics(context, this.handler, trafficListener);
        mediaBaseInfo = new MediaBaseInfo();
        mediaSetting = new MediaBaseSetting();
        reporter = new PlayReporter(appId);
        eventDispatcher = new PlayerEventDispatcher(this, reporter, this.handler);
    }

    @Override
    public void setProxy(Map<String, String> hosts) {
        ProxyInfoManager.getInstance().setProxy(hosts);
    }

    @Override
    public String appId() {
        return playerParams != null ? playerParams.appId() : defaultAppId;
    }

    @Override
    public int getPreloadMode() {
        // Fixed at 2 here, the same value MediaBaseSetting starts preloadMode with; the setter
        // below stores nothing.
        return 2;
    }

    /**
     * From here on, most methods are no-ops or return fixed defaults (0, -1, null, true or false)
     * that subclasses may override.
     */
    @Override
    public void setIsPreload(boolean preload) {
    }

    @Override
    public void setPreloadMode(int preloadMode) {
    }

    @Override
    public void setFindExistingDecoder(boolean findExistingDecoder) {
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean retry) {
    }

    @Override
    public void setSuperResolutionEnable(boolean enable) {
    }

    @Override
    public void setSuspendBuffering(boolean isBuffering) {
    }

    @Override
    public boolean getSuspendBuffering() {
        return false;
    }

    @Override
    public void setStopWorkWhenPause(boolean stopWorkWhenPause) {
    }

    @Override
    public void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
    }

    @Override
    public void setBufferDurationRange(int minBufferSec, int maxBufferSec) {
    }

    @Override
    public void setBufferForPlaybackProportion(float bufferForPlayback, float bufferForPlaybackAfterRebuffer) {
    }

    @Override
    public void setBufferLevel(int bufferLeve, int bufferSEC) {
    }

    @Override
    public int getMediaTrackCount(int trackType) {
        return 0;
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType) {
        return null;
    }

    @Override
    public int getSelectedMediaTrack(int trackType) {
        // -1 is also the value MediaBaseSetting starts selectedMediaTrack with.
        return -1;
    }

    @Override
    public boolean isAllowContinueBuffering() {
        return true;
    }

    @Override
    public void setAllowContinueBuffering(boolean allow) {
    }

    @Override
    public void setCompensationFrameLevel(int tolerance) {
    }

    @Override
    public void selectMediaTrack(int trackType, int trackIndex) {
    }

    @Override
    public float getVideoFrameRate() {
        return -1;
    }

    @Override
    public long getBufferedDuration() {
        return 0;
    }

    @Override
    public void addReportParams(Map<String, String> params) {
        reporter.addReportParams(params);
    }

    @Override
    public void addLocalProxyListener(ILocalProxyListener listener) {
        eventDispatcher.setLocalProxyListener(listener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        eventDispatcher.setBufferChangedListener(listener);
    }

    public void dispatchPlayerState(Constants.PlayerState playerState) {
        eventDispatcher.setPlayerState(playerState);
    }

    @Override
    public void replacePlayerParams(PlayerParams params) {
    }

    @Override
    public void setOnMediaInfoReportListener(OnMediaInfoReportListener listener) {
    }

    @Override
    public void setOnProxyCacheListener(OnProxyCacheListener listener) {
    }

    /**
     * Despite its general name, this forwards only to the dispatcher's video-size-changed path.
     */
    public void dispatchEvent(int what, int extra) {
        eventDispatcher.dispatchVideoSizeChanged(what, extra);
    }

    @Override
    public void addPlayListener(IPlayerListener listener) {
        eventDispatcher.setPlayerListener(listener);
    }

    @Override
    public void addPlayListener(IPlayerListener listener, String listenerTag) {
        // Registers through the dispatcher's deferred path under a tag, unlike the one-argument
        // overload.
        eventDispatcher.setPlayerListenerDeferred(listener, listenerTag);
    }

    @Override
    public void removePlayListener(IPlayerListener listener) {
        eventDispatcher.removePlayerListener(listener);
    }

    @Override
    public void addPlayerViewListener(IPlayerViewListener listener) {
        eventDispatcher.addViewListener(listener);
    }

    @Override
    public void removePlayerViewListener(IPlayerViewListener listener) {
        eventDispatcher.removeViewListener(listener);
    }

    @Override
    public void clearPlayerViewListener() {
        eventDispatcher.clearViewListeners();
    }

    /**
     * Guards against a null reporter; startReporting, stopReporting and resumeReporting are final,
     * so subclasses cannot change this pairing.
     */
    public final void startReporting() {
        if (reporter != null) {
            reporter.start();
        }
    }

    public final void stopReporting() {
        if (reporter != null) {
            reporter.stop();
        }
    }

    /**
     * Reporting goes on again after stopReporting (the end of buffering).
     */
    public final void resumeReporting() {
        startReporting();
    }

    /**
     * A seek has finished: the player is no longer suspended and the seek completion is told.
     */
    public void resume() {
        // The dispatcher's seeking flag is cleared before the seek completion is dispatched.
        setSuspended(false);
        notifySeekComplete();
    }

    public void dispatchCommand(Constants.PlayCMD cmd) {
        eventDispatcher.dispatchCmd(cmd);
    }

    public void setStartPosition(long startPosition) {
        mediaSetting.setStartPosition(startPosition);
    }

    /**
     * The old scale is read before setVolume recomputes it, so the hook gets both values. For
     * example, mean -20 and base -14 give a scale of 10^(6/20), about 1.995, and
     * onVolumeChanged(1.0, 1.995) when the scale was 1.0.
     */
    @Override
    public void updateVolume(float meanVolume, float baseVolume) {
        if (mediaSetting != null) {
            float oldVolume = mediaSetting.getVolumeScale();
            mediaSetting.setVolume(meanVolume, baseVolume);
            onVolumeChanged(oldVolume, mediaSetting.getVolumeScale());

        }
    }

    /**
     * Hook with an empty body; subclasses override it to apply the new volume scale to their
     * output.
     */
    protected void onVolumeChanged(float oldVolume, float newVolume) {
    }

    @Override
    public String getPlayingVideoTitle() {
        return mediaBaseInfo.getTitle();
    }

    @Override
    public String getSharedThirdPartyUrl() {
        return null;
    }

    @Override
    public String getProxyUrl() {
        return null;
    }

    @Override
    public String getMediaFormat(int sourceType, int field) {
        return null;
    }

    @Override
    public String getAudioFormat() {
        return "unknown";
    }

    /**
     * Forwards to the dispatcher's error notification rather than to a general message path.
     */
    public void dispatchMessage(int what, String m, Map<String, Object> bundle) {
        eventDispatcher.notifyError(what, m, bundle);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
    }

    @Override
    public void setExtractorDataSource(Context context, Uri uri) {
    }

    @Override
    public void setOnExtendInfoListener(OnExtendInfoListener listener) {
        eventDispatcher.setExtendInfoListener(listener);
    }

    @Override
    public void setOnNetworkEventListener(OnNetworkEventListener listener) {
        eventDispatcher.setNetworkEventListener(listener);
    }

    /**
     * Forwards a size change with a float detail, such as a ratio, to the dispatcher's detailed
     * video-size path.
     */
    public void dispatchFloatEvent(int what, int a, int b, float f) {
        eventDispatcher.dispatchVideoSizeChangedDetail(what, a, b, f);
    }

    @Override
    public void resetBeforeInit() {
    }

    @Override
    public long getCachedPosition() {
        return 0;
    }

    @Override
    public void clearCachedPosition() {
    }

    @Override
    public void initPlayer() {
    }

    @Override
    public boolean pendingPause() {
        return pausePending;
    }

    @Override
    public void seekTo(long msec, int mode) {
    }

    public void onStart() {
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return eventDispatcher.getPlayerState();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        eventDispatcher.setPreparedListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        eventDispatcher.setErrorListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        eventDispatcher.setSeekCompleteListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        eventDispatcher.setInfoListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        eventDispatcher.setBufferingUpdateListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        eventDispatcher.setVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        eventDispatcher.setCompletionListener(listener);
    }

    /**
     * Listeners are told first, then traffic sampling starts on STARTED and stops on PAUSED. Any
     * other state leaves the sampling as it is.
     */
    public void dispatchState(Constants.PlayerState state) {
        eventDispatcher.dispatchStateChanged(state);
        if (state == Constants.PlayerState.STARTED) {
            trafficStatics.startTrafficStatics();
        } else if (state == Constants.PlayerState.PAUSED) {
            trafficStatics.stopTrafficStatics();
        }
    }

    /**
     * Suspension here is the dispatcher's seeking flag; resume() clears it again.
     */
    public void setSuspended(boolean flag) {
        eventDispatcher.setSeeking(flag);
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        // Null-checked; the other media-info getters call mediaBaseInfo directly, and the
        // constructor always assigns it.
        if (mediaBaseInfo == null) {
            return null;
        }
        return mediaBaseInfo.getVideoSizeInfo();
    }

    @Override
    public int getVideoWidth() {
        return mediaBaseInfo.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaBaseInfo.getVideoHeight();
    }

    @Override
    public long getBitrate() {
        return mediaBaseInfo.getBitrate();
    }

    @Override
    public int getCurrentBufferedPercent() {
        return 0;
    }

    @Override
    public String getMediaInfo() {
        return mediaBaseInfo.getMediaInfo();
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        // Returns null when there is no reporter instead of throwing.
        return reporter != null ? reporter.getLoadingInfo() : null;
    }

    @Override
    public Map<String, String> getMediaFirstFrameInfo() {
        return reporter != null ? reporter.getFirstFrameInfo() : null;
    }

    @Override
    public long getRecentBufferingSpeed() {
        return trafficStatics.getBufferingSpeed();
    }

    public void resetTraffic() {
        trafficStatics.resetTrafficStaticing();
    }

    public void resetListeners() {
        eventDispatcher.resetListeners();
    }

    public void dispatchMapEvent(int what, Map<String, String> params) {
        eventDispatcher.dispatchNetworkEvent(what, params);
    }

    public final boolean dispatchInfo(int what, int extra, Map<String, String> bundle) {
        return eventDispatcher.dispatchInfo(what, extra, bundle);
    }

    /**
     * params must not be null, since isSupportUrlRedirect is called on it. The reporter and
     * traffic statistics see the params before playback starts, and playerParams is stored at
     * once, so appId() switches to the params' app id even while a redirect is still pending.
     */
    @Override
    public void openPlay(final PlayerParams params) {
        reporter.onOpen(params, playerType, preload);
        trafficStatics.applyParams(params);
        playerParams = params;
        if (params.isSupportUrlRedirect()) {
            UrlRedirectUtil urlRedirectUtil = new UrlRedirectUtil(new UrlRedirectUtil.UrlRedirectListener() {
                @Override
                public void onUrlRedirected(String url) {
                    // A non-empty redirected URL replaces the play URL in params, then playback
                    // and traffic sampling start exactly as in the branch without a redirect.
                    if (!TextUtils.isEmpty(url)) {
                        params.setPlayUrl(url);
                        startPlayback(params);
                        trafficStatics.startTrafficStatics();
                    } else {
                        // An empty result is reported twice, through notifyError and through
                        // dispatchEventWithParams, which also resets traffic. An ExoPlayerImpl
                        // instance uses code 202500 with extra 200000; any other engine uses
                        // 100003 for both.
                        if (BasePlayerImpl.this instanceof ExoPlayerImpl) {
                            eventDispatcher.notifyError(202500, "UrlRedirect Fail", null);
                            dispatchEventWithParams(200000, 202500, null);
                        } else {
                            eventDispatcher.notifyError(100003, "UrlRedirect Fail", null);
                            dispatchEventWithParams(100003, 100003, null);
                        }
                    }
                }
            });
            // The redirect starts from the original play URL; startPlayback runs only from the
            // listener above.
            urlRedirectUtil.redirect(params.getPlayUrl());
        } else {
            startPlayback(params);
            trafficStatics.startTrafficStatics();
        }
    }

    /**
     * Null params return before any state changes.
     */
    protected void startPlayback(final PlayerParams params) {
        if (params == null) {
            return;
        }
        LogEx.i("BasePlayerImpl", "PlayerState ---> onPlayerStart this = " + this);
        // The info and settings take the params before the dispatcher flags are reset and before
        // onStart, so the onStart hook sees the new settings. The playback URL is the proxy URL
        // when proxy caching applies (see MediaBaseInfo.applyParams).
        mediaBaseInfo.applyParams(params);
        mediaSetting.applyParams(params);
        eventDispatcher.resetFlags();
        pausePending = false;
        onStart();
        // With neither a URL nor a file descriptor, the method returns after onStart and no source
        // is set.
        if (TextUtils.isEmpty(mediaBaseInfo.getPlaybackUrl()) && params.getFileDescriptor() == null) {
            return;
        }
        // A file descriptor wins over the URL when both are present.
        if (params.getFileDescriptor() != null) {
            setFdSource(params.getFileDescriptor());
        } else {
            setUrlSource(mediaBaseInfo.getPlaybackUrl());
        }
    }

    public final void notifyCompletion() {
        eventDispatcher.dispatchCompletion();
        // Traffic counters are reset after the completion has been dispatched.
        trafficStatics.resetTrafficStaticing();
    }

    public final void notifyPrepared() {
        eventDispatcher.dispatchPrepared();
    }

    public final void notifySeekComplete() {
        eventDispatcher.dispatchSeekComplete();
    }

    public void notifyReleased() {
        eventDispatcher.dispatchReleased();
        trafficStatics.resetTrafficStaticing();
    }

    @Override
    public String getContainerFormat() {
        return mediaBaseInfo.getContainerFormat();
    }

    /**
     * Uses the dispatcher's notifyBufferingUpdate, a separate entry point from dispatchValue's
     * dispatchBufferingUpdate.
     */
    public final void dispatchSingle(int values) {
        eventDispatcher.notifyBufferingUpdate(values);
    }

    protected void dispatchValue(int value) {
        eventDispatcher.dispatchBufferingUpdate(value);
    }

    public final void dispatchPair(int w, int h) {
        eventDispatcher.dispatchVideoSize(w, h);
    }

    /**
     * Traffic counters are reset before the error is dispatched. The arguments reach dispatchError
     * in the same order (extra, then code), and its result is returned.
     */
    public final boolean dispatchEventWithParams(int errorExtra, int errorCode, Map<String, Object> data) {
        trafficStatics.resetTrafficStaticing();
        return eventDispatcher.dispatchError(errorExtra, errorCode, data);
    }

    protected final boolean dispatchObject(int extra, int what, Object obj) {
        return eventDispatcher.dispatchExtendInfo(extra, what, obj);
    }

    @Override
    public void setPlayerParams(PlayerParams params) {

    }

    protected final boolean dispatchBufferLevel(Constants.BufferLevelState level) {
        return eventDispatcher.dispatchBufferLevelChanged(level);
    }

    /**
     * Called only from startPlayback when the params carry a file descriptor.
     */
    protected abstract void setFdSource(FileDescriptor fd);

    /**
     * Called from startPlayback with the playback URL, which may be the proxy URL.
     */
    protected abstract void setUrlSource(String src);

    /**
     * Runs the task through WorkerThreadHandler with this player's shared handler.
     */
    protected void runOnWorker(Runnable runnable) {
        WorkerThreadHandler.runOnThread(runnable, handler);
    }
}
