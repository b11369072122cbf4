// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the player interface, its states and its listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;
    int DISCONTINUITY_REASON_AUTO_TRANSITION = 0;
    int DISCONTINUITY_REASON_SEEK = 1;
    int PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1;
    int TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED = 0;

    void addListener(Listener listener);
    void removeListener(Listener listener);
    void prepare();
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    int getPlaybackState();
    void seekTo(long positionMs);
    void seekToDefaultPosition();
    void stop();
    void release();
    long getDuration();
    long getCurrentPosition();
    long getBufferedPosition();
    int getRepeatMode();
    void setRepeatMode(int repeatMode);
    void setPlaybackParameters(PlaybackParameters parameters);
    PlaybackParameters getPlaybackParameters();
    void setVolume(float volume);
    float getVolume();

    final class PositionInfo {
        public final Object windowUid;
        public final int mediaItemIndex;
        public final long positionMs;
        public final long contentPositionMs;
        /**
         * This stub's PositionInfo takes four fields, while ExoPlayer's also carries the media
         * item, the period uid and index, and the ad group and ad indexes.
         */
        public PositionInfo(Object windowUid, int mediaItemIndex, long positionMs, long contentPositionMs) {
            this.windowUid = windowUid; this.mediaItemIndex = mediaItemIndex; this.positionMs = positionMs; this.contentPositionMs = contentPositionMs;
        }
    }

    /**
     * Only these callbacks exist here, each a no-op by default; ExoPlayer's Listener has more,
     * such as onVolumeChanged.
     */
    interface Listener {
        default void onTimelineChanged(Timeline timeline, int reason) { }
        default void onTracksInfoChanged(TracksInfo tracksInfo) { }
        default void onIsLoadingChanged(boolean isLoading) { }
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) { }
        default void onPlaybackStateChanged(int playbackState) { }
        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { }
        default void onIsPlayingChanged(boolean isPlaying) { }
        default void onRepeatModeChanged(int repeatMode) { }
        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }
        default void onPlayerError(PlaybackException error) { }
        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) { }
        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }
        default void onVideoSizeChanged(VideoSize videoSize) { }
        default void onRenderedFirstFrame() { }
        default void onCues(List<Cue> cues) { }
    }
}
