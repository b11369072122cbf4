// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the app's listener of a player's states, errors, sizes, buffering and commands.
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

import java.util.Map;

public interface IPlayerListener {
    void onStateChanged(Constants.PlayerState state);
    void onError(int what, String message, Map<String, Object> extras);
    void onVideoSizeChanged(int width, int height);
    void onBufferingUpdate(int percent);
    void onBufferingSpeedUpdate(long speed);
    void onCmd(Constants.PlayCMD cmd);
    void onTrackChanged(int trackType);
    void onReleased();
}
