package com.quadedor.vv.baselibrary.ui.view.floatview;

/**
 * Closes the floating views (float player, float tips) shown over the video pages.
 */
public class FloatViewEvent {
    /** Which floating views close (2: those over a player that goes full screen). */
    public int type;
    /** Hash of the context of the page that posts it; -1 without one. */
    public int contextHash;
}
