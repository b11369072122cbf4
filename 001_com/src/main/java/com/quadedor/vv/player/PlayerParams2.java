package com.quadedor.vv.player;

/**
 * Figures of the current play that go into the play reports.
 */
public class PlayerParams2 {
    /** Length of the video in whole seconds. */
    public int videoDurationSeconds;
    /** Plays of the video so far: 1 plus its replays. */
    public int playCount;
    /** Furthest position reached, in ms. */
    public int maxPosition;
}
