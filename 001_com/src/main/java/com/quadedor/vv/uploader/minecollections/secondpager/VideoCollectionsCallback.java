package com.quadedor.vv.uploader.minecollections.secondpager;

import com.quadedor.vv.netlibrary.NetException;

/**
 * What the collected-videos presenter tells its page. actionType 0 is the first page (a refresh),
 * 2 a further page.
 */
public interface VideoCollectionsCallback {

    void onLoadFailed(int actionType, NetException exception);

    void onShowContent();

    /** The last page is loaded. */
    void onNoMoreData();

    void onNoData();

    void onLoadSuccess(VideoCollectionsQueryOutput result, int actionType);

    /** The list should show the video at pos (another page moved to it). */
    void onScrollToPosition(int pos, String videoId);
}
