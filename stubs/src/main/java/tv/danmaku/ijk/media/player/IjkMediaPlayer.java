// Stand-in for ijkplayer-java 0.8.x as modified by the app maker (tv.danmaku.ijk.media.player; not served by any registry):
// a player that decodes and renders nothing (no native library): it keeps its source, options and settings, and
// reports states from the calls on the looper it was made on (the main looper otherwise): prepareAsync -> onPrepared,
// start -> rendering-start info, seekTo -> onSeekComplete; the position runs with the clock while playing. No source
// means prepareAsync reports an error. Duration, video size, tracks and bitrate are unknown (0 / none).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final Handler handler;
    private final Map<String, Object> options = new HashMap<>();
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnExtendInfoListener onExtendInfo;
    private OnNativeInvokeListener onNativeInvoke;

    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private boolean released;
    private boolean renderedOnce;
    private long basePositionMs;
    private long playStartedAt;
    private float speed = 1f;
    private int selectedVideoTrack = -1;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setOption(int category, String name, long value) { options.put(category + ":" + name, value); }

    public void setOption(int category, String name, String value) { options.put(category + ":" + name, value); }

    /** An option set before (null when not set). */
    public Object getOption(int category, String name) { return options.get(category + ":" + name); }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBufferingUpdate = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChanged = l; }
    public void setOnErrorListener(OnErrorListener l) { onError = l; }
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    public void setOnExtendInfoListener(OnExtendInfoListener l) { onExtendInfo = l; }
    public void setOnNativeInvokeListener(OnNativeInvokeListener l) { onNativeInvoke = l; }

    public void setDataSource(String path) { dataSource = path; }
    public void setDataSource(Context context, Uri uri) { dataSource = uri == null ? null : uri.toString(); }
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) { setDataSource(context, uri); }
    public void setDataSource(FileDescriptor fd) { dataSource = fd == null ? null : "fd:" + fd; }
    public String getDataSource() { return dataSource; }

    public void setDisplay(SurfaceHolder holder) { }
    public void setSurface(Surface surface) { }
    /**
     * Ignored in this stub; ijkplayer keeps the screen on through the SurfaceHolder while it
     * plays.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) { }
    public void setAudioStreamType(int streamType) { }
    /**
     * Ignored in this stub; ijkplayer takes a PowerManager wake lock with this mode and holds it
     * while playing.
     */
    public void setWakeMode(Context context, int mode) { }
    /**
     * Ignored in this stub, unlike ijkplayer, which passes the volume to its native player.
     */
    public void setVolume(float left, float right) { }

    public void prepareAsync() {
        if (released) return;
        final boolean ok = dataSource != null && !dataSource.isEmpty();
        handler.post(() -> {
            if (released) return;
            if (!ok) {
                if (onError != null) onError.onError(this, -10000, 0, true, "no data source");
                return;
            }
            prepared = true;
            if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_OPEN_INPUT, 0);
            if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_FIND_STREAM_INFO, 0);
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
        if (!renderedOnce) {
            renderedOnce = true;
            handler.post(() -> {
                if (onInfo != null && playing) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
        }
    }

    public void pause() {
        if (!playing) return;
        basePositionMs = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        playing = false;
        prepared = false;
        renderedOnce = false;
        basePositionMs = 0;
        dataSource = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        reset();
        released = true;
    }

    public void seekTo(long msec) {
        basePositionMs = Math.max(0, msec);
        playStartedAt = SystemClock.elapsedRealtime();
        handler.post(() -> {
            if (onSeekComplete != null && !released) onSeekComplete.onSeekComplete(this);
        });
    }

    public boolean isPlaying() { return playing; }
    public void setLooping(boolean looping) { this.looping = looping; }
    public boolean isLooping() { return looping; }
    public void setSpeed(float speed) {
        basePositionMs = getCurrentPosition();
        playStartedAt = SystemClock.elapsedRealtime();
        this.speed = speed;
    }

    public long getCurrentPosition() {
        if (!playing) return basePositionMs;
        return basePositionMs + (long) ((SystemClock.elapsedRealtime() - playStartedAt) * speed);
    }

    public long getDuration() { return 0; }
    public int getVideoWidth() { return 0; }
    public int getVideoHeight() { return 0; }
    /**
     * Fixed at 1:1 in this stub; ijkplayer reports the stream's own sample aspect ratio.
     */
    public int getVideoSarNum() { return 1; }
    public int getVideoSarDen() { return 1; }
    public long getBitRate() { return 0; }
    public long getTcpSpeed() { return 0; }
    public long getAudioCachedDuration() { return 0; }
    public long getVideoCachedDuration() { return 0; }
    public MediaInfo getMediaInfo() { return new MediaInfo(); }
    public IjkTrackInfo[] getTrackInfo() { return new IjkTrackInfo[0]; }
    public int getSelectedTrack(int trackType) { return trackType == 1 ? selectedVideoTrack : -1; }
    /**
     * Only stored in this stub, and getSelectedTrack answers it for track type 1 whatever the
     * stream's type; ijkplayer switches the stream in its native player.
     */
    public void selectTrack(int track) { selectedVideoTrack = track; }
}
