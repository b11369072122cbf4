package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * Called when the size of the decoded video changes.
 */
public interface OnPlayerVideoSizeChangedListener {
    void onVideoSizeChanged(IRealPlayer player, int width, int height);
}
