package com.quadedor.vv.small.videocontainer.secondary.base;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * Listener of a second-page data loader: told of every finished request and of its result.
 * loadType is the load type the request was made with; identify is the loader's identify.
 */
public interface DataCallBack<S> {

    void onDataLoaded(List<OnlineVideo> videos, int loadType, String identify, boolean hasMore, boolean pullMore);

    void onDataFailed(int loadType, NetException e, String identify);

    /** The request succeeded but brought no videos. */
    default void onDataEmpty(int loadType, String identify, boolean hasMore, boolean pullMore) {
    }

    /** Called before the result of every request, success or failure. */
    default void onRequestFinished() {
    }
}
