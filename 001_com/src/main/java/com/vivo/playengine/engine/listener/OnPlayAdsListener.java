package com.vivo.playengine.engine.listener;

/**
 * Events of an ad the player plays inside a video.
 */
public interface OnPlayAdsListener {
    void onAdStartPlaying();

    void onAdComplete();

    void onAdClick(int type, String extra);

    void onAdCountdown(int seconds);
}
