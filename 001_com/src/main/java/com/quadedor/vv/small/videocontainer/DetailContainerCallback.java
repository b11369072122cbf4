/*
 * Gives a presenter every list, position, loading, playback and event hook as a default method, so
 * it overrides only what it needs. Several methods only forward to a base one: getVideoList,
 * getDataList and getItems go to getPageItems, and setCurrentIndex goes to setCurrentPosition.
 * getStartPosition goes through getInitialPosition to getCurrentPosition. Overriding the base
 * changes every alias. indexOf and removeVideo work on the list getPageItems returns and match by
 * videoId. removeVideo edits that list in place and does not call notifyDataChanged itself.
 */
package com.quadedor.vv.small.videocontainer;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.aggregation.dialog.AggregationSingleEvent;
import com.quadedor.vv.aggregation.dialog.VideoChangeEvent;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.ShareEvent;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.preload.push.PreloadResultEvent;

import aggregation.AggregationStoreEvent;
import event.PreLoadDetailEvent;

import java.util.List;

/**
 * The list presenter behind a video detail container page (hot rank, hot topic, uploader, feed,
 * full screen ...): it owns the page items and the pager adapter, loads more, and reacts to the
 * page's events. Every member has a neutral default (no items, nothing intercepted, position 0);
 * each presenter overrides what its list supports.
 */
public interface DetailContainerCallback {

    // ---- list and adapter ----

    default List<SmallVideoDetailPageItem> getPageItems() {
        // Null rather than an empty list, so callers must check for it; on null, indexOf gives -1
        // and removeVideo false.
        return null;
    }

    default List<SmallVideoDetailPageItem> getVideoList() {
        // Overriding getPageItems alone serves this name and the three below.
        return getPageItems();
    }

    default List<SmallVideoDetailPageItem> getDataList() {
        return getPageItems();
    }

    default List<SmallVideoDetailPageItem> getItems() {
        return getPageItems();
    }

    default List<SmallVideoDetailPageItem> buildPageItems() {
        return getPageItems();
    }

    default PagerAdapter createPagerAdapter() {
        return null;
    }

    /**
     * Kept apart from createPagerAdapter: the default does not keep what that makes, so a
     * presenter must also return its adapter here for notifyDataChanged to reach it.
     */
    default PagerAdapter getPagerAdapter() {
        return null;
    }

    default VideoListInput getVideoListInput() {
        return null;
    }

    default void notifyDataChanged() {
        // Does nothing while there is no adapter.
        PagerAdapter adapter = getPagerAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Index of the video in the page items by video id, -1 when absent. */
    default int indexOf(OnlineVideo video) {
        List<SmallVideoDetailPageItem> items = getPageItems();
        // A video without an id matches nothing. With item ids [a, b, b], video b gives 1, the
        // first match.
        if (video == null || video.videoId == null || items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            SmallVideoDetailPageItem item = items.get(i);
            if (item != null && item.onlineVideo != null && video.videoId.equals(item.onlineVideo.videoId)) {
                return i;
            }
        }
        return -1;
    }

    /** Removes the video's page item; true when one was removed. */
    default boolean removeVideo(String videoId) {
        List<SmallVideoDetailPageItem> items = getPageItems();
        if (videoId == null || items == null) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            SmallVideoDetailPageItem item = items.get(i);
            if (item != null && item.onlineVideo != null && videoId.equals(item.onlineVideo.videoId)) {
                // Only the first match goes and the loop ends at once, so removing by index inside
                // it is fine; with ids [a, b, b], removeVideo("b") leaves [a, b] and returns true.
                // An unmodifiable list from getPageItems makes this throw
                // UnsupportedOperationException.
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- position ----

    default int getCurrentPosition() {
        // Both getInitialPosition and getStartPosition inherit this 0 through their forwarding.
        return 0;
    }

    default void setCurrentPosition(int position) {
    }

    default void setCurrentIndex(int index) {
        setCurrentPosition(index);
    }

    default int getInitialPosition() {
        // Overriding any link in the chain changes what the methods above it return.
        return getCurrentPosition();
    }

    default int getStartPosition() {
        return getInitialPosition();
    }

    default void onPageSelected(int position) {
    }

    default void onPageChanged(int position) {
    }

    default void onScrollIdle(int position, boolean fromUser) {
    }

    // ---- loading ----

    default void loadData(int reason) {
    }

    default void requestLoad(int type) {
    }

    default void requestVideos(int type) {
    }

    default void loadMore(int direction) {
    }

    default void loadNextPage(int pageSrc) {
    }

    default void pullMore(int type) {
    }

    default void refresh(int reason) {
    }

    default int getLoadMorePageNum() {
        return 0;
    }

    default String getRefreshSource() {
        return null;
    }

    default String getEmptyHint() {
        return null;
    }

    default String getFooterText() {
        return null;
    }

    default void setRefreshEnabled2(boolean enabled) {
    }

    default void insertPendingVideos(int offset, boolean scrollToNext) {
    }

    default void doPreLoadDataByLight(PreLoadDetailEvent event) {
    }

    default void onPushPreload(PreloadResultEvent event) {
    }

    // ---- playback ----

    default boolean interceptPlay(PlayerBean playerBean) {
        return false;
    }

    default boolean isCurrentVideo(PlayerBean playerBean) {
        return false;
    }

    default boolean isSameVideo(PlayerBean playerBean) {
        // Overriding isCurrentVideo covers both names; overriding only isSameVideo leaves
        // isCurrentVideo false.
        return isCurrentVideo(playerBean);
    }

    default void resume(boolean fromUser) {
    }

    default void pause(String reason) {
    }

    // ---- page events ----

    default void setDetailView(DetailPageCallback detailView) {
    }

    default void setDetailPageCallback(DetailPageCallback detailPageCallback) {
        // Overriding setDetailView covers both names; overriding only this one leaves
        // setDetailView doing nothing.
        setDetailView(detailPageCallback);
    }

    default void onFirstShow() {
    }

    default void onResume() {
    }

    default void handleBack(int type) {
    }

    default void onVideoChange(VideoChangeEvent event) {
    }

    default void handleDialogEvent(AggregationSingleEvent event) {
    }

    default void changeAggregationStore(AggregationStoreEvent event) {
    }

    default void onNegativeFeedback(NegativeFeedbackEvent event, int position) {
    }

    default void onShare(ShareEvent event) {
    }

    default void onShareEvent(ShareEvent event) {
        onShare(event);
    }

    // ---- lifecycle ----

    default void detach() {
    }

    default void release() {
    }

    default void destroy() {
    }
}
