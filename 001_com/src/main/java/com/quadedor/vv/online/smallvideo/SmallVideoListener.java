package com.quadedor.vv.online.smallvideo;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * Listener of a paged small-video feed. refreshState / state: 0 a refresh, 2 a load-more; a load
 * state of 2 means the feed has no more pages.
 */
public interface SmallVideoListener {

    void onDataLoaded(List<OnlineVideo> itemList, int refreshState, boolean hasMore);

    void onLoadFailed(int refreshState, NetException error);

    void onLoadStateChanged(int state);

    /** The detail page opened on the feed moved to this position. */
    void onPositionChanged(int position);
}
