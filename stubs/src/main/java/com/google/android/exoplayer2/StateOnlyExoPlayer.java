// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the player build() returns: no decoding or rendering; prepare() moves IDLE -> BUFFERING -> READY
// and reads the media's duration from the MP4 header (moov/mvhd) fetched through the item's uri
// (an error, then IDLE, when the source can't be read: an HTTP error status, no MP4 header); the
// position runs with the clock while playing and at the duration the player ENDS (or starts over
// in a repeat mode); listeners hear each change.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaInfoParseListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Unlike ExoPlayer, nothing is decoded: the position is elapsed real time times the speed, and
 * only the MP4 mvhd duration is read, so any source that is not a readable MP4 ends in a player
 * error.
 */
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
    private long durationMs = C.TIME_UNSET;
    /** Counts sources and prepares; a header read answers only for the one it was started for. */
    private int loads;
    private final Handler handler;
    private final Runnable end = this::reachEnd;
    private final ArrayDeque<Runnable> events = new ArrayDeque<>();
    private boolean delivering;

    StateOnlyExoPlayer(Looper looper) { this.looper = looper; this.handler = new Handler(looper); }

    private MediaInfoParseListener parseListener() { return source != null ? source.getMediaInfoParseListener() : null; }

    /** Tells the listeners; what a listener causes meanwhile is told after it, never inside its call. */
    private void send(Consumer<Player.Listener> event) {
        events.add(() -> { for (Player.Listener l : listeners) event.accept(l); });
        if (delivering) return;
        delivering = true;
        try {
            for (Runnable r; (r = events.poll()) != null; ) r.run();
        } finally {
            delivering = false;
        }
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        updateClock();
        final boolean play = playWhenReady;
        send(l -> { l.onPlaybackStateChanged(newState); l.onPlayerStateChanged(play, newState); });
    }

    private void updateClock() {
        boolean running = state == STATE_READY && playWhenReady;
        long now = SystemClock.elapsedRealtime();
        if (playingSinceMs >= 0) basePositionMs += (long) ((now - playingSinceMs) * parameters.speed);
        playingSinceMs = running ? now : -1;
        scheduleEnd();
    }

    /** While the clock runs over a known duration, the end is due when the position reaches it. */
    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (playingSinceMs < 0 || durationMs == C.TIME_UNSET) return;
        handler.postDelayed(end, Math.max(0, (long) Math.ceil((durationMs - getCurrentPosition()) / parameters.speed)));
    }

    /**
     * The end comes from a timer on the wall clock, not from media running out; in a repeat mode
     * the position restarts at 0 with an auto-transition discontinuity.
     */
    private void reachEnd() {
        if (playingSinceMs < 0 || durationMs == C.TIME_UNSET) return;
        if (getCurrentPosition() < durationMs) { scheduleEnd(); return; }
        if (repeatMode != REPEAT_MODE_OFF) {
            PositionInfo old = new PositionInfo(source, 0, durationMs, durationMs);
            basePositionMs = 0;
            playingSinceMs = SystemClock.elapsedRealtime();
            PositionInfo start = new PositionInfo(source, 0, 0, 0);
            send(l -> l.onPositionDiscontinuity(old, start, DISCONTINUITY_REASON_AUTO_TRANSITION));
            scheduleEnd();
            return;
        }
        playingSinceMs = -1;
        basePositionMs = durationMs;
        setState(STATE_ENDED);
    }

    /** Reads the source's MP4 header off the looper, then takes its duration or fails. */
    private void load(final MediaSource s) {
        final int load = ++loads;
        final Uri uri = s.getMediaItem() != null ? s.getMediaItem().uri : null;
        Thread t = new Thread(() -> {
            long d;
            IOException failure = null;
            try { d = readDurationMs(uri); } catch (IOException e) { d = C.TIME_UNSET; failure = e; }
            final long duration = d;
            final IOException error = failure;
            handler.post(() -> {
                if (load != loads || source != s || state == STATE_IDLE) return;
                if (error != null) {
                    int code = error instanceof HttpDataSource.InvalidResponseCodeException ? PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS
                            : error instanceof NotMp4 ? PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED : PlaybackException.ERROR_CODE_IO_UNSPECIFIED;
                    ExoPlaybackException e = ExoPlaybackException.createForSource(error, code);
                    send(l -> l.onPlayerError(e));
                    setState(STATE_IDLE);
                    return;
                }
                durationMs = duration;
                scheduleEnd();
            });
        }, "StateOnlyExoPlayer-header");
        t.setDaemon(true);
        t.start();
    }

    /** The duration in the mvhd box of the MP4 at uri (http(s), file or a path), in ms. */
    private static long readDurationMs(Uri uri) throws IOException {
        String u = uri != null ? uri.toString() : "";
        InputStream in;
        if (u.startsWith("http://") || u.startsWith("https://") || u.startsWith("file:")) {
            URLConnection c = new URL(u).openConnection();
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            if (c instanceof HttpURLConnection) {
                HttpURLConnection h = (HttpURLConnection) c;
                int code = h.getResponseCode();
                if (code / 100 != 2) {
                    HttpDataSource.InvalidResponseCodeException e = new HttpDataSource.InvalidResponseCodeException(code, h.getResponseMessage(), h.getHeaderFields(), null);
                    h.disconnect();
                    throw e;
                }
            }
            in = c.getInputStream();
        } else {
            in = new FileInputStream(u);
        }
        try (DataInputStream box = new DataInputStream(in)) {
            return findMvhd(box, Long.MAX_VALUE);
        }
    }

    /** Walks the boxes in the next limit bytes, into moov, to the mvhd box. */
    private static long findMvhd(DataInputStream in, long limit) throws IOException {
        while (limit >= 8) {
            long size;
            int type;
            try { size = in.readInt() & 0xffffffffL; type = in.readInt(); } catch (EOFException e) { break; }
            long header = 8;
            if (size == 1) { size = in.readLong(); header = 16; }
            else if (size == 0) size = limit;
            if (size < header || size > limit) throw new NotMp4("not an MP4 box");
            long body = size - header;
            if (type == 0x6d6f6f76) return findMvhd(in, body); // moov
            if (type == 0x6d766864) { // mvhd
                int version = in.readInt() >>> 24;
                long timescale;
                long duration;
                if (version == 1) { in.readLong(); in.readLong(); timescale = in.readInt() & 0xffffffffL; duration = in.readLong(); }
                else { in.readLong(); timescale = in.readInt() & 0xffffffffL; duration = in.readInt() & 0xffffffffL; }
                if (timescale == 0) throw new NotMp4("mvhd without a timescale");
                return duration * 1000 / timescale;
            }
            for (long left = body; left > 0; ) {
                long n = in.skip(left);
                if (n <= 0) { if (in.read() < 0) throw new EOFException(); n = 1; }
                left -= n;
            }
            limit -= size;
        }
        throw new NotMp4("no MP4 header (moov/mvhd)");
    }

    /** The source's bytes are no MP4. */
    private static final class NotMp4 extends IOException {
        NotMp4(String message) { super(message); }
    }

    @Override public Looper getApplicationLooper() { return looper; }
    @Override public void addListener(Player.Listener listener) { if (listener != null) listeners.addIfAbsent(listener); }
    @Override public void removeListener(Player.Listener listener) { listeners.remove(listener); }
    @Override public void setMediaSource(MediaSource mediaSource) { setMediaSource(mediaSource, 0); }
    @Override public void setMediaSource(MediaSource mediaSource, long startPositionMs) {
        source = mediaSource;
        basePositionMs = Math.max(0, startPositionMs);
        playingSinceMs = -1;
        durationMs = C.TIME_UNSET;
        loads++;
        scheduleEnd();
    }
    /**
     * ExoPlayer reaches READY only after loading, and goes to ENDED for an empty playlist; this
     * reaches READY at once with the duration still unset, and without a source it keeps its
     * state.
     */
    @Override public void prepare() {
        MediaInfoParseListener p = parseListener();
        if (p != null) p.onPrepareAsync();
        if (source == null) return;
        setState(STATE_BUFFERING);
        setState(STATE_READY);
        load(source);
    }
    @Override public void setPlayWhenReady(boolean play) {
        if (playWhenReady == play) return;
        updateClock();
        playWhenReady = play;
        updateClock();
        final int now = state;
        send(l -> { l.onPlayWhenReadyChanged(play, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST); l.onPlayerStateChanged(play, now); });
        MediaInfoParseListener p = parseListener();
        if (p != null) { if (play) p.onStart(); else p.onPause(); }
    }
    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    @Override public int getPlaybackState() { return state; }
    @Override public void seekTo(long positionMs) {
        updateClock();
        basePositionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        if (playingSinceMs >= 0) playingSinceMs = SystemClock.elapsedRealtime();
        scheduleEnd();
        MediaInfoParseListener p = parseListener();
        if (p != null) p.onSeekTo();
        if (state == STATE_ENDED && basePositionMs < durationMs) {
            setState(STATE_BUFFERING);
            handler.post(() -> { if (state == STATE_BUFFERING) setState(STATE_READY); });
        }
    }
    @Override public void seekToDefaultPosition() { seekTo(0); }
    @Override public void stop() {
        loads++;
        setState(STATE_IDLE);
        MediaInfoParseListener p = parseListener();
        if (p != null) p.onStop();
    }
    @Override public void release() {
        MediaInfoParseListener p = parseListener();
        state = STATE_IDLE;
        playingSinceMs = -1;
        loads++;
        handler.removeCallbacks(end);
        listeners.clear();
        if (p != null) p.onRelease();
    }
    @Override public long getDuration() { return durationMs; }
    @Override public long getCurrentPosition() {
        long pos = basePositionMs;
        if (playingSinceMs >= 0) pos += (long) ((SystemClock.elapsedRealtime() - playingSinceMs) * parameters.speed);
        return durationMs == C.TIME_UNSET ? pos : Math.min(pos, durationMs);
    }
    /**
     * The buffered position equals the playback position here, since nothing is buffered ahead as
     * in ExoPlayer.
     */
    @Override public long getBufferedPosition() { return getCurrentPosition(); }
    @Override public int getRepeatMode() { return repeatMode; }
    @Override public void setRepeatMode(int mode) {
        // The event is sent even when the mode is unchanged, where ExoPlayer tells listeners only
        // of a change.
        repeatMode = mode;
        send(l -> l.onRepeatModeChanged(mode));
    }
    @Override public void setPlaybackParameters(PlaybackParameters p) {
        updateClock();
        parameters = p != null ? p : PlaybackParameters.DEFAULT;
        updateClock();
        final PlaybackParameters now = parameters;
        send(l -> l.onPlaybackParametersChanged(now));
    }
    @Override public PlaybackParameters getPlaybackParameters() { return parameters; }
    /**
     * The volume is stored as given and told to no listener, unlike ExoPlayer, which clamps it to
     * 0 to 1 and reports the change.
     */
    @Override public void setVolume(float v) { volume = v; }
    @Override public float getVolume() { return volume; }
    @Override public Format getVideoFormat() { return null; }
    @Override public Format getAudioFormat() { return null; }
    /**
     * Always 0 here, while ExoPlayer generates a session id when built on API 21 and up.
     */
    @Override public int getAudioSessionId() { return 0; }
    @Override public Object getCurrentManifest() {
        return source instanceof com.google.android.exoplayer2.source.dash.DashMediaSource
                ? ((com.google.android.exoplayer2.source.dash.DashMediaSource) source).getManifest() : null;
    }
    @Override public TracksInfo getCurrentTracksInfo() { return TracksInfo.EMPTY; }
    /**
     * Seek parameters and the surface calls below are ignored, as no frames are decoded or drawn.
     */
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
