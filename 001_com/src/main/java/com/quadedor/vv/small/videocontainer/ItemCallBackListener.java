package com.quadedor.vv.small.videocontainer;

/**
 * Told by the detail pager about its inserted pages (interest and survey cards): the current one
 * or the one at a page index is to be refreshed, and the alpha of the page's top views follows the
 * comment panel's scroll. Every method does nothing by default.
 */
public interface ItemCallBackListener {

    default void notifyCurrentItem() {
    }

    default void notifyItem(int pageIndex) {
    }

    default void onAlphaChanged(float alpha) {
    }
}
