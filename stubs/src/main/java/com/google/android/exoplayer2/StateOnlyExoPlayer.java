// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the player build() returns: no decoding or rendering; prepare() moves IDLE -> BUFFERING -> READY,
// the position runs with the clock while playing, listeners hear each change.
package com.google.android.exoplayer2;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaInfoParseListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

final class StateOnlyExoPlayer implements ExoPlayer {
    private final Looper looper;
    private final CopyOnWriteArrayList<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters parameters = PlaybackParameters.DEFAULT;
    private float volume = 1f;
    private long basePositionMs;
    private long playingSinceMs = -1;

    StateOnlyExoPlayer(Looper looper) { this.looper = looper; }

    private MediaInfoParseListener parseListener() { return source != null ? source.getMediaInfoParseListener() : null; }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        updateClock();
        for (Player.Listener l : listeners) { l.onPlaybackStateChanged(newState); l.onPlayerStateChanged(playWhenReady, newState); }
    }

    private void updateClock() {
        boolean running = state == STATE_READY && playWhenReady;
        long now = SystemClock.elapsedRealtime();
        if (playingSinceMs >= 0) basePositionMs += (long) ((now - playingSinceMs) * parameters.speed);
        playingSinceMs = running ? now : -1;
    }

    @Override public Looper getApplicationLooper() { return looper; }
    @Override public void addListener(Player.Listener listener) { if (listener != null) listeners.addIfAbsent(listener); }
    @Override public void removeListener(Player.Listener listener) { listeners.remove(listener); }
    @Override public void setMediaSource(MediaSource mediaSource) { setMediaSource(mediaSource, 0); }
    @Override public void setMediaSource(MediaSource mediaSource, long startPositionMs) {
        source = mediaSource;
        basePositionMs = Math.max(0, startPositionMs);
        playingSinceMs = -1;
    }
    @Override public void prepare() {
        MediaInfoParseListener p = parseListener();
        if (p != null) p.onPrepareAsync();
        if (source == null) return;
        setState(STATE_BUFFERING);
        setState(STATE_READY);
    }
    @Override public void setPlayWhenReady(boolean play) {
        if (playWhenReady == play) return;
        updateClock();
        playWhenReady = play;
        updateClock();
        for (Player.Listener l : listeners) { l.onPlayWhenReadyChanged(play, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST); l.onPlayerStateChanged(play, state); }
        MediaInfoParseListener p = parseListener();
        if (p != null) { if (play) p.onStart(); else p.onPause(); }
    }
    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    @Override public int getPlaybackState() { return state; }
    @Override public void seekTo(long positionMs) {
        updateClock();
        basePositionMs = Math.max(0, positionMs);
        if (playingSinceMs >= 0) playingSinceMs = SystemClock.elapsedRealtime();
        MediaInfoParseListener p = parseListener();
        if (p != null) p.onSeekTo();
    }
    @Override public void seekToDefaultPosition() { seekTo(0); }
    @Override public void stop() {
        setState(STATE_IDLE);
        MediaInfoParseListener p = parseListener();
        if (p != null) p.onStop();
    }
    @Override public void release() {
        MediaInfoParseListener p = parseListener();
        state = STATE_IDLE;
        playingSinceMs = -1;
        listeners.clear();
        if (p != null) p.onRelease();
    }
    @Override public long getDuration() { return C.TIME_UNSET; }
    @Override public long getCurrentPosition() {
        long pos = basePositionMs;
        if (playingSinceMs >= 0) pos += (long) ((SystemClock.elapsedRealtime() - playingSinceMs) * parameters.speed);
        return pos;
    }
    @Override public long getBufferedPosition() { return getCurrentPosition(); }
    @Override public int getRepeatMode() { return repeatMode; }
    @Override public void setRepeatMode(int mode) {
        repeatMode = mode;
        for (Player.Listener l : listeners) l.onRepeatModeChanged(mode);
    }
    @Override public void setPlaybackParameters(PlaybackParameters p) {
        updateClock();
        parameters = p != null ? p : PlaybackParameters.DEFAULT;
        updateClock();
        for (Player.Listener l : listeners) l.onPlaybackParametersChanged(parameters);
    }
    @Override public PlaybackParameters getPlaybackParameters() { return parameters; }
    @Override public void setVolume(float v) { volume = v; }
    @Override public float getVolume() { return volume; }
    @Override public Format getVideoFormat() { return null; }
    @Override public Format getAudioFormat() { return null; }
    @Override public int getAudioSessionId() { return 0; }
    @Override public Object getCurrentManifest() {
        return source instanceof com.google.android.exoplayer2.source.dash.DashMediaSource
                ? ((com.google.android.exoplayer2.source.dash.DashMediaSource) source).getManifest() : null;
    }
    @Override public TracksInfo getCurrentTracksInfo() { return TracksInfo.EMPTY; }
    @Override public void setSeekParameters(SeekParameters seekParameters) { }
    @Override public void setForegroundMode(boolean foregroundMode) { }
    @Override public void setVideoSurface(Surface surface) { }
    @Override public void setVideoSurfaceView(SurfaceView surfaceView) { }
    @Override public void setVideoTextureView(TextureView textureView) { }
    @Override public void setVideoTrackEnabled(boolean enabled) { }
    @Override public void destroySurface() { }
    @Override public void setIsPreload(boolean preload) { }
    @Override public void setRetryWhenPreloadTimeOut(boolean retry) { }
    @Override public void setSkipNonReferenceFrame(boolean skip) { }
    @Override public void setStopWorkWhenPause(boolean stop) { }
    @Override public void setAdjustSeekOnlyOnce(boolean once) { }
    @Override public void setOnSufaceHookListener(Object listener) { }
}
