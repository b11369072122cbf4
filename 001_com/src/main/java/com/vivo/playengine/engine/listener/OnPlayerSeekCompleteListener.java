package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * Called when a seek has finished.
 */
public interface OnPlayerSeekCompleteListener {
    void onSeekComplete(IRealPlayer player);
}
