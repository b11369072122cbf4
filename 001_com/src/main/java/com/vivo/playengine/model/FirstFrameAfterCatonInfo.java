package com.vivo.playengine.model;

/**
 * The first frame after a stall, with the time in milliseconds the picture took to recover.
 */
public class FirstFrameAfterCatonInfo extends FrameInfo {
    public long recoverUseTime;

    public FirstFrameAfterCatonInfo(long time, long recoverUseTime) {
        super(time);
        this.recoverUseTime = recoverUseTime;
    }
}
