package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.player.PlayerView;

/**
 * Lays out the player of a detail page that was opened full width on an unfolded foldable screen:
 * the play control view hands it its player view when the view is attached, reset or zoomed.
 */
public interface FoldDeviceFullController {

    /** The player view of the page was (re)attached while showing the given item. */
    void attachPlayerView(PlayerView playerView, SmallVideoDetailPageItem item);

    /** The player view changed its size or content. */
    void updatePlayerView(PlayerView playerView);

    /** The player starts zooming the item to full width. */
    void playZoom(SmallVideoDetailPageItem item, PlayerView playerView);

    /** The player view returns to its normal layout. */
    void onReset(PlayerView playerView);

    /** Whether the player is currently shown rotated. */
    void setRotated(boolean rotated);
}
