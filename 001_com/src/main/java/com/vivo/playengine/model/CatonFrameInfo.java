package com.vivo.playengine.model;

/**
 * A stall: no new frame came within the stall check time. seekCaton is set by the engine when the
 * stall may come from a seek.
 */
public class CatonFrameInfo extends FrameInfo {
    public boolean seekCaton;

    public CatonFrameInfo(long time) {
        super(time);
    }
}
