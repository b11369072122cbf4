package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * Called when the buffered amount changes.
 */
public interface OnPlayerBufferingUpdateListener {
    void onBufferingUpdate(IRealPlayer player, long percent);
}
