/*
 * Receives the failing player along with an ErrorInfo describing the failure.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * Called when playback fails.
 */
public interface OnPlayerErrorListener {
    void onError(IRealPlayer player, ErrorInfo errorInfo);
}
