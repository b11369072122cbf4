package com.quadedor.vv.player;

/**
 * Gives a video page the play control view of its player.
 */
public interface PlayControlHolder<T extends BasePlayControlView> {

    T getControlView();

    /** Play position of the control view's player in ms; 0 without a player. */
    int getCurrentPosition();
}
