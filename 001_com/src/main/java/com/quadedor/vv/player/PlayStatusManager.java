package com.quadedor.vv.player;

/**
 * The host's listener for the play state of the video pages, and whether the host asked the
 * pages to raise the volume gradually (start/stopVolumeIncrease).
 */
public class PlayStatusManager {
    private static final PlayStatusManager INSTANCE = new PlayStatusManager();

    private volatile PlayerCallback mPlayStatusListener;
    private volatile boolean mVolumeIncrease;

    public static PlayStatusManager getInstance() {
        return INSTANCE;
    }

    public void setPlayStatusListener(PlayerCallback listener) {
        mPlayStatusListener = listener;
    }

    public void startVolumeIncrease() {
        mVolumeIncrease = true;
    }

    public void stopVolumeIncrease() {
        mVolumeIncrease = false;
    }
}
