// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the ExoPlayer interface with its Builder; build() gives a player that renders nothing, keeps the
// state, position and settings it is given and reports state changes to its listeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public interface ExoPlayer extends Player {
    Looper getApplicationLooper();
    void setMediaSource(MediaSource mediaSource, long startPositionMs);
    void setMediaSource(MediaSource mediaSource);
    Format getVideoFormat();
    Format getAudioFormat();
    int getAudioSessionId();
    Object getCurrentManifest();
    TracksInfo getCurrentTracksInfo();
    void setSeekParameters(SeekParameters seekParameters);
    void setForegroundMode(boolean foregroundMode);
    void setVideoSurface(Surface surface);
    void setVideoSurfaceView(SurfaceView surfaceView);
    void setVideoTextureView(TextureView textureView);
    void setVideoTrackEnabled(boolean enabled);
    void destroySurface();
    // vivo fork additions
    void setIsPreload(boolean preload);
    void setRetryWhenPreloadTimeOut(boolean retry);
    void setSkipNonReferenceFrame(boolean skip);
    void setStopWorkWhenPause(boolean stop);
    void setAdjustSeekOnlyOnce(boolean once);
    /** Takes the vivo engine's surface hook listener. */
    void setOnSufaceHookListener(Object listener);

    final class Builder {
        final Context context;
        Looper looper;

        public Builder(Context context) { this.context = context; }
        public Builder setRenderersFactory(RenderersFactory factory) { return this; }
        public Builder setTrackSelector(TrackSelector trackSelector) { return this; }
        /** Takes the load control (the stand-in loads nothing). */
        public Builder setLoadControl(Object loadControl) { return this; }
        public Builder setLooper(Looper looper) { this.looper = looper; return this; }
        public Builder setCheckSurfaceTexture(boolean check) { return this; }
        public Builder setEnableThreadMaxPriority(boolean enable) { return this; }
        public Builder setRunInWorkThread(boolean run) { return this; }
        public ExoPlayer build() { return new StateOnlyExoPlayer(looper != null ? looper : com.google.android.exoplayer2.util.Util.getCurrentOrMainLooper()); }
    }
}
