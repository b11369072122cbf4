package com.quadedor.vv.small.manager;

import com.quadedor.vv.player.PlayerController;

/**
 * The player controller the small-video list and its detail page share while the shared play is
 * on; the owning page turns it off and clears it when it goes.
 */
public class SmallVideoPlayManager {

    private static final SmallVideoPlayManager INSTANCE = new SmallVideoPlayManager();

    private volatile boolean enabled = true;
    private volatile PlayerController controller;

    public static SmallVideoPlayManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Keeps the controller to share (ignored while off). */
    public void setController(PlayerController controller) {
        if (enabled) {
            this.controller = controller;
        }
    }

    public PlayerController getController() {
        return enabled ? controller : null;
    }

    /** Forgets the shared controller (releases nothing). */
    public void clear() {
        controller = null;
    }
}
