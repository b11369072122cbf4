package com.quadedor.vv.player;

/**
 * The page's clear-screen mode (controls hidden while the video plays): told when playback
 * starts or pauses, and asked to clear the screen on a long press.
 */
public interface ClearScreenListener {
    void onStart();

    void onPause();

    boolean isEnabled();

    void clearScreen(int type);

    /** Sets the clear-screen mode (the type clearScreen takes). */
    default void setClearScreenMode(int mode) {
        clearScreen(mode);
    }

    /** The mode changed elsewhere (e.g. the player left): the page updates its state. */
    default void updateClearScreenState(int mode) {
    }

    /** A tap on the player; true when clear-screen mode used it (e.g. to bring the controls back). */
    default boolean onTap(android.view.MotionEvent event) {
        return false;
    }

    /** The play speed changed (long-press speed-up). */
    default void onSpeedChange(float speed) {
    }
}
