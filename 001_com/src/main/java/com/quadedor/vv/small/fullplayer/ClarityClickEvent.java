package com.quadedor.vv.small.fullplayer;

/**
 * The clarity button of the full-screen player was tapped: the clarity panel opens.
 */
public class ClarityClickEvent {
    public final String videoId;

    public ClarityClickEvent(String videoId) {
        this.videoId = videoId;
    }
}
