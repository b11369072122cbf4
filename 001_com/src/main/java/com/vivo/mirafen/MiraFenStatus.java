package com.vivo.mirafen;

/**
 * State of the app that decides how work is put aside.
 */
public final class MiraFenStatus {
    private static final MiraFenStatus INSTANCE = new MiraFenStatus();

    private MiraFenStatus() {
    }

    public static MiraFenStatus getInstance() {
        return INSTANCE;
    }

    /**
     * A video that stops while the app stays in the foreground is only paused, so it can go on;
     * in the background it is stopped.
     */
    public boolean shouldPauseOnStop() {
        return AppForegroundMonitor.getInstance().isForeground();
    }
}
