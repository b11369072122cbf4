package com.vivo.playengine.model;

/**
 * A key frame event of the render view (first frame, stall, first frame after a stall), stamped
 * with the wall-clock time in milliseconds when it happened.
 */
public class FrameInfo {
    public long time;

    public FrameInfo(long time) {
        this.time = time;
    }
}
