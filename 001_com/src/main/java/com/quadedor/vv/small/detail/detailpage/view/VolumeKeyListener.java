package com.quadedor.vv.small.detail.detailpage.view;

/**
 * Told when a volume key was pressed while the video plays.
 */
public interface VolumeKeyListener {

    void onOperatorVolumeKey(String videoId);
}
