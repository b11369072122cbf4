package com.vivo.playengine.engine.util.base;

import utils.ScreenUtils;

/**
 * Status bar size for the play engine's window math.
 */
public class StatusBarUtils {

    /**
     * The framework's status bar height in px; 0 when the system does not define it.
     */
    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }
}
