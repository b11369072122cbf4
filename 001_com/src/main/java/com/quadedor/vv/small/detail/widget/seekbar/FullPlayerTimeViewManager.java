package com.quadedor.vv.small.detail.widget.seekbar;

import java.lang.ref.WeakReference;

/**
 * Holds the time view (current / total time shown while seeking) of the full-screen player that
 * is open; the player's pages and control views reach it from here.
 */
public class FullPlayerTimeViewManager {

    private static final FullPlayerTimeViewManager INSTANCE = new FullPlayerTimeViewManager();

    private WeakReference<FullPlayerTimeView> mTimeView;

    public static FullPlayerTimeViewManager getInstance() {
        return INSTANCE;
    }

    /** The time view of the open full-screen player; null clears it when the player closes. */
    public void setTimeView(FullPlayerTimeView timeView) {
        mTimeView = timeView == null ? null : new WeakReference<>(timeView);
    }

    /** The time view of the open full-screen player, or null. */
    public FullPlayerTimeView getCurrentView() {
        return mTimeView == null ? null : mTimeView.get();
    }
}
