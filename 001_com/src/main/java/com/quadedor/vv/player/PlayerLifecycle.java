package com.quadedor.vv.player;

/** What a player controller hears besides its engine: the audio focus changes of its player. */
public interface PlayerLifecycle {

    /** type: the AudioManager focus change (gain, loss, transient loss ...). */
    void onAudioFocusChange(int type);
}
