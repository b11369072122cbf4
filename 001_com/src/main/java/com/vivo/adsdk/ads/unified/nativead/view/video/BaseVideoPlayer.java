/*
 * Abstract player contract: subclasses implement path setup, prepare, start (optionally at a
 * millisecond offset), pause, volume, position and duration queries and release, while this base
 * holds the path, callback and output surface they share.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.view.Surface;

public abstract class BaseVideoPlayer {
    String videoPath;
    IVideoCallback videoCallback;
    Surface surface;

    public abstract  void setVideoPath(String videoPath);
    public abstract void release();
    public abstract void start();
    public abstract void start(long msec);
    public abstract void pause();
    public abstract void prepare();
    public abstract void setVolume(float volume);
    public abstract long getCurrentPosition();
    public abstract long getDuration();

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVideoCallback(IVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }
}
