package com.quadedor.vv.online.widget.recyclerview;

/**
 * Exposure callbacks of a small-video list adapter. Each adapter overrides the ones it reports.
 */
public interface ExposeListener {
    default void onExposeStart(String reportSource, int index) {
    }

    default void onExposeEnd(String reportSource, int index) {
    }

    default void onItemAction(String action, int position) {
    }

    default void refreshData(String refId, int scene) {
    }
}
