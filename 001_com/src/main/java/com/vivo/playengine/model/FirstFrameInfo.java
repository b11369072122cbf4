package com.vivo.playengine.model;

/**
 * The first frame of a video. fake is true when no frame callback reported it and the engine
 * stamped it itself.
 */
public class FirstFrameInfo extends FrameInfo {
    public boolean fake;

    public FirstFrameInfo(long time, boolean fake) {
        super(time);
        this.fake = fake;
    }
}
