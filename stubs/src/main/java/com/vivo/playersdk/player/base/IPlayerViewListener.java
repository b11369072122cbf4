// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the player view's listener (video size with rotation and pixel ratio, states, commands).
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

public interface IPlayerViewListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    void onStateChanged(Constants.PlayerState state);
    void onError(int code, String message);
    void onCmd(Constants.PlayCMD cmd);
    void onTrackChanged(int trackType);
    void onBufferingUpdate(int percent);
    void onBufferingSpeedUpdate(long speed);
    void onReleased();
}
