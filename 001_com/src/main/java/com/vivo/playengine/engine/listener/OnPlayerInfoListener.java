package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * Called with an info code of the player (for example 200: playback completed).
 */
public interface OnPlayerInfoListener {
    void onInfo(IRealPlayer player, int what, int extra);
}
