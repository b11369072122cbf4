package com.quadedor.vv.baselibrary.ui.view.recyclerview;

/**
 * Told by the common layout managers when a layout pass ends; onFirstLayout comes once, after the
 * first pass that laid out items.
 */
public interface LayoutCallback {

    default void completed() {
    }

    default void onFirstLayout() {
    }
}
