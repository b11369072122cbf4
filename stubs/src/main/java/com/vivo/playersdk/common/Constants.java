// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the player's state, command, type and buffer-level enums.
package com.vivo.playersdk.common;

public final class Constants {
    private Constants() {}

    public enum PlayerState {
        IDLE, INITIALIZED, PREPARING, PREPARED, BEGIN_PLAY, STARTED, RENDER_STARTED, GOP_STARTED,
        BUFFERING_START, BUFFERING_END, PAUSED, STOPPED, PLAYBACK_COMPLETED, ERROR, END
    }

    public enum PlayCMD { OPEN, START, PAUSE, SEEK, STOP }

    public enum PlayerType { EXO_PLAYER, IJK_PLAYER, MEDIA_PLAYER, MEDIA_PLAYER_ORI, UNITED_PLAYER, SINGLE_UNITED_PLAYER }

    public enum BufferLevelState { BUFFER_LEVEL_LOW, BUFFER_LEVEL_NORMAL, BUFFER_LEVEL_HIGH }
}
