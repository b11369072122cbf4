package com.quadedor.vv.small.detail.widget.seekbar;

/**
 * Shows (visible) or hides the play button of the players.
 */
public class PlayBtnVisibilityEvent {
    public final boolean visible;

    public PlayBtnVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
