package com.quadedor.vv.player;

/**
 * Switches of the player: whether the operation info is shown over operation videos (type 2).
 */
public class PlayerSwitchConfig {
    private static final PlayerSwitchConfig INSTANCE = new PlayerSwitchConfig();

    public volatile boolean enabled = true;

    public static PlayerSwitchConfig getInstance() {
        return INSTANCE;
    }
}
