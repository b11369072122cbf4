package com.quadedor.vv.small.fullplayer;

/**
 * A touch on the full-screen player: finger down, moving, or lifted (neither).
 */
public class TouchPlayControlViewEvent {
    public final String videoId;
    public final boolean down;
    public final boolean moved;
    /** Horizontal position of the touch (px). */
    public final float extra;

    public TouchPlayControlViewEvent(String videoId, boolean down, boolean moved, float extra) {
        this.videoId = videoId;
        this.down = down;
        this.moved = moved;
        this.extra = extra;
    }
}
