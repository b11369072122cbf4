package com.quadedor.vv.small.fullplayer;

/**
 * Posted after the full-screen player closed: what follows (see ExitFullScreenEvent actions) and, for the next video, its page position and play position (ms).
 */
public class FullScreenExitEvent {
    public final int action;
    public final int position;
    public final long duration;

    public FullScreenExitEvent(int action) {
        this(action, -1, 0L);
    }

    public FullScreenExitEvent(int action, int position, long duration) {
        this.action = action;
        this.position = position;
        this.duration = duration;
    }
}
