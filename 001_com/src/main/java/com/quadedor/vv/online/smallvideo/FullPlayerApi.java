package com.quadedor.vv.online.smallvideo;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * Listener of a paged episode request. loadType is the pull type: 2 = later episodes, 4 = earlier
 * episodes, 5 = the page around the current episode.
 */
public interface FullPlayerApi {

    void onLoadStart(int loadType);

    /**
     * @param hasMore    later episodes remain
     * @param hasForward earlier episodes remain
     */
    void onLoadSuccess(List<OnlineVideo> videoList, int loadType, boolean hasMore, boolean hasForward);

    void onLoadFailed(int loadType, NetException exception);

    void onLoadEmpty(int loadType);
}
