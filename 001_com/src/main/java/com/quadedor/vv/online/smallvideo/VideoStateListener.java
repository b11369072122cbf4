package com.quadedor.vv.online.smallvideo;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Listener attached to a detail page item; told when the item's video starts or stops showing.
 */
public interface VideoStateListener {

    void onShowingChanged(OnlineVideo video, boolean isShowing);
}
