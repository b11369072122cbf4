package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * Told by a detail page (or the pager of detail pages) what happens to its items: which one is
 * selected, loaded, shown, changed or released, how the pager scrolls and the play position. Every
 * method does nothing by default; a listener overrides what it needs.
 */
public interface DetailCallback {

    default void onItemSelected(SmallVideoDetailPageItem item) {
    }

    /** The pager (e.g. the full-screen one) moved to the video with this id. */
    default void onItemSelected(String videoId) {
    }

    default void onItemLoaded(SmallVideoDetailPageItem item) {
    }

    default void onItemReleased(SmallVideoDetailPageItem item) {
    }

    default void onItemChanged(SmallVideoDetailPageItem item) {
    }

    default void onItemRefreshed(SmallVideoDetailPageItem item) {
    }

    default void onItemExposed(SmallVideoDetailPageItem item) {
    }

    default void onPageItemChanged(SmallVideoDetailPageItem item) {
    }

    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    default void onPageSelected(int position) {
    }

    default void onPlayPositionUpdate(int position) {
    }

    default void onLoadMoreStateChanged(boolean isLeftTurn) {
    }

    /** The page's video finished (true) or failed (false) loading. */
    default void onVideoLoadStatus(boolean loaded) {
    }

    /** Whether the video shown was changed since the page opened. */
    default boolean isVideoChanged() {
        return false;
    }
}
