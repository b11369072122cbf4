// Stand-in for the vivo player SDK's view classes (com.vivo.playersdk.ui; not served by any registry): the playback
// controls overlay. It shows nothing: it holds the player and its shown/hidden state with the hide timeout.
package com.vivo.playersdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.playersdk.player.UnitedPlayer;

public class PlayerControlView extends FrameLayout {

    /** Listener the host may hand to the controls; the stand-in has no controls to report on. */
    public interface ControllerListener {
    }

    private UnitedPlayer player;
    private int showTimeoutMs = 3000;
    private ControllerListener controllerListener;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setPlayer(UnitedPlayer player) {
        this.player = player;
    }

    public UnitedPlayer getPlayer() {
        return player;
    }

    public void changeViewLayout(Context context, int orientation) {
        requestLayout();
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }
}
