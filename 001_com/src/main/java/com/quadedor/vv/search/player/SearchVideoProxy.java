package com.quadedor.vv.search.player;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * What the result list's video rows ask of the page's player: play another video in the row, or
 * the row's item at a position was selected.
 */
public interface SearchVideoProxy {
    void onVideoSwitch(OnlineVideo video);

    void onItemSelected(int position);
}
