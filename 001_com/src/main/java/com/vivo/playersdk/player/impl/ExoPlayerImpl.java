/*
 * Adapts an ExoPlayer instance to the BasePlayerImpl player interface. The constructor builds the
 * track selector, an optional custom load control, a bandwidth meter and the player, then attaches
 * an ExoPlayerListener that receives player events. A source flows from setDataSource or
 * setUrlSource through prepareMediaSource, which builds a DASH or item-based MediaSource, and on
 * to prepareAsync, which hands it to the player and starts preparation. Most control calls forward
 * to the player and then report a PlayCMD through dispatchCommand. The preparing, preload and
 * pausePending flags decide whether a pause or start reaches the player at once, and a wake lock
 * with the surface holder's keep-screen-on flag follow the playing state.
 */
package com.vivo.playersdk.player.impl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Keep;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.vivo.playengine.engine.effect.VideoSurfaceHookListener;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.custom.CustomBandwidthMeter;
import com.vivo.playersdk.player.custom.CustomLoadControl;
import com.vivo.playersdk.player.custom.CustomTrackSelection;
import com.vivo.playersdk.player.custom.CustomTrackSelector;
import com.vivo.playersdk.player.factory.PlayerFactory;
import com.vivo.playersdk.player.listener.ExoPlayerListener;
import com.vivo.playersdk.player.listener.ExportTransferListener;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.cache.DownloadCacheCenter;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

/**
 * Exoplayer
 */
public class ExoPlayerImpl extends BasePlayerImpl {

    private static final String TAG = "ExoPlayerImpl";
    /**
     * The wrapped player, built once in the constructor; every forwarding method below
     * dereferences it without a null check.
     */
    @Keep
    private ExoPlayer mExoPlayer;

    /**
     * Receives player events; it is added in the constructor and again by initPlayer, and
     * resetBeforeInit removes it.
     */
    private ExoPlayerListener playerListener;
    private MediaSource mediaSource;
    private MediaItem mediaItem;
    private MediaSource.Factory mediaSourceFactory;
    /**
     * Only created when the params ask for a custom load control; every method that uses it checks
     * for null and does nothing without it.
     */
    private CustomLoadControl loadControl;
    private CustomBandwidthMeter bandwidthMeter;
    private ValueAnimator speedAnimator;
    private Context appContext;
    private SurfaceHolder surfaceHolder;
    private boolean stayAwake;
    private boolean screenOnWhilePlaying;
    private PowerManager.WakeLock wakeLock = null;
    private TrackSelector trackSelector;
    /**
     * Set by initPlayer; prepareAsync uses it to call initPlayer lazily the first time.
     */
    private boolean initialized;
    /**
     * True from setUrlSource until reset or release; while it is set, pause only changes
     * playWhenReady on the player and leaves the preload flag alone.
     */
    private boolean preparing = false;

    public ExoPlayerImpl(Context context, PlayerParams playerParams,
                         Constants.PlayerType playerType, Handler handler) {
        super(context, playerType, playerParams != null ? playerParams.appId() : "com.vivo.popcorn",
                handler);

        appContext = context.getApplicationContext();
        mediaSetting.setPlayerParams(playerParams);

        // Null params give every optional feature its off value, here no decoder fallback in the
        // renderers factory.
        boolean enableDecoderFallback = playerParams == null ? false : playerParams.isUseFfmpegSoftDecoder();
        RenderersFactory renderersFactory =
                PlayerFactory.createRenderersFactory(appContext, false, enableDecoderFallback);

        // Setting Up Track Selection
        if (playerParams != null && playerParams.isUseCustomTrackSelector()) {
            trackSelector = new CustomTrackSelector(appContext, playerParams.isFirstChunkLow(),
                    playerParams.getInitFormat(), playerParams.getMinDuration());
        } else {
            trackSelector = new DefaultTrackSelector(appContext);
        }

        // With no handler the player runs on the calling thread's looper, or the main looper if
        // that thread has none. Otherwise it uses the looper of the handler field set by the base
        // constructor.
        Looper looper = handler == null ? Util.getCurrentOrMainLooper() : this.handler.getLooper();

        // 使用builder初始化ExoPlayer
        ExoPlayer.Builder builder = new ExoPlayer.Builder(appContext)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(trackSelector)
                .setCheckSurfaceTexture(playerParams != null && playerParams.checkSurfaceTexture())
                .setLooper(looper)
                .setEnableThreadMaxPriority(playerParams != null && playerParams.isEnableThreadMaxPriority())
                .setRunInWorkThread(playerParams != null && playerParams.runInWorkThread());

        // 当useCustomLoadControl为true时，预加载模式才生效
        if (playerParams == null ? false : playerParams.isUseCustomLoadControl()) {
            // The load control must be registered on the builder before build(); applyPreloadMode
            // then sets its buffer range from the params' preload mode.
            loadControl = createLoadControl();
            builder.setLoadControl(loadControl);
            applyPreloadMode(playerParams.getPreloadMode());
        }

        if (null != playerParams) {
            mediaSetting.setClearSurfaceSwitch(playerParams.getClearSurfaceSwitch());
        }

        // Created after the load control so its bandwidth callback can feed it. The meter is not
        // passed to the builder; prepareMediaSource passes it to the media source factory.
        bandwidthMeter = createBandwidthMeter();
        mExoPlayer = builder.build();
        playerListener = new ExoPlayerListener(this, mediaBaseInfo, reporter);
        mExoPlayer.addListener(playerListener);
    }

    private CustomLoadControl createLoadControl() {
        CustomLoadControl loadControl = new CustomLoadControl();
        // Each buffer level change is posted to the worker for dispatch. It also sets the disk
        // cache's water flag for the entry whose disk id is made from the cache key. The flag is
        // true only for BUFFER_LEVEL_HIGH, and nothing is set when the key is empty.
        loadControl.setBufferChangedListener(level -> {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    LogEx.d(TAG, "levelState = " + level + " this = " + this);
                    dispatchBufferLevel(level);
                }
            });

            if (playerParams != null) {
                String cacheKey = playerParams.getCacheKey();
                if (!TextUtils.isEmpty(cacheKey)) {
                    DownloadCacheCenter.setWater(Utils.makeDiskId(cacheKey), Constants.BufferLevelState.BUFFER_LEVEL_HIGH == level);
                }
            }
        });
        return loadControl;
    }

    private void applyPlaybackParameters() {
        // The speed comes from mediaSetting, the second value is fixed at 1.0, and the third is
        // mediaSetting's volume. onSpeedAnimationUpdate fills the same slot with its animated
        // value.
        PlaybackParameters playerSpeedParams =
                new PlaybackParameters(mediaSetting.getSpeed(), 1.0f, mediaSetting.getVolume());
        mExoPlayer.setPlaybackParameters(playerSpeedParams);
    }

    @Override
    public void setDataSource(final String path) {
        setDataSourceInternal(path);
    }

    private void setDataSourceInternal(final String path) {
        prepareMediaSource(path, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSourceInternal(uri.toString());
    }

    @Override
    public void setDataSource(final Context context, final Uri uri,
                              final Map<String, String> headers) {
        prepareMediaSource(uri.toString(), headers);
    }

    @Override
    public void setFdSource(final FileDescriptor fdSource) {

    }

    @Override
    public void setUrlSource(final String path) {
        // preparing is set before anything else so that a pause arriving during preparation does
        // not clear the preload flag.
        preparing = true;
        playerListener.reportStateReset();
        // If preloading was requested and no pause is waiting, playWhenReady is turned on before
        // preparation so playback starts as soon as the player is ready.
        if (preload && !pausePending) {
            applyPlayWhenReady(true);
        }
        // Uses the headers already stored in mediaSetting, then prepares at once, so setUrlSource
        // needs no separate prepareAsync call.
        prepareMediaSource(path, mediaSetting.getHeaders());
        prepareAsync();
    }

    @Override
    public String getAudioFormat() {
        // Returns "unknown" when no audio format is known yet or when its MIME type is null or
        // empty.
        String fmt = "unknown";
        if (null == mExoPlayer.getAudioFormat()) {
            return fmt;
        } else {
            fmt = mExoPlayer.getAudioFormat().sampleMimeType;
            if (TextUtils.isEmpty(fmt)) {
                fmt = "unknown";
            }
            return fmt;
        }
    }

    @Override
    public int getAudioSessionId() {
        return mExoPlayer.getAudioSessionId();
    }

    @Override
    public long getBitrateEstimate() {
        // Returns -1 when there is no meter to ask.
        return null != bandwidthMeter ? bandwidthMeter.getBitrateEstimate() : -1;
    }

    @Override
    public long getBufferedPosition() {
        return mExoPlayer.getBufferedPosition();
    }

    @Override
    public Object getCurrentManifest() {
        return mExoPlayer.getCurrentManifest();
    }

    @Override
    public long getCurrentPosition() {
        return mExoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mExoPlayer.getDuration();
    }

    @Override
    public boolean getPlayWhenReady() {
        return mExoPlayer.getPlayWhenReady();
    }

    @Override
    public int getPreloadMode() {
        return mediaSetting.getPreloadMode();
    }

    @Override
    public boolean getSuspendBuffering() {
        return null != bandwidthMeter ? bandwidthMeter.getSuspendTransfer() : false;
    }

    @Override
    public CustomTrackSelection getTrackSelection() {
        // A selection exists only with the custom track selector; the default selector gives null.
        if (trackSelector instanceof CustomTrackSelector) {
            CustomTrackSelection.CustomFactory customFactory =
                    (CustomTrackSelection.CustomFactory) ((CustomTrackSelector) trackSelector).getTrackSelectionFactory();
            CustomTrackSelection trackSelection = customFactory.getTrackSelection();
            return trackSelection;
        }
        return null;
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return null;
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return null;
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo videoTrackInfo) {

    }

    @Override
    public void selectAutoVideoTrack() {

    }

    @Override
    public void clearAllVideoLimit() {

    }

    @Override
    public void limitVideoMaxBitrate(float maxVideoBitrate) {

    }

    @Override
    public void limitVideoMaxSize(int maxVideoWidth, int maxVideoHeight) {

    }

    @Override
    public String getVideoFormat() {
        // Returns "unknown" when no video format is known yet or when its MIME type is null or
        // empty.
        String fmt = "unknown";
        if (null == mExoPlayer.getVideoFormat()) {
            return fmt;
        } else {
            fmt = mExoPlayer.getVideoFormat().sampleMimeType;
            if (TextUtils.isEmpty(fmt)) {
                fmt = "unknown";
            }
            return fmt;
        }
    }

    @Override
    public float getVideoFrameRate() {
        // Returns -1 when no video format is known yet.
        if (null == mExoPlayer.getVideoFormat()) {
            return -1.0f;
        } else {
            float videoFps = mExoPlayer.getVideoFormat().frameRate;
            // Fall back to the parsed media info when the format has no frame rate
            if (videoFps <= 0 && null != mediaBaseInfo && !TextUtils.isEmpty(mediaBaseInfo.getMediaInfo())) {
                MediaInfo mediaInfo = MediaInfo.paresMediaInfo(mediaBaseInfo.getMediaInfo());
                return mediaInfo.getVideoFps();
            }
            return videoFps;
        }
    }

    @Override
    public void initPlayer() {
        LogEx.i(TAG, "initPlayer called  this = " + this);
        // Re-adds the listener that resetBeforeInit removes, so the two calls form a detach and
        // reattach pair around reuse.
        if (null != mExoPlayer) {
            initialized = true;
            mExoPlayer.addListener(playerListener);
        }
    }

    @Override
    public void resetBeforeInit() {
        LogEx.i(TAG, "resetBeforeInit called  this = " + this);
        if (null != mExoPlayer) {
            mExoPlayer.removeListener(playerListener);
            // Detaching the surface as well keeps the next user of this player from rendering onto
            // the old view.
            mExoPlayer.setVideoSurface(null);
        }
    }

    @Override
    public boolean isAllowContinueBuffering() {
        // Without a custom load control buffering is never limited, so this reports true.
        if (null == loadControl) {
            return true;
        }
        return loadControl.isAllowBuffering();
    }

    @Override
    public boolean isLooping() {
        // setLooping only uses REPEAT_MODE_ONE, but REPEAT_MODE_ALL set elsewhere on the player
        // also counts as looping.
        return (mExoPlayer.getRepeatMode() == Player.REPEAT_MODE_ONE) ||
                (mExoPlayer.getRepeatMode() == Player.REPEAT_MODE_ALL);
    }

    @Override
    public boolean isPlaying() {
        Constants.PlayerState state = eventDispatcher.getPlayerState();
        // Counts as playing if the dispatcher says so or if the state is any of the five states
        // listed, including BUFFERING_START, so a stall during playback still reads as playing.
        return eventDispatcher.isPlaying() || state == Constants.PlayerState.STARTED
                || state == Constants.PlayerState.RENDER_STARTED
                || state == Constants.PlayerState.BEGIN_PLAY
                || state == Constants.PlayerState.GOP_STARTED
                || state == Constants.PlayerState.BUFFERING_START;
    }

    @Override
    public void pause() {
        // In preload mode the listener is told first so it can record the pause before
        // playWhenReady changes.
        if (preload) {
            playerListener.onPause();
        }
        pausePending = true;
        // playWhenReady is always cleared on the player. Only outside preparation is
        // setPlayWhenReady also called, which clears the preload flag, so a pause during
        // preparation leaves a later setUrlSource free to start playback.
        applyPlayWhenReady(false);
        if (!preparing) {
            setPlayWhenReady(false);
        }
        setStayAwake(false);
        // After completion a PAUSE command is not dispatched, since playback has already ended.
        if (eventDispatcher.getPlayerState() != Constants.PlayerState.PLAYBACK_COMPLETED) {
            dispatchCommand(Constants.PlayCMD.PAUSE);
        }
    }

    @Override
    public void prepareAsync() {
        if (!initialized) {
            initPlayer();
        }
        playerListener.onPrepareAsync();
        // Requires prepareMediaSource to have run first. The stored start position is consumed
        // here and reset to 0, so a later prepare without a new position starts from the
        // beginning; for example, a start position of 5000 ms is used once and then becomes 0.
        mExoPlayer.setMediaSource(mediaSource, mediaSetting.getStartPosition());
        mediaSetting.setStartPosition(0L);
        mExoPlayer.prepare();
        dispatchCommand(Constants.PlayCMD.OPEN);
    }

    @Override
    public void release() {
        LogEx.i(TAG, "release called this = " + this);
        // Suspended transfers are resumed before the player is released.
        if (null != bandwidthMeter) {
            bandwidthMeter.setSuspendTransfer(false);
        }
        preparing = false;
        // The surface is destroyed before the player is released, and the listener is told only
        // after release returns.
        mExoPlayer.destroySurface();
        mExoPlayer.release();
        playerListener.onRelease();
        setStayAwake(false);
    }

    @Override
    public void reset() {
        LogEx.i(TAG, "reset called this = " + this);
        // The surface hook is dropped first so the hook cannot run while the player is stopping.
        mExoPlayer.setOnSufaceHookListener(null);
        setStayAwake(false);
        // A switch of -1 defers to the global config, 1 always clears the surface, and any other
        // value such as 0 keeps it attached across the reset.
        if ((mediaSetting.getClearSurfaceSwitch() == -1 && PlaySDKConfig.getInstance().shouldClearSurface()) ||
                mediaSetting.getClearSurfaceSwitch() == 1) {
            mExoPlayer.setVideoSurface(null);
        }

        pausePending = false;

        preparing = false;
        // Seeking to the default position before stop leaves the player at the start for the next
        // source.
        mExoPlayer.seekToDefaultPosition();
        mExoPlayer.stop();
        playerListener.onReset();
        mediaSetting.reset();
        mediaBaseInfo.reset();

        // The custom track selection's model is cleared so a model from the old media does not
        // carry over to the next one.
        if (trackSelector instanceof CustomTrackSelector) {
            CustomTrackSelection.CustomFactory customFactory = (CustomTrackSelection.CustomFactory) ((CustomTrackSelector) trackSelector).getTrackSelectionFactory();
            CustomTrackSelection trackSelection = customFactory.getTrackSelection();
            if (null != trackSelection) {
                trackSelection.setTrackSelectModel(null);
            }
        }

        if (null != trafficStatics) {
            trafficStatics.stopTrafficStatics();
        }
    }

    @Override
    public void seekTo(final long msec) {
        LogEx.i(TAG, "seekTo, position: " + msec + " this = " + this);
        // The listener is told before the seek is issued to the player.
        playerListener.onSeekTo();
        mExoPlayer.seekTo(msec);
        dispatchCommand(Constants.PlayCMD.SEEK);
    }

    @Override
    public void setAdjustSeekOnlyOnce(boolean adjustSeekOnlyOnce) {
        mExoPlayer.setAdjustSeekOnlyOnce(adjustSeekOnlyOnce);
    }

    @Override
    public void setAllowContinueBuffering(boolean allowContinueBuffering) {
        if (null != loadControl) {
            loadControl.setAllowBuffering(allowContinueBuffering);
        }
    }

    @Override
    public void setBufferDurationRange(int minBufferMs, int maxBufferMs) {
        if (null != loadControl) {
            loadControl.setBufferDurationRange(minBufferMs, maxBufferMs);
        }
    }

    @Override
    public void setBufferForPlaybackProportion(float minBuffferForPlayback, float minBufferForRebuffer) {
        if (null != loadControl) {
            loadControl.setBufferForPlaybackProportion(minBuffferForPlayback, minBufferForRebuffer);
        }
    }

    @Override
    public void setBufferLevel(int beenLoadLevel, int allowLoadLevel) {
        if (null != loadControl) {
            loadControl.setBufferLevel(beenLoadLevel, allowLoadLevel);
        }
    }

    @Override
    public void setDisplay(final SurfaceHolder sh) {
        surfaceHolder = sh;
        // The holder is kept so updateKeepScreenOn can later toggle its keep-screen-on flag.
        setSurface(surfaceHolder.getSurface());
    }

    @Override
    public void setExportTransferListener(final ExportTransferListener listener) {
        if (null != bandwidthMeter) {
            bandwidthMeter.setExportTransferListener(listener);
        }
    }

    @Override
    public void setForegroundMode(boolean foregroundMode) {
        mExoPlayer.setForegroundMode(foregroundMode);
    }

    @Override
    public void setIsPreload(boolean preload) {
        mExoPlayer.setIsPreload(preload);
    }

    @Override
    public void setLooping(boolean looping) {
        if (looping) {
            // Looping repeats the current item; turning it off sets REPEAT_MODE_OFF, even if
            // REPEAT_MODE_ALL was set elsewhere.
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        } else {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setOnSufaceHookListener(final IMediaPlayer.OnSurfaceHookListener listener) {
        mExoPlayer.setOnSufaceHookListener(new VideoSurfaceHookListener() {
            @Override
            public Surface onSurfaceHook(Surface s) {
                return listener.onSurfaceHook(s);
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Records the wish as the preload flag that setUrlSource and pause read, then applies it
        // to the player.
        preload = playWhenReady;
        applyPlayWhenReady(playWhenReady);
    }

    @Override
    public void setPreloadMode(int preloadMode) {
        applyPreloadMode(preloadMode);
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean needRetry) {
        mExoPlayer.setRetryWhenPreloadTimeOut(needRetry);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        updateKeepScreenOn();
    }

    @Override
    public void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        mExoPlayer.setSeekParameters(new SeekParameters(toleranceBeforeUs, toleranceAfterUs));
    }

    @Override
    public void setSilence(boolean silence) {
        if (silence) {
            // Unmuting always sets volume 1.0, not any earlier value given to setVolume.
            mExoPlayer.setVolume(0.f);
        } else {
            mExoPlayer.setVolume(1.0f);
        }
    }

    @Override
    public void setSkipNonReferenceFrame(boolean skipNonReferenceFrame) {
        mExoPlayer.setSkipNonReferenceFrame(skipNonReferenceFrame);
    }

    @Override
    public void setSpeed(float speed) {
        // Speeds of 0 or less are ignored and leave the stored speed unchanged.
        if (speed > 0) {
            mediaSetting.setSpeed(speed);
            applyPlaybackParameters();
        }
    }

    @Override
    public void setStopWorkWhenPause(boolean stopWorkWhenPause) {
        mExoPlayer.setStopWorkWhenPause(stopWorkWhenPause);
    }

    @Override
    public void setSurface(final Surface surface) {
        mExoPlayer.setVideoSurface(surface);
    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {
        if (null != bandwidthMeter) {
            bandwidthMeter.setSuspendTransfer(suspendBuffering);
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        mExoPlayer.setVideoSurfaceView(surfaceView);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        mExoPlayer.setVideoTextureView(textureView);
    }

    @Override
    public void setVideoTrackEnabled(boolean videoTrackEnabled) {
        mExoPlayer.setVideoTrackEnabled(videoTrackEnabled);
    }

    @Override
    public void setVolume(float volume) {
        mExoPlayer.setVolume(volume);
    }

    @Override
    public void setWakeMode(final Context context, final int mode) {
        // If a lock was held, it is released and the new lock is acquired again, so changing the
        // mode keeps the device awake with no gap in state.
        boolean washeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                washeld = true;
                wakeLock.release();
                LogEx.i(TAG, "mWakeLock.release() in setWakeMode  this = " + this);
            }
            wakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is always added to the requested mode. Turning off reference counting
        // means a single release frees the lock however many times it was acquired.
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, ExoPlayerImpl.class.getName());
        wakeLock.setReferenceCounted(false);
        if (washeld) {
            LogEx.i(TAG, "mWakeLock.acquire() in setWakeMode  this = " + this);
            wakeLock.acquire();
        }
    }

    @Override
    public void start() {
        playerListener.onStart();
        pausePending = false;
        // After completion the player seeks back to the default position, so start replays from
        // the beginning instead of staying at the end.
        if (eventDispatcher.getPlayerState() == Constants.PlayerState.PLAYBACK_COMPLETED) {
            mExoPlayer.seekToDefaultPosition();
        }
        applyPlayWhenReady(true);
        dispatchCommand(Constants.PlayCMD.START);
    }

    @Override
    public void stop() {
        mExoPlayer.stop();
        dispatchCommand(Constants.PlayCMD.STOP);
        playerListener.onStop();
        setStayAwake(false);
        resetTraffic();
    }

    private void applyPreloadMode(int preloadMode) {
        if (loadControl == null) {
            return;
        }
        mediaSetting.setPreloadMode(preloadMode);
        // Mode 0 gives a 3000 to 5000 ms buffer range and mode 1 gives 10000 to 20000 ms. Other
        // modes are stored but leave the range unchanged, and with no load control even the mode
        // is not stored.
        if (preloadMode == 0) {
            loadControl.setBufferDurationRange(3000, 5000);
        } else if (preloadMode == 1) {
            loadControl.setBufferDurationRange(10000, 20000);
        }
    }

    private CustomBandwidthMeter createBandwidthMeter() {
        CustomBandwidthMeter bandwidthMeter = new CustomBandwidthMeter();
        // Sample events arrive on the handler. Each sample's bitrate is passed to the load control
        // so it can adjust the buffer needed before playback starts.
        bandwidthMeter.addEventListener(handler, new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                if (null != loadControl) {
                    loadControl.adjustBufferForPlaybackUsWithBitrate(bitrate);
                }
            }
        });
        return bandwidthMeter;
    }

    /**
     * Called once the wrapped player is released: stops what still runs around it.
     */
    public void handleRelease() {
        // Cancels the running volume animation so it no longer writes playback parameters, and
        // stops the traffic statistics.
        if (null != speedAnimator) {
            speedAnimator.cancel();
        }
        if (null != trafficStatics) {
            trafficStatics.stopTrafficStatics();
        }
    }

    /**
     * Tells the listeners the player is released.
     */
    public void finishRelease() {
        notifyReleased();
    }

    /**
     * Sets playWhenReady on the player directly.
     */
    public void applyPlayWhenReady(boolean playWhenReady) {
        mExoPlayer.setPlayWhenReady(playWhenReady);
    }

    /**
     * 准备MediaSouce
     */
    private void prepareMediaSource(String path, Map<String, String> headers) {
        // The path is also used as the title when no title has been set.
        mediaBaseInfo.setPlaybackUrl(path);
        if (TextUtils.isEmpty(mediaBaseInfo.getTitle())) {
            mediaBaseInfo.setTitle(path);
        }
        mediaSetting.setHeaders(headers);
        // A new factory is built for each source from the current mediaSetting, with the headers
        // set just above, and the bandwidth meter, so header changes take effect per source.
        mediaSourceFactory = PlayerFactory.createMediaSourceFactory(appContext, mediaSetting, bandwidthMeter);
        if (mediaSetting.isDash()) {
            //MediaSource类型为dash
            DashManifest dashManifest = mediaBaseInfo.getDashManifest();
            if (null == dashManifest) {
                DashManifestParser parser = new DashManifestParser();
                try {
                    // A parse failure is rethrown as an IllegalStateException that carries the
                    // parser's error.
                    dashManifest = parser.parse(new StringReader(mediaBaseInfo.getMpdContent()));
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new IllegalStateException("Failed to parse MPD content", e);
                }
            }
            // The same format index selects the period, adaptation set, representation and base
            // URL, so an index of 0 takes the first of each. That base URL is then replaced by the
            // given path.
            BaseUrl baseUrl = dashManifest.getPeriod(mediaBaseInfo.getFormatIndex()).adaptationSets.get(mediaBaseInfo.getFormatIndex()).representations.get(mediaBaseInfo.getFormatIndex()).baseUrls.get(mediaBaseInfo.getFormatIndex());
            baseUrl.url = path;
            mediaSource = ((DashMediaSource.Factory) mediaSourceFactory).createMediaSource(dashManifest);
        } else {
            //MediaSource类型不为dash
            mediaItem = PlayerFactory.createMediaItem(path);
            mediaSource = mediaSourceFactory.createMediaSource(mediaItem);
        }
        // The listener receives media info parse callbacks from every source built here, DASH or
        // not.
        mediaSource.setMediaInfoParseListener(playerListener);
    }

    /**
     * 设置StayAwake状态
     */
    public void setStayAwake(boolean awake) {
        if (wakeLock != null) {
            // Acquires only when the lock is not held and releases only when it is held, so
            // repeated calls with the same value have no effect on the lock.
            if (awake && !wakeLock.isHeld()) {
                wakeLock.acquire();
                LogEx.i(TAG, "mWakeLock.acquire() in stayAwake");
            } else if (!awake && wakeLock.isHeld()) {
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                LogEx.i(TAG, "mWakeLock.release() in stayAwake");
            }
        }
        // The flag is stored even when no wake lock exists, so the screen flag still follows the
        // playing state.
        stayAwake = awake;
        updateKeepScreenOn();
    }

    /**
     * 根据当前SurfaceHolder控制是否需要保持屏幕
     */
    private void updateKeepScreenOn() {
        if (surfaceHolder != null) {
            // The screen stays on only when the caller asked for it and the player is awake. With
            // no holder set by setDisplay, nothing happens.
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && stayAwake);
        }
    }

    @Override
    public void onStart() {
        // Reapplies the stored speed and volume at each start, in case they were set before the
        // player could use them.
        applyPlaybackParameters();
    }

    @Override
    public void onVolumeChanged(float oldVolume, float newVolume) {
        // A running animation is cancelled and its listeners removed so two animations never write
        // the parameters at once.
        if (null != speedAnimator) {
            speedAnimator.cancel();
            speedAnimator.removeAllUpdateListeners();
        }
        // Fades from the old value to the new over 800 ms; each frame calls
        // onSpeedAnimationUpdate.
        speedAnimator = ValueAnimator.ofFloat(oldVolume, newVolume);
        speedAnimator.setDuration(800);
        speedAnimator.addUpdateListener((animator) -> onSpeedAnimationUpdate(animator));
        speedAnimator.start();
    }

    /**
     * Applies the animated value as the third playback parameter.
     */
    private void onSpeedAnimationUpdate(ValueAnimator animation) {
        // The speed is read from mediaSetting on every frame, so a setSpeed call during the fade
        // is kept while the third value keeps moving.
        float speed = (float) animation.getAnimatedValue();
        PlaybackParameters playerSpeedParams =
                new PlaybackParameters(mediaSetting.getSpeed(), 1.0f,
                        speed
                );
        mExoPlayer.setPlaybackParameters(playerSpeedParams);
    }

}
