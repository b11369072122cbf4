package com.vivo.playersdk.player.listener;

/**
 * The commands given to the player, told by ExoPlayerImpl to its listener as they are carried out.
 */
public interface ActionListener {
    void onPrepareAsync();

    void onStart();

    void onPause();

    void onStop();

    void onSeekTo();

    void onReset();

    void onRelease();
}
