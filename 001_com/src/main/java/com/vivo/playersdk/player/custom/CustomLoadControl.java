package com.vivo.playersdk.player.custom;

import com.vivo.playersdk.common.Constants;

/**
 * The player's load control settings: whether buffering may go on, the buffer duration range,
 * how much of it is needed to start and to resume playback, the buffer levels, and the listener
 * told about buffer level changes.
 */
public class CustomLoadControl {

    /** Told when the buffer reaches another level. */
    public interface BufferChangedListener {
        void onBufferLevelChanged(Constants.BufferLevelState level);
    }

    private volatile boolean allowBuffering = true;
    private int minBufferMs;
    private int maxBufferMs;
    private float bufferForPlaybackProportion;
    private float bufferForRebufferProportion;
    private int beenLoadLevel;
    private int allowLoadLevel;
    private long bufferForPlaybackUs;
    private BufferChangedListener bufferChangedListener;

    public void setBufferChangedListener(BufferChangedListener listener) {
        this.bufferChangedListener = listener;
    }

    public boolean isAllowBuffering() {
        return allowBuffering;
    }

    public void setAllowBuffering(boolean allowBuffering) {
        this.allowBuffering = allowBuffering;
    }

    public void setBufferDurationRange(int minBufferMs, int maxBufferMs) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
    }

    public void setBufferForPlaybackProportion(float bufferForPlayback, float bufferForRebuffer) {
        this.bufferForPlaybackProportion = bufferForPlayback;
        this.bufferForRebufferProportion = bufferForRebuffer;
    }

    public void setBufferLevel(int beenLoadLevel, int allowLoadLevel) {
        this.beenLoadLevel = beenLoadLevel;
        this.allowLoadLevel = allowLoadLevel;
    }

    /**
     * The buffer needed before playback starts: the given share of the minimum buffer duration.
     * With no bitrate known yet (0 or less) the value stays as it is.
     */
    public void adjustBufferForPlaybackUsWithBitrate(long bitrate) {
        if (bitrate <= 0) {
            return;
        }
        bufferForPlaybackUs = (long) (minBufferMs * 1000L * bufferForPlaybackProportion);
    }
}
