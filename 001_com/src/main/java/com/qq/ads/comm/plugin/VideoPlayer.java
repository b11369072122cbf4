/*
 * Contract for a video player: its view, a playback controller, listener and path setup, start,
 * and queries for size, buffering, state, position and duration.
 */
package com.qq.ads.comm.plugin;

import android.view.View;

public interface VideoPlayer {

    View getView();

    void updateProgress(long duration, long total, int percent);

    void setListener(VideoPlayerListener listener);

    void setVideoPath(String currentPath);

    PlaybackControl getController();

    void start();

    int getVideoWidth();

    int getVideoHeight();

    int getBufferPercent();

    int getState();

    int getCurrentPosition();

    int getDuration();
}
