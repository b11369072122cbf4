/*
 * Abstract base for the patch ad video player: subclasses carry out playback, while this class
 * holds the surface, the video path and the callback that they read.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.video;

import android.view.Surface;

/**
 *  封装视频播放器实现
 */
public abstract class BasePatchVideoPlayer {

    /**
     * Package-private so subclasses in this package read them directly; a subclass's prepare may
     * read videoPath, so set the path first.
     */
    Surface surface;

    String videoPath;

    IVideoCallback videoCallback;

    public abstract void prepare();

    public abstract void start(long seekTo);

    public abstract void pause();

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setVolume(float volume);

    //传入路径
    public abstract void setVideoPath(String videoPath);

    public abstract void start();

    //传入surface
    public void setSurface(Surface surface) {

        this.surface = surface;
    }

    public void setVideoCallback(IVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }
}
