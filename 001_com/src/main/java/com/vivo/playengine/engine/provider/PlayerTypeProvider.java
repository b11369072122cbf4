package com.vivo.playengine.engine.provider;

import com.vivo.playengine.engine.PlayerType;

/**
 * Gives the player type and the module name an object plays under.
 */
public interface PlayerTypeProvider {

    PlayerType getPlayerType();

    String module();
}
