package com.quadedor.vv.small.videocontainer;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The page (fragment or activity) that holds a detail list, as its presenters and data loaders see
 * it. Each page overrides what it supports; by default an action does nothing and a getter has no
 * value.
 */
public interface ContainerView {

    default SwipeToLoadLayout getRefreshLayout() {
        return null;
    }

    /** The link that opened the page, used as source tag. */
    default String getPageLink() {
        return null;
    }

    /**
     * The uploader whose videos the page lists. (Not getUserId: activities implement this
     * interface and already have an int getUserId.)
     */
    default String getUploaderId() {
        return null;
    }

    default void closePage() {
    }

    default void onPageHidden() {
    }

    default void reset() {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showEmptyView() {
    }

    /** Ends a load-more, showing the tip when there is one. */
    default void showTip(String tip) {
    }

    default void finishLoadMore(String tip) {
        showTip(tip);
    }

    /** Ends a pull refresh, showing the message when there is one. */
    default void updateLoadingState(String message) {
    }

    default void finishRefresh(String message) {
        updateLoadingState(message);
    }

    /** The result of the last refresh: -1 when it failed. */
    default void setRefreshResult(int result) {
    }

    default void onLoadFailed(int result) {
        setRefreshResult(result);
    }

    default void notifyFirstVideo(OnlineVideo video) {
    }

    default void scrollToPosition(int position, boolean select, boolean smoothScroll) {
    }

    default void updateCurrentItem(int position, boolean select, boolean smoothScroll) {
        scrollToPosition(position, select, smoothScroll);
    }

    default void scrollToPage(int position, boolean smoothScroll) {
    }

    default void setCurrentItem(int position, boolean smoothScroll) {
        scrollToPage(position, smoothScroll);
    }

    /** The page is set up and can be shown. */
    default void onReady() {
    }

    default void refresh() {
    }

    default void pausePlayback() {
    }

    default void resumePlayback() {
    }

    default int getCurrentPosition() {
        return 0;
    }

    default void selectPosition(int position) {
    }

    default void updateItemState(int position, boolean isShared) {
    }

    default void setSceneCode(String sceneCode) {
    }

    default void setStateTag(String tag) {
    }

    default void onPageChanged(int position, boolean isNext, boolean isAutoPlay) {
    }

    default void scrollToNext(boolean isScrollToNext) {
    }

    default int getCurrentItem() {
        return getCurrentPosition();
    }

    default void onLoadMoreError(String errorMsg) {
        finishLoadMore(errorMsg);
    }

    default void onLoadMoreNoData(String message) {
        finishLoadMore(message);
    }

    /** The list asked for earlier videos (a pull); the page takes the next result as such. */
    default void setPullMoreRequested(boolean pullMoreRequested) {
    }

    default SwipeToLoadLayout getSwipeToLoadLayout() {
        return getRefreshLayout();
    }

    /** Reloads the whole list. */
    default void refreshAll() {
        refresh();
    }

    /** Replaces the page's copy of the video with this updated one (same id). */
    default void updateVideo(OnlineVideo video) {
    }
}
