// Shared helper of the stand-ins in stubs/ (not part of any outside SDK): the vivo player SDK's
// player when no decoding player class is present. It decodes and renders nothing: it moves through
// the SDK's states on the calls it gets (open/prepare/start/pause/seek/stop/reset/release), runs its
// position with the clock while playing, and tells the SDK listeners on the player's handler.
package stubsupport;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.ILocalProxyListener;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.player.base.IPlayerViewListener;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for a decoding IMediaPlayer but keeps only the player's state machine, a clock-driven
 * position and the listener lists; it draws nothing, has no tracks and reports no real media info.
 * openPlay resets the player, takes the bookmark as its start position and a file descriptor (else
 * the proxy URL, else the play URL), then prepares. prepareAsync posts PREPARED to the handler and
 * starts playing if start was asked for earlier. The state field changes at once, but listeners
 * hear of each change later on the handler. Position is positionMs plus the realtime elapsed since
 * playingSince times speed, with playingSince at -1 while not playing; pauseClock folds that
 * running span into positionMs, so 2000 ms at speed 1.5 adds 3000.
 */
public class SilentMediaPlayer implements IMediaPlayer {
    private final Handler handler;
    private final String defaultAppId;
    private PlayerParams params;
    private String source;
    private FileDescriptor fdSource;
    private volatile Constants.PlayerState state = Constants.PlayerState.IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean firstFrame;
    private boolean looping;
    private float speed = 1f;
    private float volume = 1f;
    private boolean suspendBuffering;
    private boolean allowContinueBuffering = true;
    private int preloadMode = 2;
    private long positionMs;
    private long playingSince = -1;
    private long cachedPosition;
    private final Map<String, String> reportParams = new HashMap<>();
    private final MediaLoadingInfo loadingInfo = new MediaLoadingInfo();

    private final CopyOnWriteArrayList<IPlayerListener> playerListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IPlayerViewListener> viewListeners = new CopyOnWriteArrayList<>();
    private ILocalProxyListener localProxyListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnExtendInfoListener extendInfoListener;
    private OnBufferChangedListener bufferChangedListener;
    private OnNetworkEventListener networkEventListener;

    public SilentMediaPlayer(Context context, String appId, Handler handler) {
        Looper looper = context != null ? context.getMainLooper() : Looper.getMainLooper();
        this.handler = handler != null ? handler : new Handler(looper);
        this.defaultAppId = appId;
    }

    // ---- state and dispatch ----

    private void post(Runnable r) { handler.post(r); }

    private void setState(final Constants.PlayerState s) {
        state = s;
        post(() -> {
            for (IPlayerViewListener l : viewListeners) l.onStateChanged(s);
            for (IPlayerListener l : playerListeners) l.onStateChanged(s);
            ILocalProxyListener p = localProxyListener;
            if (p != null) p.onStateChanged(s);
        });
    }

    private void command(final Constants.PlayCMD cmd) {
        post(() -> {
            for (IPlayerViewListener l : viewListeners) l.onCmd(cmd);
            for (IPlayerListener l : playerListeners) l.onCmd(cmd);
        });
    }

    private void error(final int what, final String message) {
        state = Constants.PlayerState.ERROR;
        post(() -> {
            for (IPlayerViewListener l : viewListeners) l.onError(what, message);
            for (IPlayerListener l : playerListeners) l.onError(what, message, null);
            OnErrorListener e = errorListener;
            if (e != null) e.onError(this, what, what, null);
        });
        setState(Constants.PlayerState.ERROR);
    }

    private boolean hasSource() { return !TextUtils.isEmpty(source) || fdSource != null; }

    private void pauseClock() {
        if (playingSince >= 0) {
            positionMs += (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
            playingSince = -1;
        }
    }

    // ---- data source and playback ----

    @Override public void openPlay(PlayerParams p) {
        if (p == null) return;
        params = p;
        command(Constants.PlayCMD.OPEN);
        reset();
        positionMs = Math.max(0, p.getBookmarkPoint());
        if (p.getFileDescriptor() != null) fdSource = p.getFileDescriptor();
        else source = !TextUtils.isEmpty(p.getProxyUrl()) ? p.getProxyUrl() : p.getPlayUrl();
        if (!hasSource()) return;
        setState(Constants.PlayerState.INITIALIZED);
        prepareAsync();
    }

    @Override public void setPlayerParams(PlayerParams p) { params = p; }
    @Override public void replacePlayerParams(PlayerParams p) { params = p; }
    @Override public String appId() { return params != null ? params.appId() : defaultAppId; }

    @Override public void setDataSource(String path) { source = path; fdSource = null; setState(Constants.PlayerState.INITIALIZED); }
    @Override public void setDataSource(Context context, Uri uri) { setDataSource(uri == null ? null : uri.toString()); }
    @Override public void setDataSource(Context context, Uri uri, Map<String, String> headers) { setDataSource(context, uri); }
    @Override public void setDataSource(FileDescriptor fd) { fdSource = fd; source = null; setState(Constants.PlayerState.INITIALIZED); }
    @Override public void setDataSource(FileDescriptor fd, long offset, long length) { setDataSource(fd); }
    @Override public void setExtractorDataSource(Context context, Uri uri) { }

    @Override public void prepareAsync() {
        if (!hasSource()) { error(100003, "no data source"); return; }
        setState(Constants.PlayerState.PREPARING);
        post(() -> {
            // A reset, stop or error that lands before this posted step has moved the state off
            // PREPARING, so the player does not become prepared.
            if (state != Constants.PlayerState.PREPARING) return;
            prepared = true;
            setState(Constants.PlayerState.PREPARED);
            OnPreparedListener l = preparedListener;
            if (l != null) l.onPrepared(this);
            if (playWhenReady) start();
        });
    }

    @Override public void start() {
        command(Constants.PlayCMD.START);
        playWhenReady = true;
        if (!prepared) return;
        if (playingSince < 0) playingSince = SystemClock.elapsedRealtime();
        setState(Constants.PlayerState.STARTED);
        if (!firstFrame) {
            firstFrame = true;
            setState(Constants.PlayerState.BEGIN_PLAY);
            setState(Constants.PlayerState.RENDER_STARTED);
        }
    }

    @Override public void pause() {
        command(Constants.PlayCMD.PAUSE);
        playWhenReady = false;
        if (!prepared) return;
        pauseClock();
        setState(Constants.PlayerState.PAUSED);
    }

    @Override public void stop() {
        command(Constants.PlayCMD.STOP);
        pauseClock();
        prepared = false;
        setState(Constants.PlayerState.STOPPED);
    }

    @Override public void reset() {
        pauseClock();
        prepared = false;
        firstFrame = false;
        positionMs = 0;
        source = null;
        fdSource = null;
        if (state != Constants.PlayerState.IDLE) setState(Constants.PlayerState.IDLE);
    }

    @Override public void release() {
        reset();
        setState(Constants.PlayerState.END);
        post(() -> {
            for (IPlayerViewListener l : viewListeners) l.onReleased();
            for (IPlayerListener l : playerListeners) l.onReleased();
        });
    }

    @Override public void resetBeforeInit() { }
    @Override public void initPlayer() { }

    @Override public void seekTo(long msec) {
        command(Constants.PlayCMD.SEEK);
        boolean running = playingSince >= 0;
        pauseClock();
        positionMs = Math.max(0, msec);
        if (running) playingSince = SystemClock.elapsedRealtime();
        post(() -> {
            OnSeekCompleteListener l = seekCompleteListener;
            if (l != null) l.onSeekComplete(this);
        });
    }

    @Override public void seekTo(long msec, int mode) { seekTo(msec); }
    @Override public void setPlayWhenReady(boolean p) { if (p && prepared && !isPlaying()) start(); else if (!p && isPlaying()) pause(); else playWhenReady = p; }
    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    @Override public boolean pendingPause() { return false; }
    @Override public boolean isPlaying() { return playingSince >= 0; }
    @Override public void setLooping(boolean l) { looping = l; }
    @Override public boolean isLooping() { return looping; }
    @Override public void setSpeed(float s) { pauseClock(); if (isPlaying()) playingSince = SystemClock.elapsedRealtime(); speed = s <= 0 ? 1f : s; }
    @Override public void setVolume(float v) { volume = v; }
    @Override public void updateVolume(float meanVolume, float baseVolume) { }
    @Override public void setSilence(boolean silence) { }
    @Override public Constants.PlayerState getCurrentPlayState() { return state; }

    // ---- positions and media info ----

    @Override public long getCurrentPosition() {
        long p = positionMs;
        if (playingSince >= 0) p += (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
        return p;
    }
    /**
     * Duration is always 0 and nothing here ever calls the completion listener, unlike a decoding
     * player, so playback never ends on its own and the position keeps growing while playing.
     */
    @Override public long getDuration() { return 0; }
    @Override public long getBufferedPosition() { return getCurrentPosition(); }
    @Override public long getBufferedDuration() { return 0; }
    @Override public int getCurrentBufferedPercent() { return 0; }
    @Override public long getCachedPosition() { return cachedPosition; }
    @Override public void clearCachedPosition() { cachedPosition = 0; }
    @Override public int getVideoWidth() { return 0; }
    @Override public int getVideoHeight() { return 0; }
    @Override public VideoSizeInfo getVideoSizeInfo() { return null; }
    @Override public float getVideoFrameRate() { return -1; }
    @Override public long getBitrate() { return 0; }
    @Override public String getMediaInfo() { return "{}"; }
    @Override public String getContainerFormat() { return "unknown"; }
    @Override public String getVideoFormat() { return "unknown"; }
    @Override public String getAudioFormat() { return "unknown"; }
    @Override public String getMediaFormat(int sourceType, int field) { return null; }
    @Override public String getPlayingVideoTitle() { return params != null ? params.getTitle() : null; }
    @Override public String getSharedThirdPartyUrl() { return null; }
    @Override public String getProxyUrl() { return null; }
    @Override public MediaLoadingInfo getLoadingInfo() { return loadingInfo.clone(); }
    @Override public Map<String, String> getMediaFirstFrameInfo() { return new HashMap<>(reportParams); }
    @Override public long getRecentBufferingSpeed() { return 0; }

    // ---- tracks (none) ----

    @Override public int getMediaTrackCount(int trackType) { return 0; }
    @Override public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType) { return null; }
    @Override public int getSelectedMediaTrack(int trackType) { return -1; }
    @Override public void selectMediaTrack(int trackType, int trackIndex) { }
    @Override public ArrayList<VideoTrackInfo> getVideoTrackList() { return new ArrayList<>(); }
    @Override public VideoTrackInfo getSelectedVideoTrack() { return null; }
    @Override public void selectVideoTrack(VideoTrackInfo track) { }
    @Override public void selectAutoVideoTrack() { }
    @Override public void clearAllVideoLimit() { }
    @Override public void limitVideoMaxBitrate(float bitrate) { }
    @Override public void limitVideoMaxSize(int width, int height) { }

    // ---- output (nothing is drawn) ----

    @Override public void setSurface(Surface surface) { }
    @Override public void setDisplay(SurfaceHolder holder) { }
    @Override public void setVideoSurfaceView(SurfaceView surfaceView) { }
    @Override public void setVideoTextureView(TextureView textureView) { }
    @Override public void setScreenOnWhilePlaying(boolean screenOn) { }
    @Override public void setWakeMode(Context context, int mode) { }

    // ---- buffering and loading ----

    @Override public int getPreloadMode() { return preloadMode; }
    @Override public void setPreloadMode(int m) { preloadMode = m; }
    @Override public void setIsPreload(boolean preload) { }
    @Override public void setFindExistingDecoder(boolean f) { }
    @Override public void setRetryWhenPreloadTimeOut(boolean retry) { }
    @Override public void setSuperResolutionEnable(boolean enable) { }
    @Override public void setSuspendBuffering(boolean s) { suspendBuffering = s; }
    @Override public boolean getSuspendBuffering() { return suspendBuffering; }
    @Override public void setStopWorkWhenPause(boolean s) { }
    @Override public void setSeekParameters(long before, long after) { }
    @Override public void setBufferDurationRange(int minBuffer, int maxBuffer) { }
    @Override public void setBufferForPlaybackProportion(float a, float b) { }
    @Override public void setBufferLevel(int bufferLevel, int bufferSec) { }
    @Override public boolean isAllowContinueBuffering() { return allowContinueBuffering; }
    @Override public void setAllowContinueBuffering(boolean allow) { allowContinueBuffering = allow; }
    @Override public void setCompensationFrameLevel(int tolerance) { }
    @Override public void setProxy(Map<String, String> hosts) { }
    @Override public void addReportParams(Map<String, String> p) { if (p != null) reportParams.putAll(p); }

    // ---- listeners ----

    @Override public void addLocalProxyListener(ILocalProxyListener l) { localProxyListener = l; }
    @Override public void addPlayListener(IPlayerListener l) { if (l != null) playerListeners.addIfAbsent(l); }
    @Override public void addPlayListener(IPlayerListener l, String tag) { addPlayListener(l); }
    @Override public void removePlayListener(IPlayerListener l) { playerListeners.remove(l); }
    @Override public void addPlayerViewListener(IPlayerViewListener l) { if (l != null) viewListeners.addIfAbsent(l); }
    @Override public void removePlayerViewListener(IPlayerViewListener l) { viewListeners.remove(l); }
    @Override public void clearPlayerViewListener() { viewListeners.clear(); }
    @Override public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingUpdateListener = l; }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { videoSizeChangedListener = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    @Override public void setOnExtendInfoListener(OnExtendInfoListener l) { extendInfoListener = l; }
    @Override public void setOnBufferChangedListener(OnBufferChangedListener l) { bufferChangedListener = l; }
    @Override public void setOnNetworkEventListener(OnNetworkEventListener l) { networkEventListener = l; }
    @Override public void setOnMediaInfoReportListener(OnMediaInfoReportListener l) { }
    @Override public void setOnProxyCacheListener(OnProxyCacheListener l) { }
}
