package com.quadedor.vv.player;

/**
 * An error of the short-video player, handed to its listeners.
 */
public class PlayerError {
    public PlayerErrorType errorType;

    public PlayerError(PlayerErrorType errorType) {
        this.errorType = errorType;
    }
}
