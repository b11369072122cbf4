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
}
