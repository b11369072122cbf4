package com.quadedor.vv.small.clearscreen;

import android.app.Activity;

import com.quadedor.vv.player.ClearScreenListener;

import util.ClearScreenManager;

/**
 * The clear-screen mode of one detail page (by its page flag), kept in ClearScreenManager: mode 3
 * leaves it, any other mode switches it on or off.
 */
public class PageClearScreenListener implements ClearScreenListener {
    private static final int MODE_EXIT = 3;

    private final Activity activity;
    private final String pageFlag;

    public PageClearScreenListener(Activity activity, String pageFlag) {
        this.activity = activity;
        this.pageFlag = pageFlag;
    }

    /** The mode does not follow playback; nothing changes when it starts. */
    @Override
    public void onStart() {
    }

    /** The mode does not follow playback; nothing changes when it pauses. */
    @Override
    public void onPause() {
    }

    @Override
    public boolean isEnabled() {
        return ClearScreenManager.getInstance().isEnabled(pageFlag);
    }

    @Override
    public void clearScreen(int type) {
        boolean clear = type != MODE_EXIT && !ClearScreenManager.getInstance().isClearScreen(pageFlag);
        ClearScreenManager.getInstance().setClearScreen(pageFlag, activity, clear);
    }
}
