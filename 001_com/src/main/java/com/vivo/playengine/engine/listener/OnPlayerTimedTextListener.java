package com.vivo.playengine.engine.listener;

import android.media.TimedText;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * Called with a subtitle text to show.
 */
public interface OnPlayerTimedTextListener {
    void onTimedText(IRealPlayer player, TimedText text);
}
