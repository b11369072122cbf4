package com.quadedor.vv.small.detail.widget;

/**
 * Told when an image ad shown in a player starts (true) or stops showing.
 */
public interface ImageAdPlayStatusListener {

    void onPlayStatusChanged(boolean playing);
}
