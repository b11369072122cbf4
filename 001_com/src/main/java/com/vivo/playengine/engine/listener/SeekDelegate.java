package com.vivo.playengine.engine.listener;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * When set on an engine, takes over its seeks instead of the engine calling the player.
 */
public interface SeekDelegate {
    void handleSeek(UnitedPlayer player, long position);
}
