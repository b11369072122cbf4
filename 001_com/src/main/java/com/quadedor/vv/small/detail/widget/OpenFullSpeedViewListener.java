package com.quadedor.vv.small.detail.widget;

/**
 * Asked to open the play speed panel of the full-screen player for a video.
 */
public interface OpenFullSpeedViewListener {

    void onOpenFullSpeedView(String videoId);
}
